/*
 * RecyclerView adapter for the user's own trade goods. Each row is a swipe layout with a content
 * area, picture, title, price, status label and two menu buttons. Listeners are attached once per
 * holder in onCreateViewHolder and read the row position back from the Integer tag that
 * onBindViewHolder sets on itemView, then forward it to OnTradeClickItemListener. refreshData
 * replaces the list and moreData appends to it. replaceGoods and deleteGoodsById locate entries
 * with indexOf, which relies on MyGoodsInfo.equals.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.MyGoodsInfo;
import com.telvilia.smartre.utils.ListUtil;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.views.SwipeMenuLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTradeGoodsAdapter extends RecyclerView.Adapter<MyTradeGoodsAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<MyGoodsInfo> data;
    private OnTradeClickItemListener mOnClickItemListener;
    private int screenWidth;

    public MyTradeGoodsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, captured once at construction and used to cap the title width in
        // onBindViewHolder.
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    public void setOnClickItemListener(OnTradeClickItemListener onClickItemListener) {
        this.mOnClickItemListener = onClickItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_mytrade_goods, parent, false));
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set at the last bind. It is -1 if the row was
                // never bound, and in that case nothing is forwarded.
                int position = getTagPosition(holder.itemView);
                if (position != -1 && mOnClickItemListener != null) {
                    mOnClickItemListener.clickItem(position);
                }
            }
        });
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getTagPosition(holder.itemView);
                if (position != -1 && mOnClickItemListener != null) {
                    mOnClickItemListener.longClickItem(position);
                }
                // Returns true even without a listener, so the long press is consumed and no
                // ordinary click follows it.
                return true;
            }
        });
        holder.tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed first so the row is back in its resting state whatever the
                // listener does next.
                holder.swipeMenuLayout.smoothCloseMenu();

                int position = getTagPosition(holder.itemView);
                if (position != -1 && mOnClickItemListener != null) {
                    mOnClickItemListener.clickSwipeMenu(position);
                }
            }
        });
        holder.tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeMenuLayout.smoothCloseMenu();

                int position = getTagPosition(holder.itemView);
                if (position != -1 && mOnClickItemListener != null) {
                    mOnClickItemListener.clickSwipeMenuPlus(position);
                }
            }
        });
        return holder;
    }

    private int getTagPosition(View view) {
        Object tag = view.getTag();
        // Any tag that is not an Integer maps to -1, which callers treat as "no position".
        return tag instanceof Integer ? (int) tag : -1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The tag records the position as of this bind. It stays correct only while every shift in
        // positions is followed by a rebind.
        holder.itemView.setTag(position);

        MyGoodsInfo item = getItem(position);
        // Only goods with status 1 can be swiped to reveal the modify and finish buttons.
        holder.swipeMenuLayout.setSwipeEnable(item.getGoodsStatus() == 1);

        PicLoadUtils.loadTransPic(mContext, item.getPictureFirst(), holder.iv_pic);
        holder.tv_title.setText(item.getGoodsTitle());
        holder.tv_price.setText(StringUtil.formatPriceCny(item.getGoodsPrice()));
        // Hidden by default so a recycled row from a status 2 or 3 item does not keep its label.
        holder.tv_state.setVisibility(View.GONE);
        if (item.getGoodsStatus() == 3) {
            holder.tv_state.setText("已取消");
            // The title may use the screen width minus 198.6 dp. On a 1080 px screen at density 3
            // that reserves about 596 px, leaving roughly 484 px for the title.
            holder.tv_title.setMaxWidth(screenWidth - DensityUtil.dp2px(mContext, 138 + 35 + 25.6f));
            holder.tv_state.setVisibility(View.VISIBLE);
        } else if (item.getGoodsStatus() == 2) {
            holder.tv_state.setText("已售出");
            holder.tv_title.setMaxWidth(screenWidth - DensityUtil.dp2px(mContext, 138 + 35 + 25.6f));
            holder.tv_state.setVisibility(View.VISIBLE);
        } else {
            // Without the status label, 140.6 dp is reserved instead, so the title gets more room.
            holder.tv_title.setMaxWidth(screenWidth - DensityUtil.dp2px(mContext, 75 + 35 + 30 + 0.6f));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0, so nothing is bound before the first refreshData.
        return (data == null || data.isEmpty()) ? 0 : data.size();
    }

    public MyGoodsInfo getItem(int position) {
        return data.get(position);
    }

    /**
     * The adapter keeps the caller's list itself, so later appends and removals change that same
     * list.
     */
    public void refreshData(List<MyGoodsInfo> rows) {
        this.data = rows;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, so moreData works even before refreshData.
     */
    public void moreData(List<MyGoodsInfo> rows) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(rows);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.swipeMenuLayout)
        SwipeMenuLayout swipeMenuLayout;
        @Bind(R.id.contentView)
        View contentView;
        @Bind(R.id.iv_pic)
        ImageView iv_pic;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_price)
        TextView tv_price;
        @Bind(R.id.tv_modify)
        TextView tv_modify;
        @Bind(R.id.tv_finish)
        TextView tv_finish;
        @Bind(R.id.tv_state)
        TextView tv_state;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnTradeClickItemListener {
        void clickItem(int position);

        void longClickItem(int position);

        void clickSwipeMenu(int position);

        void clickSwipeMenuPlus(int position);
    }

    public int getPositionByItem(MyGoodsInfo item) {
        // Returns -1 both when the list is null or empty and when the item is not found.
        return ListUtil.isEmpty(data) ? -1 : data.indexOf(item);
    }

    public void replaceGoods(MyGoodsInfo info) {
        if (!ListUtil.isEmpty(data)) {
            // The replacement goes back to the same index, and only that row is rebound.
            int i = data.indexOf(info);
            if (i != -1) {
                data.remove(i);
                data.add(i, info);

                notifyItemChanged(i);
            }
        }
    }

    public void deleteGoodsById(long id) {
        if (!ListUtil.isEmpty(data)) {
            // A probe carrying only the id. indexOf finds whichever entry MyGoodsInfo.equals
            // treats as equal to it.
            MyGoodsInfo info = new MyGoodsInfo();
            info.setGoodsId(id);
            int i = data.indexOf(info);
            if (i != -1) {
                data.remove(i);

                // A full rebind refreshes the position tags of every row after i, since those rows
                // have shifted up by one.
                notifyDataSetChanged();
            }
        }
    }
}
