/*
 * Shows chosen photos in a RecyclerView, one rounded image per PhotoInfo. Tapping a photo starts
 * the Intent that PhotoIntent builds from the whole list and the tapped position. The adapter
 * keeps the caller's list rather than a copy, so the caller must announce changes to it.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.PhotoIntent;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.UIUtils;

import java.util.List;

public class GridNineAdapter extends RecyclerView.Adapter<GridNineAdapter.ViewHolder> {

    private List<PhotoInfo> pictureUrls;


    public GridNineAdapter(List<PhotoInfo> pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the item the parent's layout params while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nine_grid_pic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PhotoInfo photoInfo = pictureUrls.get(position);
        String url = photoInfo.getPhotoPath();
        PicLoadUtils.loadRoundImage(UIUtils.getContext(), url, holder.mIvItemIssue);
        holder.mIvItemIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed along with the whole list; the
                // NEW_TASK flag is required when startActivity is called on a context that is not
                // an Activity.
                Intent intent = new PhotoIntent(pictureUrls, position, true).build(UIUtils.getContext());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pictureUrls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_item_nine_grid_pic)
        ImageView mIvItemIssue;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
