/*
 * Drives a RecyclerView that shows up to four picked photos followed by an add tile. Tapping an
 * add tile opens the GalleryFinal multi-picker with the current photos preselected. With no
 * photos, two add tiles appear and the first uses a different icon; with four photos the add tile
 * disappears. The PhotoInfo list is shared with the caller and changed in place by the picker
 * callback and the delete buttons, and each change is followed by notifyDataSetChanged.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.PhotoIntent;
import com.telvilia.smartre.utils.ToastUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddImageHouseRecyclerViewAdapter extends RecyclerView.Adapter {

    private List<PhotoInfo> mPhotoInfos;
    /**
     * Request code handed to GalleryFinal; the result comes back through the callback in addImage.
     */
    private int REQUEST_CODE_GALLERY = 2323;
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * View types: ADDIMAGE is a trailing add tile, COMMON is a photo, and ADDMAINIMAGE (value 2)
     * is the first tile of an empty list.
     */
    private int ADDIMAGE = 0;
    private int COMMON = 1;
    private int ADDMAINIMAGE = COMMON + 1;

    public AddImageHouseRecyclerViewAdapter(List<PhotoInfo> photoInfos, RecyclerView recyclerView, Context context) {
        mPhotoInfos = photoInfos;
        mRecyclerView = recyclerView;
        mContext = context;
    }

    public List<PhotoInfo> getPhotoInfos() {
        return mPhotoInfos;
    }

    public void setPhotoInfos(List<PhotoInfo> photoInfos) {
        mPhotoInfos = photoInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mPhotoInfos == null || mPhotoInfos.isEmpty()) {//显示的是默认的图,更换显示的图
            // An empty list gives two add tiles: position 0 is ADDMAINIMAGE and position 1 is
            // ADDIMAGE.
            return position == 0 ? ADDMAINIMAGE : ADDIMAGE;
        }
        // With four or more photos no add tile follows; e.g. 2 photos give COMMON at 0 and 1 and
        // ADDIMAGE at 2.
        if (mPhotoInfos.size() > 3) {
            return COMMON;
        }
        return position == mPhotoInfos.size() ? ADDIMAGE : COMMON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // All three types inflate the same layout; only onBindViewHolder tells them apart.
        if (viewType == ADDIMAGE) {
            View view = View.inflate(parent.getContext(), R.layout.item_add_image_house, null);
            viewHolder = new AddViewHolder(view);
        } else if (viewType == ADDMAINIMAGE) {
            View view = View.inflate(parent.getContext(), R.layout.item_add_image_house, null);
            viewHolder = new AddViewHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_add_image_house, null);
            viewHolder = new AddViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int itemViewType = getItemViewType(position);
        if (itemViewType == ADDIMAGE || itemViewType == ADDMAINIMAGE) {//添加图片
            AddViewHolder Superholder = (AddViewHolder) holder;
            // Add tiles hide the delete button; ADDIMAGE shows other_pic and ADDMAINIMAGE shows
            // image_realestate.
            Superholder.mItemIvDelete.setVisibility(View.GONE);
            Superholder.mItemLlAddimage.setImageResource(itemViewType == ADDIMAGE ? R.drawable.other_pic : R.drawable.image_realestate);
            Superholder.mItemLlAddimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addImage();
                }
            });
        } else {
            AddViewHolder Superholder = (AddViewHolder) holder;
            Superholder.mItemIvDelete.setVisibility(View.VISIBLE);
            // Photo paths are local files; Glide draws a tenth-size thumbnail first, over the
            // loading placeholder.
            File file = new File(mPhotoInfos.get(position).getPhotoPath());
            Glide.with(mContext).load(file).asBitmap().centerCrop().thumbnail(0.1f)
                    .placeholder(R.drawable.loading)
                    .into(Superholder.mItemLlAddimage);
            Superholder.mItemIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPhotoInfos != null) {
                        // Removes the index captured at bind time; the full refresh right after
                        // rebinds every tile, so later clicks use the shifted indices.
                        mPhotoInfos.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });
            Superholder.mItemLlAddimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the PhotoIntent screen at the tapped photo with the whole current
                    // list.
                    Intent intent = new PhotoIntent(mPhotoInfos, position, false).build(mContext);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * 添加照片
     **/
    private void addImage() {
        // The current photos are passed as preselected, and the callback treats resultList as the
        // complete new selection.
        FunctionConfig config = new FunctionConfig.Builder()
                .setSelected(mPhotoInfos)
                .setMutiSelectMaxSize(4)//最多4张
                .setEnableEdit(true)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .build();
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

                // Each picked file is checked before anything changes. The first file over 20 MiB
                // (20,971,520 bytes), or without a case-sensitive .bmp, .jpg, .jpeg or .png
                // ending, shows a toast and returns, leaving the old selection as it was.
                for (int i = 0; i < resultList.size(); i++) {
                    PhotoInfo photoInfo = resultList.get(i);
                    File file = new File(photoInfo.getPhotoPath());
                    if (file.length() > 1024 * 1024 * 20) {
                        ToastUtils.showShortToast(file.getAbsolutePath() + "大于20M无法上传！");
                        return;
                    }
                    if (!file.getName().endsWith(".bmp") && !file.getName().endsWith(".jpg") && !file.getName().endsWith(".jpeg") && !file.getName().endsWith(".png")) {
                        ToastUtils.showShortToast(file.getAbsolutePath() + "图片格式错误");
                        return;
                    }

                }
                // The list is cleared and refilled rather than replaced, so a caller holding the
                // same list sees the new photos.
                if (mPhotoInfos != null) {
                    mPhotoInfos.clear();
                } else {
                    mPhotoInfos = new ArrayList<>();
                }
                mPhotoInfos.addAll(resultList);
                notifyDataSetChanged();
                if (mRecyclerView != null) {
                    // With 4 photos the last tile is index 3; otherwise index size is the add
                    // tile, e.g. 2 photos scroll to 2.
                    if (mPhotoInfos.size() == 4) {
                        mRecyclerView.scrollToPosition(3);
                    } else {
                        mRecyclerView.scrollToPosition(mPhotoInfos.size());
                    }
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Matches getItemViewType: an empty list gives 2, 1 to 3 photos give size + 1, and four or
        // more give size.
        if (mPhotoInfos == null || mPhotoInfos.isEmpty()) {
            return 2;
        }
        return mPhotoInfos.size() > 3 ? mPhotoInfos.size() : mPhotoInfos.size() + 1;
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_ll_addimage)
        ImageView mItemLlAddimage;
        @Bind(R.id.item_iv_delete)
        RelativeLayout mItemIvDelete;

        AddViewHolder(View view) {
            super(view);
            // Fills the @Bind fields through the generated AddViewHolder$$ViewBinder.
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Removes by index and refreshes; an index outside the list makes List.remove throw
     * IndexOutOfBoundsException.
     */
    public void deleteList(int position) {
        if (null != mPhotoInfos) {
            mPhotoInfos.remove(position);
            notifyDataSetChanged();
        }
    }
}
