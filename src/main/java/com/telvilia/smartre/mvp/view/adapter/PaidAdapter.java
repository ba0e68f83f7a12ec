/*
 * Drives the payment list: a RecyclerView of FeeBean entries in which each PayBean bill (type 2)
 * is shown as a swipeable row and every other entry as a section title. refreshData and moreData
 * load bills into the list, and then fillTitleBeanToList inserts a FeeTitleBean before the first
 * bill of each item type 1 to 5, so positions shift as titles are added. Rows carry their bound
 * position as a view tag. The click handlers read that tag to report clicks on the detail, receipt
 * and delete buttons through OnClickItemListener. delItem removes a bill by its number and calls
 * OnDelAllFeesListener once no bill is left.
 */
package com.telvilia.smartre.mvp.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.FeeBean;
import com.telvilia.smartre.bean.result.FeeTitleBean;
import com.telvilia.smartre.bean.result.PayBean;
import com.telvilia.smartre.interfaces.OnClickItemListener;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.views.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费界面
 */
public class PaidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Mixed list of bills and title entries in display order. It is created in the constructor and
     * never replaced, only cleared, added to or shortened.
     */
    private List<FeeBean> data;
    private LayoutInflater mInflater;
    private OnClickItemListener mOnClickItemListener;
    private OnDelAllFeesListener mOnDelAllFeesListener;

    public PaidAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        data = new ArrayList<>();
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.mOnClickItemListener = onClickItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The view type comes from getItemViewType, that is, the entry's getType(). A value of 2
        // gets the bill row with its three button listeners; every other value gets the title row.
        switch (viewType) {
            case 2://费用
                final FeeViewHolder viewHolder = new FeeViewHolder(mInflater.inflate(R.layout.item_paid, parent, false));
                holder = viewHolder;
                // The holder is captured so that each listener reads the tag of the row view, not
                // of the button that was pressed.
                final RecyclerView.ViewHolder feeHolder = holder;
                viewHolder.tv_toDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = getTagPosition(feeHolder.itemView);
                        if (adapterPosition != -1 && mOnClickItemListener != null) {
                            mOnClickItemListener.clickItem(adapterPosition);
                        }
                    }
                });
                // The receipt button is reported through the listener's longClickItem rather than
                // through a long press; clickItem belongs to the detail button.
                viewHolder.tv_send_receipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = getTagPosition(feeHolder.itemView);
                        if (adapterPosition != -1 && mOnClickItemListener != null) {
                            mOnClickItemListener.longClickItem(adapterPosition);
                        }
                    }
                });
                viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The swipe menu is closed first, whether or not a listener is set or the
                        // position is known.
                        viewHolder.swipeMenuLayout.smoothCloseMenu();
                        int adapterPosition = getTagPosition(feeHolder.itemView);
                        if (adapterPosition != -1 && mOnClickItemListener != null) {
                            mOnClickItemListener.clickSwipeMenu(adapterPosition);
                        }
                    }
                });
                break;
            default://费用标题
                holder = new FeeTitleViewHolder(mInflater.inflate(R.layout.item_fee_title, parent, false));
        }
        return holder;
    }

    /**
     * 获取tag标识的position
     */
    private int getTagPosition(View convertView) {
        Object tag = convertView.getTag();
        if (tag instanceof Integer) {
            return (int) tag;
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem throws for positions outside the list. The value returned here is the viewType
        // that onCreateViewHolder switches on.
        return getItem(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stores the bind-time position for the click handlers. After delItem, the full
        // notifyDataSetChanged rebinds the visible rows, so their tags match the shortened list.
        holder.itemView.setTag(position);
        FeeBean feeBean = getItem(position);
        // A type of 2 must belong to a PayBean and any other type to a FeeTitleBean; otherwise the
        // casts below fail with ClassCastException.
        switch (feeBean.getType()) {
            case 2:
                PayBean payBean = (PayBean) feeBean;
                FeeViewHolder viewHolder = (FeeViewHolder) holder;
                viewHolder.tv_time.setText(payBean.getStartTime() + "-" + payBean.getEndTime());
                // Bill status 1 is shown as owed; every other value is shown as paid.
                viewHolder.tv_state.setText(payBean.getBillStatus() == 1 ? "欠缴" : "已缴费");
                viewHolder.tv_house.setText("房屋：" + payBean.getHouseInfo());
                // Item types 1 to 5 each have their own label, the same five types that get
                // section titles. Any other value is labelled as other.
                switch (payBean.getItemType()) {
                    case 1:
                        viewHolder.tv_project.setText("欠缴项目：物业费");
                        break;
                    case 2:
                        viewHolder.tv_project.setText("欠缴项目：公摊水电费");
                        break;
                    case 3:
                        viewHolder.tv_project.setText("欠缴项目：购买停车费");
                        break;
                    case 4:
                        viewHolder.tv_project.setText("欠缴项目：租赁停车费");
                        break;
                    case 5:
                        viewHolder.tv_project.setText("欠缴项目：能耗费");
                        break;
                    default:
                        viewHolder.tv_project.setText("欠缴项目：其他");
                        break;
                }
                viewHolder.tv_lateFee.setText("滞纳金：" + StringUtil.formatPrice(payBean.getOverdueFine()));
                viewHolder.tv_totalFee.setText("应缴纳金额：" + StringUtil.formatPrice(payBean.getBillTotelAmount()));
                // Each branch sets the text, background, color and clickability, because holders
                // are reused and a row would otherwise keep the previous bill's receipt state.
                // Status "1" and "2" leave the button clickable. Any other value, including null,
                // shows it greyed out and not clickable.
                if ("1".equals(payBean.getDemandBillStatus())){
                    viewHolder.tv_send_receipt.setText("送收据上门");
                    viewHolder.tv_send_receipt.setBackgroundResource(R.drawable.shape_round_5_yellow);
                    viewHolder.tv_send_receipt.setTextColor(Color.parseColor("#d8b277"));
                    viewHolder.tv_send_receipt.setClickable(true);
                }else if ("2".equals(payBean.getDemandBillStatus())){
                    viewHolder.tv_send_receipt.setText("确认收到收据");
                    viewHolder.tv_send_receipt.setBackgroundResource(R.drawable.shape_round_5_yellow);
                    viewHolder.tv_send_receipt.setTextColor(Color.parseColor("#d8b277"));
                    viewHolder.tv_send_receipt.setClickable(true);
                }else {
                    viewHolder.tv_send_receipt.setText("已提供收据");
                    viewHolder.tv_send_receipt.setBackgroundResource(R.drawable.shape_round_5_gray);
                    viewHolder.tv_send_receipt.setTextColor(Color.parseColor("#d8d8d8"));
                    viewHolder.tv_send_receipt.setClickable(false);
                }
                break;
            default:
                FeeTitleBean titleBean = (FeeTitleBean) feeBean;
                FeeTitleViewHolder viewHolder1 = (FeeTitleViewHolder) holder;
                viewHolder1.tv_type.setText(titleBean.getTitle());
                // Title rows in this list never show the checkbox.
                viewHolder1.checkbox.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data == null || data.isEmpty() ? 0 : data.size();
    }

    public FeeBean getItem(int position) {
        // There is no bounds check: an index outside 0..size-1 throws IndexOutOfBoundsException
        // from the ArrayList.
        return data.get(position);
    }

    /**
     * 删除一条缴费项
     *
     * @param objectId 订单号
     */
    public void delItem(String objectId) {
        // Only the first bill whose number equals objectId is removed, and TextUtils.equals treats
        // two nulls as equal. Title entries are skipped and stay in the list even when their
        // section becomes empty.
        int feePosition = -1;
        for (int i = 0; i < getItemCount(); i++) {
            FeeBean item = getItem(i);
            if (item instanceof PayBean) {
                PayBean payBean = (PayBean) item;
                if (TextUtils.equals(payBean.getBillNo(), objectId)) {
                    feePosition = i;
                    break;
                }
            }
        }
        if (feePosition != -1) {
            data.remove(feePosition);
            notifyDataSetChanged();
            // The listener fires only when this removal left no PayBean at all. For example,
            // removing P1 from [T1, P1] leaves [T1], and that triggers it.
            if (!hasFeeItem() && mOnDelAllFeesListener != null) {
                mOnDelAllFeesListener.onDelAllFees();
            }
        }
    }

    /**
     * 是否存在费用类型
     */
    public boolean hasFeeItem() {
        for (int i = 0; i < getItemCount(); i++) {
            FeeBean item = getItem(i);
            if (item instanceof PayBean) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the contents and adds titles. A null list leaves the adapter empty and still
     * refreshes the view.
     */
    public void refreshData(List<? extends FeeBean> list) {
        this.data.clear();
        if (list != null) {
            this.data.addAll(list);
            fillTitleBeanToList(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current contents and runs the title pass again over the whole list. A null
     * list changes nothing and skips the refresh.
     */
    public void moreData(List<? extends FeeBean> list) {
        if (list != null) {
            this.data.addAll(list);
            fillTitleBeanToList(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取对应主要数据的第一个项
     *
     * @return -1表示找不到
     */
    public int getFirstFeeBeanByItemType(int itemType) {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            FeeBean item = getItem(i);
            // Titles are matched too. If a title reporting this item type comes first, its index
            // is returned.
            if (item != null && item.getItemType() == itemType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 填充费用标题项到列表
     */
    public void fillTitleBeanToList(List<FeeBean> list) {
        // The types are processed in order 1 to 5, and each search runs on the list as it stands
        // after the earlier inserts. Example, where Pn is a bill of item type n: [P2, P2, P1]
        // becomes [P2, P2, T1, P1] after type 1, and then [T2, P2, P2, T1, P1] after type 2.
        addTitleBeanToListByItemType(list, 1);
        addTitleBeanToListByItemType(list, 2);
        addTitleBeanToListByItemType(list, 3);
        addTitleBeanToListByItemType(list, 4);
        addTitleBeanToListByItemType(list, 5);
    }

    /**
     * 添加相应的标题项目
     *
     * @param itemType 费用类型
     */
    public void addTitleBeanToListByItemType(List<FeeBean> list, int itemType) {
        // The index is found in data through getItem, while the insert goes into list. The two
        // must therefore be the same list, as both callers in this class pass data.
        int idx = getFirstFeeBeanByItemType(itemType);
        if (idx != -1) {
            FeeBean item = getItem(idx);
            // A title is inserted only when the first matching entry is a bill. Running the pass
            // again over a list whose sections already start with a title of that item type adds
            // none.
            if (item instanceof PayBean) {
                switch (itemType) {
                    case 1:
                        list.add(idx, new FeeTitleBean("物业费", itemType));
                        break;
                    case 2:
                        list.add(idx, new FeeTitleBean("公摊水电费", itemType));
                        break;
                    case 3:
                        list.add(idx, new FeeTitleBean("购买停车费", itemType));
                        break;
                    case 4:
                        list.add(idx, new FeeTitleBean("租赁停车费", itemType));
                        break;
                    case 5:
                        list.add(idx, new FeeTitleBean("能耗费", itemType));
                        break;
                    // Only reached if this public method is called with a type outside 1 to 5.
                    default:
                        list.add(idx, new FeeTitleBean("其他", itemType));
                        break;
                }
            }
        }
    }

    public static class FeeTitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_type)
        TextView tv_type;
        @Bind(R.id.checkbox)
        ImageView checkbox;

        public FeeTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class FeeViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_state)
        TextView tv_state;
        @Bind(R.id.tv_house)
        TextView tv_house;
        @Bind(R.id.tv_project)
        TextView tv_project;
        @Bind(R.id.tv_lateFee)
        TextView tv_lateFee;
        @Bind(R.id.tv_totalFee)
        TextView tv_totalFee;
        @Bind(R.id.tv_toDetail)
        View tv_toDetail;
        @Bind(R.id.tv_del)
        View tv_del;
        @Bind(R.id.tv_send_receipt)
        TextView tv_send_receipt;
        @Bind(R.id.swipeMenuLayout)
        SwipeMenuLayout swipeMenuLayout;

        public FeeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Counts bills only; titles are left out, so the result can be smaller than getItemCount.
     */
    public int getPayBeanCount() {
        int num = 0;
        for (int i = 0, size = getItemCount(); i < size; i++) {
            FeeBean item = getItem(i);
            if (item instanceof PayBean) {
                num++;
            }
        }
        return num;
    }

    /**
     * 是否加载完毕该费用类型
     */
    public boolean isLoadFinish(int itemType) {
        // Returns true when no bill of the given item type is in the list; matching title entries
        // do not change the count.
        int num = 0;
        for (int i = 0; i < getItemCount(); i++) {
            FeeBean item = getItem(i);
            if (item.getItemType() == itemType) {
                if (item instanceof PayBean) {
                    num++;
                } else if (item instanceof FeeTitleBean) {

                }
            }
        }
        return num == 0;
    }

    /**
     * True only when the list is not empty and its last entry, bill or title, has item type 1.
     */
    public boolean isPropertyLast() {
        boolean isPro = false;
        if (getItemCount() > 0) {
            int itemType = getItem(getItemCount() - 1).getItemType();
            if (itemType == 1) {
                isPro = true;
            }
        }
        return isPro;
    }

    public void setOnDelAllFeesListener(OnDelAllFeesListener listener) {
        this.mOnDelAllFeesListener = listener;
    }

    /**
     * Called by delItem after a removal that leaves no bill in the list.
     */
    public interface OnDelAllFeesListener {
        void onDelAllFees();
    }
}
