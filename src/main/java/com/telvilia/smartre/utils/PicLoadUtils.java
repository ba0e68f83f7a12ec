/*
 * Wraps Glide request chains into fixed presets for the app's image slots, each taking a context,
 * a URL and the target ImageView. Every preset picks an error drawable and a crop or fit mode, and
 * some add a placeholder, a shape, or a 40% thumbnail request that loads as a preview. Most
 * presets load as bitmaps. The two fit helpers keep Glide drawables so a RequestListener can
 * adjust the view once the image is ready. No state is held between calls.
 */
package com.telvilia.smartre.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.comment.GlideRoundTransform;
import com.telvilia.smartre.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class PicLoadUtils {

    /**
     * Throwing here blocks instantiation even through reflection, so the class is used only
     * through its static methods.
     */
    private PicLoadUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /*方屏中间截取取取取*/
    public static void loadHeadPic(Context context, String url, ImageView iv_head) {
        // Only this preset skips the request when the view is null; the others pass the view
        // straight to into().
        if (iv_head != null) {
            Glide.with(context).load(url)
                    .asBitmap()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.head)
                    .thumbnail(0.4f)
                    .centerCrop()
                    .into(iv_head);
        }
    }

    public static void loadCirclePic(Context context, String url, ImageView iv_head) {
        // Unlike most presets, this one is not forced to asBitmap, and its shape comes from a
        // bitmap transformation rather than centerCrop.
        Glide.with(context)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(context))
                .placeholder(R.drawable.loading)
                .error(R.drawable.head)
                .thumbnail(0.4f)
                .into(iv_head);
    }

    /*方屏中间截取取取取*/
    public static void loadSquarePic(Context context, String url, ImageView imageview) {
        // Square slots get no placeholder, only the error drawable shown when the load fails.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .error(R.drawable.image_error)
                .thumbnail(0.4f)
                .centerCrop()
                .into(imageview);
    }

    /*中间截取并设置圆角*/
    public static void loadRoundImage(final Context context, String url, final ImageView target) {

        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.loading)
                .error(R.drawable.image_error)
                .centerCrop()
                .into(new BitmapImageViewTarget(target) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // super.setResource puts the plain bitmap in the view first. The rounded
                        // drawable built from the same bitmap then replaces it.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius of 6 goes through dp2px so the corners scale with screen
                        // density.
                        circularBitmapDrawable.setCornerRadius(DensityUtil.dp2px(context, 6));
                        target.setImageDrawable(circularBitmapDrawable);

                    }
                });

    }

    /**
     * Rounding here is a transformation inside the request chain rather than a drawable swapped in
     * afterwards, and a failed load shows the advert error image.
     */
    public static void loadFillRoundImage(final Context context, String url, final ImageView target) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.loading)
                .error(R.drawable.advert_error)
                .centerCrop()
                .transform(new GlideRoundTransform(context, 10))
                .into(target);

    }

    /*适应屏幕长宽居中显示图片*/
    public static void loadHousePicture(Context context, String url, ImageView target) {
        // fitCenter keeps the whole picture visible, scaled to fit inside the view, instead of
        // cropping it.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .fitCenter().error(R.drawable.image_error)
                .thumbnail(0.4f)
                .into(target);
    }

    public static void loadIntoUseFitHeight(Context context, String imageUrl, final ImageView imageView) {
        // SOURCE caches the original downloaded data, so later loads at other sizes decode from
        // disk instead of the network.
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(
                new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        // Returning false lets Glide go on to show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        // The listener only switches the scale type, and only when it differs.
                        // Returning false below still lets Glide set the drawable itself.
                        if (null != imageView && imageView.getScaleType() != ImageView.ScaleType.CENTER_INSIDE) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }
                        return false;
                    }
                }).error(R.drawable.image_error).into(imageView);
    }


    /*固定宽度，长度自适应的图片*/
    public static void loadIntoUseFitWidth(Context context, String imageUrl, final ImageView imageView) {
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(
                new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        // 按比例拉伸,调整imageview高度
                        if (null != imageView) {
                            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                // FIT_XY stretches the image to the view bounds. The height
                                // computed below makes that stretch keep the image's own aspect
                                // ratio.
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // 获取imageview不包括padding的宽度(参考值)
                            int vw = imageView.getWidth() - imageView.getPaddingLeft()
                                    - imageView.getPaddingRight();
                            // 按比例算出,imageview的高度
                            float scale = (float) vw / (float) resource.getIntrinsicWidth();
                            int vh = Math.round(resource.getIntrinsicHeight() * scale);
                            // For example, a 1080px wide view with 20px side padding gives vw
                            // 1040. A 520x260 image then gives scale 2.0 and vh 520, so the height
                            // becomes 520 plus the top and bottom padding. If the view has not
                            // been measured yet, getWidth is 0 and only the padding remains.
                            params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
                            // Setting the params again requests a new layout pass with the new
                            // height.
                            imageView.setLayoutParams(params);
                        }
                        return false;
                    }
                }).error(R.drawable.image_error).into(imageView);
    }

    /**
     * Same chain as loadHeadPic without the null check, with an activity-specific error image.
     */
    public static void loadActivityPic(Context context, String url, ImageView iv_head) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.loading)
                .error(R.drawable.activity_mr_s)
                .thumbnail(0.4f)
                .centerCrop()
                .into(iv_head);
    }

    /**
     * Same chain again for transaction pictures; only the error drawable differs.
     */
    public static void loadTransPic(Context context, String url, ImageView iv_head) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.loading)
                .error(R.drawable.transaction_mr_s)
                .thumbnail(0.4f)
                .centerCrop()
                .into(iv_head);
    }
}
