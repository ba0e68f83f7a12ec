/*
 * Drives a RecyclerView that shows up to nine picked photos followed by one add tile, which opens
 * the GalleryFinal multi-picker with the current photos preselected. Picker results replace the
 * contents of the shared PhotoInfo list without any size or format check. The delete button and
 * deleteList remove single entries, and every change calls notifyDataSetChanged, so all tiles are
 * rebound with current positions.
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
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddImageRecyclerViewAdapter extends RecyclerView.Adapter {

    private List<PhotoInfo> mPhotoInfos;
    private int REQUEST_CODE_GALLERY = 2323;
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * ADDIMAGE marks the trailing add tile and COMMON a photo tile.
     */
    private int ADDIMAGE = 0;
    private int COMMON = 1;

    public AddImageRecyclerViewAdapter(List<PhotoInfo> photoInfos, RecyclerView recyclerView, Context context) {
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
        // A null list shows only the add tile, and nine or more photos leave no add tile;
        // otherwise the tile at index size is the add tile, e.g. 3 photos put it at 3.
        return mPhotoInfos == null ? ADDIMAGE : mPhotoInfos.size() > 8 ? COMMON : position == mPhotoInfos.size() ? ADDIMAGE : COMMON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both view types use the same layout and holder.
        if (viewType == ADDIMAGE) {
            View view = View.inflate(parent.getContext(), R.layout.item_add_image, null);
            viewHolder = new AddViewHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_add_image, null);
            viewHolder = new AddViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == ADDIMAGE) {//添加图片
            AddViewHolder Superholder = (AddViewHolder) holder;
            // Add tile: the delete button is hidden and a click opens the picker; no image is set
            // here, so the layout's own content shows.
            Superholder.mItemIvDelete.setVisibility(View.GONE);
            Superholder.mItemLlAddimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addImage();
                }
            });
        } else {
            AddViewHolder Superholder = (AddViewHolder) holder;
            Superholder.mItemIvDelete.setVisibility(View.VISIBLE);
            // Loads the local file as a centre-cropped bitmap, showing a 10% thumbnail first.
            File file = new File(mPhotoInfos.get(position).getPhotoPath());
            Glide.with(mContext).load(file).asBitmap().centerCrop().thumbnail(0.1f)
                    .placeholder(R.drawable.loading)
                    .into(Superholder.mItemLlAddimage);
            Superholder.mItemIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPhotoInfos != null) {
                        // Removes the index captured when this tile was bound; the full refresh
                        // then rebinds all tiles.
                        mPhotoInfos.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });
            Superholder.mItemLlAddimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        // The current photos are preselected, and the callback takes resultList as the whole new
        // selection.
        FunctionConfig config = new FunctionConfig.Builder()
                .setSelected(mPhotoInfos)
                .setMutiSelectMaxSize(9)//最多九张
                .setEnableCamera(true)
                .setEnablePreview(true)
                .build();
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

                // Refilled in place so callers sharing the list see the result; picked files are
                // added without checks.
                if (mPhotoInfos != null) {
                    mPhotoInfos.clear();
                } else {
                    mPhotoInfos = new ArrayList<>();
                }
                mPhotoInfos.addAll(resultList);
                notifyDataSetChanged();
                if (mRecyclerView != null) {
                    // 9 photos leave no add tile, so the last photo (index 8) is shown; otherwise
                    // the add tile at index size is shown.
                    if (mPhotoInfos.size() == 9) {
                        mRecyclerView.scrollToPosition(8);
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
        // Null gives 1 (add tile only), nine or more photos give size, and fewer give size + 1;
        // e.g. 0 give 1 and 4 give 5.
        return mPhotoInfos == null ? 1 : mPhotoInfos.size() > 8 ? mPhotoInfos.size() : mPhotoInfos.size() + 1;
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
     * Removes by index and refreshes all tiles; an index outside the list makes List.remove throw.
     */
    public void deleteList(int position) {
        if (null != mPhotoInfos) {
            mPhotoInfos.remove(position);
            notifyDataSetChanged();
        }
    }
}
