/*
 * Shows a grid of picked photos followed by an optional add-photo tile, all held in one shared
 * PhotoInfo list. The tile is a PhotoInfo whose id is ADD_PHOTO; addPicBtnToList appends it, and
 * onBindViewHolder recognises it and gives it the add click listener instead of a preview. Other
 * rows load their image with Glide and open a preview of the list without the tile. They can also
 * be removed with their delete button, which then calls the optional delete listener.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.PhotoIntent;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class IssueAdapter extends RecyclerView.Adapter {
    /**
     * Sentinel photo id that marks the add-photo tile; containsAddPicBtn and onBindViewHolder both
     * compare against it.
     */
    public static final int ADD_PHOTO = -100;

    Context mContext;
    List<PhotoInfo> mPhotoInfos;
    /**
     * Passed unchanged into each PhotoIntent built for a preview; setBian rebinds every row so
     * later clicks carry the new value.
     */
    private boolean isBian = false;
    /**
     * add按钮点击监听
     */
    private View.OnClickListener mAddPicClickListener;
    private View.OnClickListener mDelPicClickListener;

    public IssueAdapter(List<PhotoInfo> list, Context context) {
        mPhotoInfos = list;
        mContext = context;
    }

    public IssueAdapter(List<PhotoInfo> list, Context context, boolean isBian) {
        mPhotoInfos = list;
        mContext = context;
        this.isBian = isBian;
    }

    public boolean isBian() {
        return isBian;
    }

    public void setBian(boolean bian) {
        isBian = bian;
        notifyDataSetChanged();
    }

    public void setAddPicClickListener(View.OnClickListener addPicClickListener) {
        mAddPicClickListener = addPicClickListener;
    }

    public void setDelPicClickListener(View.OnClickListener delPicClickListener) {
        mDelPicClickListener = delPicClickListener;
    }

    public List<PhotoInfo> getPhotoInfos() {
        return mPhotoInfos;
    }

    /**
     * Replaces the backing list reference and appends the add tile when there is room; no change
     * notification is sent here, so the caller has to refresh the view.
     */
    public void setList(List<PhotoInfo> list) {
        mPhotoInfos = list;
        addPicBtnToList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_issue, null);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = ((ViewHolder) holder);
        final PhotoInfo photoInfo = mPhotoInfos.get(position);
        if (photoInfo.getPhotoId() == ADD_PHOTO) {
            viewHolder.mIvItemIssue.setImageResource(R.drawable.btn_add_pic);
            if (mAddPicClickListener != null) {
                viewHolder.mIvItemIssue.setOnClickListener(mAddPicClickListener);
            }
            viewHolder.delete.setVisibility(View.GONE);
        } else {

            String path = photoInfo.getPhotoPath();
            Glide.with(mContext)
                    .load(path)
                    .asBitmap()
                    .dontAnimate()
                    .thumbnail(0.1f)
                    .centerCrop()
                    .into(viewHolder.mIvItemIssue);
            //给条目中的图预览
            viewHolder.mIvItemIssue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets a copy without the tile, and position still points at the
                    // same photo as long as the tile sits at the end, where addPicBtnToList puts
                    // it.
                    List<PhotoInfo> list = createListWithoutAddPicBtn();
                    PhotoIntent photoIntent = new PhotoIntent(list, position, false,isBian);
                    mContext.startActivity(photoIntent.build(mContext));
                }
            });
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time; deleteList calls
                    // notifyDataSetChanged, which rebinds every row, so later clicks use updated
                    // positions.
                    deleteList(position);
                    if (mDelPicClickListener != null) {
                        mDelPicClickListener.onClick(v);
                    }
                }
            });
        }

    }

    /**
     * 删除下标photoInfo
     *
     * @param position
     */
    public void deleteList(int position) {
        mPhotoInfos.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes the entry like deleteList but sends no change notification, leaving the refresh to
     * the caller.
     */
    public void deleteListEx(int position) {
        mPhotoInfos.remove(position);
    }

    /**
     * 判断是否加了addPhotoBtn
     */
    public boolean containsAddPicBtn() {
        if (mPhotoInfos != null) {
            // Scans from the end, where the tile is appended, and returns false for a null list.
            for (int i = mPhotoInfos.size() - 1; i >= 0; i--) {
                PhotoInfo info = mPhotoInfos.get(i);
                if (info.getPhotoId() == ADD_PHOTO) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 添加addPhotoBtn
     */
    public void addPicBtnToList() {
        // getItemCount counts every entry, so the tile is added only while fewer than nine photos
        // are held: with 8 photos the count is 8 and the tile makes nine items, while with 9
        // photos nothing is added.
        if (!containsAddPicBtn() && getItemCount() < 9) {
            PhotoInfo pi = new PhotoInfo();
            pi.setPhotoId(ADD_PHOTO);
            mPhotoInfos.add(pi);
        }
    }


    /**
     * 克隆一份新的数据（没有addPhotoBtn这个PhotoInfo）
     */
    public List<PhotoInfo> createListWithoutAddPicBtn() {
        List<PhotoInfo> newList = new ArrayList<>();
        newList.addAll(mPhotoInfos);

        if (containsAddPicBtn()) {
            // Drops the last element, on the assumption that the tile is the final entry.
            newList.remove(newList.size() - 1);
        }
        return newList;
    }

    public int getPicNumWithoutPicBtn() {
        int size = mPhotoInfos.size();

        if (containsAddPicBtn()) {
            // Example: 4 photos plus the tile give a size of 5, which is reported as 4.
            size = size - 1;
        }
        return size;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mPhotoInfos == null ? 0 : mPhotoInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_item_issue)
        ImageView mIvItemIssue;
        @Bind(R.id.rv_item_issue_delete)
        RelativeLayout delete;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
