/*
 * Lists files in a RecyclerView, showing each one's base name, an extension-based type label and
 * its last-modified date, and reports row taps to an optional listener. As in the document list,
 * each bind writes the position into the item view's tag, and the click listener set up once per
 * holder reads it back. setData swaps in a new file array and redraws.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.toolsfinal.DateUtils;

import com.telvilia.smartre.R;
import com.telvilia.smartre.interfaces.OnClickItemListener;

import java.io.File;
import java.util.Date;

public class DownDocAdapter extends RecyclerView.Adapter<DownDocAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private File[] mDatas;
    private OnClickItemListener mOnClickItemListener;

    public DownDocAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        mOnClickItemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_down_doc, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position written at bind time, so a recycled holder reports the row it
                // currently shows. -1 means no tag, and the tap is dropped.
                int position = getTagPosition(holder.itemView);
                if (position != -1 && mOnClickItemListener != null) {
                    mOnClickItemListener.clickItem(position);
                }
            }
        });
        return holder;
    }

    private int getTagPosition(View view) {
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            return (int) tag;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        File file = getItem(position);

        String name = file.getName();
        String type = null;
        String title = null;

        // The split is at the last dot. "report.v2.pdf" gives the title "report.v2" and the type
        // "pdf". "notes" has no dot, so both stay null. ".bashrc" gives an empty title and the
        // type "bashrc".
        int i = name.lastIndexOf(".");
        if (i != -1) {
            title = name.substring(0, i);
            type = name.substring(i + 1);
        }

        // A missing extension leaves only the suffix, so "notes" is labelled just "文件".
        type = TextUtils.isEmpty(type) ? "" : type;
        holder.tv_type.setText(type + "文件");

        // An empty or null title falls back to the full name, so ".bashrc" and "notes" show in
        // full.
        holder.tv_name.setText(TextUtils.isEmpty(title) ? name : title);

        // lastModified is 0 when the time cannot be read, which formats as a date at the epoch.
        String dateStr = DateUtils.format(new Date(file.lastModified()), "yyyy年MM月dd日");
        holder.tv_date.setText(dateStr);
    }

    /**
     * Returns null outside 0..length-1 or when the array is null.
     */
    public File getItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            return mDatas[position];
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null array, as when no files were found, shows as an empty list.
        return mDatas == null ? 0 : mDatas.length;
    }

    public void setData(File[] datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_date;

        TextView tv_type;

        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
