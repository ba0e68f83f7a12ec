/*
 * Feeds a ViewPager with one ImageView page per string path or URL, each loaded through Glide.
 * When there is no data, a single page shows the drawable given to the constructor. setDatas
 * replaces the string list, rebuilds the matching PhotoInfo list from the same strings and
 * refreshes the pager. Tapping a page starts the activity built by PhotoIntent from that PhotoInfo
 * list and the tapped index, and getItemPosition makes the pager recreate every page on each
 * refresh.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.PhotoIntent;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ActivityVPAapter extends PagerAdapter {
    private List<String> mDatas;
    /**
     * Shown on the single placeholder page whenever mDatas is null or empty.
     */
    private int src;//图片资源id
    /**
     * One PhotoInfo per entry of mDatas, in the same order, so a page index is also an index into
     * this list.
     */
    private List<PhotoInfo> photos;
    private Context mContext;

    public void setDatas(List<String> datas) {
        mDatas = datas;
        // Cleared first so the rebuilt list mirrors only the new strings; fromIterable with no
        // scheduler emits synchronously, so photos is complete before notifyDataSetChanged runs.
        photos.clear();
        Observable.fromIterable(mDatas).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                PhotoInfo p = new PhotoInfo();
                p.setPhotoPath(s);
                photos.add(p);
            }
        });
        notifyDataSetChanged();
    }

    public ActivityVPAapter(Context context, int src) {
        mContext = context;
        this.src = src;
        mDatas = new ArrayList<>();
        photos = new ArrayList<>();
        Observable.fromIterable(mDatas).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                PhotoInfo p = new PhotoInfo();
                p.setPhotoPath(s);
                photos.add(p);
            }
        });
    }

    @Override
    public int getCount() {
        // A null or empty list still yields one page, the placeholder; e.g. 0 strings give 1 page
        // and 3 strings give 3.
        return mDatas == null || mDatas.size() == 0 ? 1 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ImageView iv = new ImageView(container.getContext());
        // Placeholder page: the drawable is stretched to fill the page and gets no click handler.
        if (mDatas == null || mDatas.size() == 0) {
            iv.setImageResource(src);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(iv);
            return iv;
        }


        String url = mDatas.get(position);
        Glide.with(container.getContext()).load(url)
                .placeholder(R.drawable.loading)
                .error(R.drawable.image_error)
                .centerCrop()
                .into(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position matches the index in photos because both lists are built from mDatas.
                PhotoIntent photointent = new PhotoIntent(photos, position, true);
                mContext.startActivity(photointent.build(mContext));
            }
        });
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page after
        // notifyDataSetChanged, so a page that switches from placeholder to image is rebuilt.
        return POSITION_NONE;
    }
}
