/*
 * Shows a list of documents as a RecyclerView, one name per row, and reports row taps to an
 * optional listener. Each bind stores the row's position in the item view's tag. The click
 * listener attached once in onCreateViewHolder reads that tag back, so a recycled holder always
 * reports its latest position. setData replaces the whole list and redraws it.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.Document;
import com.telvilia.smartre.interfaces.OnClickItemListener;

import java.util.List;

public class DocListAdapter extends RecyclerView.Adapter<DocListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<Document> mDatas;
    private OnClickItemListener mOnClickItemListener;

    public DocListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        mOnClickItemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is attached once per holder, not once per bind, so it cannot capture a
        // position and must read it from the tag.
        final ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_doc, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getTagPosition(holder.itemView);
                // A tag that was never set yields -1, and that tap is ignored. Taps are also
                // dropped while no listener is registered.
                if (position != -1 && mOnClickItemListener != null) {
                    mOnClickItemListener.clickItem(position);
                }
            }
        });
        return holder;
    }

    /**
     * Returns the Integer stored by onBindViewHolder, or -1 when the tag is missing or of another
     * type.
     */
    private int getTagPosition(View view) {
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            return (int) tag;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Must run on every bind, because the holder may have been recycled from another position.
        holder.itemView.setTag(position);

        Document doc = getItem(position);
        holder.tv_name.setText(doc.getDocName());
    }

    /**
     * Returns null for a negative or too-large position, or when no data is set, because
     * getItemCount is then 0.
     */
    public Document getItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setData(List<Document> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
