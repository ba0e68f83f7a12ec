/*
 * Feeds a RecyclerView with unpaid fee rows, grouped under per-category title rows that carry a
 * group checkbox. refreshData and moreData put PayBean records into the shared data list, then
 * insert a FeeTitleBean before the first bill of each item type 1 to 5. getItemViewType reports
 * each FeeBean's type: 2 means a bill row, and any other value means a title; the type picks both
 * the layout and the binding. Each bind stores the row's position as its view tag, so a click
 * reports that position to the listener. checkItem then toggles the bean, keeps title and bill
 * check states in step, and redraws.
 */
package com.telvilia.smartre.mvp.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

import java.util.ArrayList;
import java.util.List;

public class UnpaidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds bills and title beans mixed in display order; the adapter owns this list and only
     * clears or appends to it.
     */
    private List<FeeBean> data;
    private OnClickItemListener mOnClickItemListener;

    public UnpaidAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        data = new ArrayList<>();
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.mOnClickItemListener = onClickItemListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Views are chosen by the bean's own type, so the value 2 here must match the branch tests
        // in onCreateViewHolder and onBindViewHolder.
        return getItem(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than 2 falls to the title layout.
        if (viewType == 2) {
            viewHolder = new FeeViewHolder(mInflater.inflate(R.layout.item_unpaid, parent, false));
            final RecyclerView.ViewHolder clickHolder = viewHolder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag set in onBindViewHolder rather than from the
                    // holder, and -1 means the row has not been bound yet.
                    int position = getTagPosition(clickHolder.itemView);
                    if (position != -1 && mOnClickItemListener != null) {
                        mOnClickItemListener.clickItem(position);
                    }
                }
            });
        } else {
            viewHolder = new FeeTitleViewHolder(mInflater.inflate(R.layout.item_fee_title, parent, false));
            final RecyclerView.ViewHolder clickHolder = viewHolder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getTagPosition(clickHolder.itemView);
                    if (position != -1 && mOnClickItemListener != null) {
                        mOnClickItemListener.clickItem(position);
                    }
                }
            });
        }
        return viewHolder;
    }

    private int getTagPosition(View view) {
        Object object = view.getTag();
        // A tag that is missing or not an Integer yields -1, which the click handlers ignore.
        if (object instanceof Integer) {
            return (int) object;
        } else {
            return -1;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag has to be refreshed on every bind because recycled views move between positions.
        holder.itemView.setTag(position);
        final FeeBean feeBean = getItem(position);
        if (feeBean.getType() == 2) {
            // The cast relies on every type-2 bean being a PayBean; title beans are expected to
            // use another type.
            PayBean payBean = (PayBean) feeBean;
            FeeViewHolder viewHolder = (FeeViewHolder) holder;
            viewHolder.checkbox.setImageResource(payBean.isCheck() ? R.drawable.ic_checked : R.drawable.ic_uncheck);
            viewHolder.tv_time.setText(payBean.getStartTime() + "-" + payBean.getEndTime());
            // A billStatus of 1 selects the first label; any other value shows the second.
            viewHolder.tv_state.setText(payBean.getBillStatus() == 1 ? "欠缴" : "已缴费");
            viewHolder.tv_house.setText("房屋：" + payBean.getHouseInfo());
            viewHolder.tv_lateFee.setText("滞纳金：" + StringUtil.formatPrice(payBean.getOverdueFine()));
            viewHolder.tv_totalFee.setText("应缴纳金额：" + StringUtil.formatPrice(payBean.getBillTotelAmount()));
            // Item types 1 to 5 map to the same five category names used for the title rows; any
            // other value gets the fallback label.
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
        } else {
            FeeTitleBean feeTitleBean = (FeeTitleBean) feeBean;
            FeeTitleViewHolder viewHolder = (FeeTitleViewHolder) holder;
            viewHolder.checkbox.setImageResource(feeTitleBean.isCheck() ? R.drawable.ic_checked : R.drawable.ic_uncheck);
            viewHolder.tv_type.setText(feeTitleBean.getTitle());
        }
    }

    /**
     * 获取PayBean 数量
     */
    public int getPayBeanCount() {
        int count = 0;
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            FeeBean feeBean = getItem(i);
            // Title beans are skipped. For example, bills of types 1 and 3 give four rows but a
            // count of two.
            if (feeBean instanceof PayBean) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // A null or empty list both report zero rows.
        if (data != null && !data.isEmpty()) {
            return data.size();
        }
        return 0;
    }

    public FeeBean getItem(int position) {
        // Out-of-range positions, including -1 from an unbound tag, return null instead of
        // throwing.
        if (position >= 0 && position < getItemCount()) {
            return data.get(position);
        } else {
            return null;
        }
    }

    /**
     * 根据费用类型获取该费用类第一条记录
     *
     * @return 返回所在集合下标
     */
    public int getFirstFeeBeanByItemType(int itemType) {
        int position = -1;
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            FeeBean bean = getItem(i);
            // Titles carry their category's itemType too, so after titles are inserted this finds
            // the title row rather than the first bill.
            if (bean != null && bean.getItemType() == itemType) {
                return i;
            }
        }
        return position;
    }

    /**
     * 为所有类型添加标题Bean
     */
    public void fillTitleBeanToList(List<FeeBean> beanList) {
        // Each call recomputes positions after the previous insert. For example, with bills [t1,
        // t2], type 1 inserts at 0, and then type 2 finds its bill at index 2 and inserts there.
        addTitleBeanToListByItemType(beanList, 1);
        addTitleBeanToListByItemType(beanList, 2);
        addTitleBeanToListByItemType(beanList, 3);
        addTitleBeanToListByItemType(beanList, 4);
        addTitleBeanToListByItemType(beanList, 5);
    }

    /**
     * 标题Bean 条件添加
     *
     * @param itemType 项目Bean类型
     */
    public void addTitleBeanToListByItemType(List<FeeBean> beanList, int itemType) {
        // The position is looked up in the adapter's data list but the insert goes into beanList,
        // so callers must pass that same list.
        int position = getFirstFeeBeanByItemType(itemType);
        if (position != -1) {
            FeeBean bean = getItem(position);
            // If the first bean of this type is already a title, nothing is added, which keeps
            // repeated fills after moreData from stacking duplicate titles.
            if (bean instanceof PayBean) {
                switch (itemType) {
                    case 1:
                        beanList.add(position, new FeeTitleBean("物业费", itemType));
                        break;
                    case 2:
                        beanList.add(position, new FeeTitleBean("公摊水电费", itemType));
                        break;
                    case 3:
                        beanList.add(position, new FeeTitleBean("购买停车费", itemType));
                        break;
                    case 4:
                        beanList.add(position, new FeeTitleBean("租赁停车费", itemType));
                        break;
                    case 5:
                        beanList.add(position, new FeeTitleBean("能耗费", itemType));
                        break;
                    default:
                        beanList.add(position, new FeeTitleBean("其他", itemType));
                        break;
                }
            }
        }
    }

    public void refreshData(List<PayBean> list) {
        // Clearing first means titles are rebuilt from scratch. A null list leaves the adapter
        // empty but still triggers a redraw.
        data.clear();
        if (list != null) {
            data.addAll(list);
            fillTitleBeanToList(data);
        }
        notifyDataSetChanged();
    }

    public void moreData(List<PayBean> list) {
        if (list != null) {
            data.addAll(list);
            // Titles are refilled over the whole list, but each category that already has a title
            // keeps it, so only new categories gain one. Bills of an old category appended after
            // other rows stay outside their title's block.
            fillTitleBeanToList(data);
            notifyDataSetChanged();
        }
    }

    public void checkItem(int position) {
        FeeBean feeBean = getItem(position);
        // A bill row is toggled on its own, and its title may then be cleared.
        if (feeBean.getType() == 2) {
            feeBean.setCheck(!feeBean.isCheck());
            // Clearing the last checked bill of a category also unchecks that category's title.
            // Checking a bill never sets the title back on.
            checkNone(feeBean.getItemType());
            notifyDataSetChanged();
        } else if (feeBean.getType() == 1) {
            feeBean.setCheck(!feeBean.isCheck());
            // A title passes its new state down to every bill of the same itemType.
            checkGroup(feeBean.getItemType(), feeBean.isCheck());
            notifyDataSetChanged();
        }
    }

    /**
     * 判断群组选择状态
     */
    private void checkNone(int itemType) {
        int size = getItemCount();
        if (size > 0) {
            // Scans for any checked bill of this itemType. For example, with type 3 bills
            // [checked, unchecked], unchecking the first leaves isNone true.
            boolean isNone = true;
            for (int i = 0; i < size; i++) {
                FeeBean feeBean = getItem(i);
                if (feeBean.getType() == 2 && feeBean.getItemType() == itemType) {
                    if (feeBean.isCheck()) {
                        isNone = false;
                        break;
                    }
                }
            }
            if (isNone) {
                for (int i = 0; i < size; i++) {
                    FeeBean feeBean = getItem(i);
                    if (feeBean.getType() == 1 && feeBean.getItemType() == itemType) {
                        feeBean.setCheck(false);
                        // Only the first title of the type is cleared, matching the single title
                        // that fill inserts per category.
                        break;
                    }
                }
            }

        }

    }

    /**
     * 于标题同类型所有Bean赋予状态
     *
     * @param itemType 类型
     * @param check    状态
     */
    private void checkGroup(int itemType, boolean check) {
        int size = getItemCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                FeeBean feeBean = getItem(i);
                // Only bill rows change here; the title itself was toggled by the caller.
                if (feeBean.getType() == 2) {
                    if (feeBean.getItemType() == itemType) {
                        feeBean.setCheck(check);
                    }
                }
            }
        }
    }


    /**
     * Holds the bill row views, which ButterKnife fills from item_unpaid when the holder is
     * created.
     */
    public static class FeeViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.checkbox)
        ImageView checkbox;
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

        public FeeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the category title row: the group checkbox image and the category name from
     * item_fee_title.
     */
    public static class FeeTitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.checkbox)
        ImageView checkbox;
        @Bind(R.id.tv_type)
        TextView tv_type;

        public FeeTitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
