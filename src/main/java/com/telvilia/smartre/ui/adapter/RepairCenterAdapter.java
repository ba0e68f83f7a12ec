/*
 * Feeds a RecyclerView of repair orders. Each row shows an order's picture, area, type and status,
 * and offers detail, evaluate, remind, cancel and delete actions chosen by the order status. The
 * list is filled by setDatas or extended by addDatas. onBindViewHolder reads the row's bean and
 * wires click listeners that capture its orderNo. Delete and cancel ask for confirmation through a
 * dialog before calling the server, and on a matching result code they set a refresh flag on the
 * host activity and ask the owning fragment to refresh. All three requests run on the IO
 * scheduler, deliver results on the main thread and share one Disposable field.
 */
package com.telvilia.smartre.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.RepairCenterBean;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.RepairCenterActivity;
import com.telvilia.smartre.ui.activity.RepairDetailActivity;
import com.telvilia.smartre.ui.activity.RepairEvaluateActivity;
import com.telvilia.smartre.ui.dialog.QuitEditDialog;
import com.telvilia.smartre.ui.fragment.RepairCenterFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.SwipeMenuLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the fragment so that request callbacks can reach its activity and trigger a refresh. Also
 * holds the FragmentManager used to show the confirmation dialogs.
 */
public class RepairCenterAdapter extends RecyclerView.Adapter<RepairCenterAdapter.ViewHolder> {

    /**
     * Backing list of rows. setDatas replaces this reference, so it may be the caller's own list.
     */
    private List<RepairCenterBean.DataBean.RowsBean> mDatas;
    private RepairCenterFragment mFragment;
    private FragmentManager mFragmentManager;
    /**
     * Holds the most recent request subscription. Each deleteRepair, cancelRepair or reminder call
     * overwrites it in onSubscribe and disposes it in that request's onComplete.
     */
    private Disposable mDisposable;

    /**
     * Starts with an empty list, so getItemCount returns 0 and addDatas can append before any
     * setDatas call.
     */
    public RepairCenterAdapter(RepairCenterFragment fragment, FragmentManager fragmentManager) {
        mFragment = fragment;
        mDatas = new ArrayList<>();
        mFragmentManager = fragmentManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself; the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_center, parent, false);
        // The holder constructor binds the row's views, so every field is set before
        // onBindViewHolder runs.
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position indexes mDatas directly. Values from this bean are kept in final locals so the
        // listeners below can capture them.
        RepairCenterBean.DataBean.RowsBean rowsBean = mDatas.get(position);
        int isReply = rowsBean.getIsReply();
        final int orderArea = rowsBean.getOrderArea();
        final String orderNo = rowsBean.getOrderNo();
        int orderStatus = rowsBean.getOrderStatus();
        String orderTypeName = rowsBean.getOrderTypeName();
        String pictureUrl = rowsBean.getPictureUrl();
        // Only the first row shows the header block. Other rows use GONE so the header takes no
        // space; for example, position 0 is visible and position 1 is gone.
        holder.mViewHead.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // An empty or null URL shows a fixed placeholder drawable instead of loading an image.
        if (TextUtils.isEmpty(pictureUrl)) {
            holder.mIvItemRepairCenter.setImageResource(R.drawable.image_no_data);
        } else {
            PicLoadUtils.loadRoundImage(UIUtils.getContext(), pictureUrl, holder.mIvItemRepairCenter);
        }
        // Swipe is reset to off on every bind because holders are recycled. Only status 3 and 4
        // turn it back on, so a reused row from a completed order does not stay swipeable.
        holder.swipeMenuLayout.setSwipeEnable(false);
        // orderArea 1 selects the first label; any other value, including 0, selects the second.
        holder.mTvItemRepairCenterArea.setText("报修区域：" + (orderArea == 1 ? "个人" : "公共区域"));
        holder.mTvItemRepairCenterType.setText("报修类型：" + orderTypeName);
        // The status sets the label text and color and decides which of evaluate and reminder
        // show: status 1 and 2 show reminder only, 3 shows evaluate only, and 4 shows neither.
        // After the branch, cancel shows only when the status is 2 or below; for example, status 3
        // hides it.
        if (orderStatus == 1) {
            holder.mTvItemRepairCenterState.setText("待维修");
            holder.mTvItemRepairCenterState.setTextColor(UIUtils.getColor(R.color.color_FF3252));
            holder.mTvItemRepairCenterEvaluate.setVisibility(View.GONE);
            holder.mTv_item_repair_center_reminder.setVisibility(View.VISIBLE);
        } else if (orderStatus == 2) {
            holder.mTvItemRepairCenterState.setText("已接单");
            holder.mTvItemRepairCenterState.setTextColor(UIUtils.getColor(R.color.color_1DC567));
            holder.mTvItemRepairCenterEvaluate.setVisibility(View.GONE);
            holder.mTv_item_repair_center_reminder.setVisibility(View.VISIBLE);
        } else if (orderStatus == 3) {
            holder.swipeMenuLayout.setSwipeEnable(true);
            holder.mTvItemRepairCenterState.setText("已完成");
            holder.mTvItemRepairCenterState.setTextColor(UIUtils.getColor(R.color.color_999999));
            holder.mTv_item_repair_center_reminder.setVisibility(View.GONE);
            holder.mTvItemRepairCenterEvaluate.setVisibility(View.VISIBLE);
            // isReply 1 leaves evaluate enabled. Any other value disables it, and a disabled view
            // does not deliver clicks to the listener set below.
            if (isReply == 1) {
                holder.mTvItemRepairCenterEvaluate.setText("评价");
                holder.mTvItemRepairCenterEvaluate.setEnabled(true);
            } else {
                holder.mTvItemRepairCenterEvaluate.setText("已评价");
                holder.mTvItemRepairCenterEvaluate.setEnabled(false);
            }
            holder.mTvItemRepairCenterEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                    // context that is not an Activity. The order number travels in the repairId
                    // extra.
                    Intent intent = new Intent(UIUtils.getContext(), RepairEvaluateActivity.class);
                    intent.putExtra("repairId", orderNo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UIUtils.getContext().startActivity(intent);
                }
            });
        } else if (orderStatus == 4) {
            // Status 4 enables swipe like status 3 but hides both evaluate and reminder.
            holder.swipeMenuLayout.setSwipeEnable(true);
            holder.mTvItemRepairCenterState.setText("已取消");
            holder.mTvItemRepairCenterState.setTextColor(UIUtils.getColor(R.color.color_999999));
            holder.mTvItemRepairCenterEvaluate.setVisibility(View.GONE);
            holder.mTv_item_repair_center_reminder.setVisibility(View.GONE);
        }
        //大于已接单 取消按钮消失
        holder.tv_item_repair_center_cancel.setVisibility(orderStatus > 2 ? View.GONE : View.VISIBLE);

        // Delete first shows a confirmation dialog, then registers the static listener, which
        // calls deleteRepair with this row's orderNo once the user confirms.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("content", "确定删除该维修?");
                QuitEditDialog.show(mFragmentManager, data);
                QuitEditDialog.setOnQuitEditListener(new QuitEditDialog.OnQuitEditListener() {
                    @Override
                    public void onQuitEdit() {
                        deleteRepair(orderNo);
                    }
                });
            }
        });

        holder.mTvItemRepairCenterDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for this order with the same repairId extra and new-task
                // flag that evaluate uses.
                Intent intent = new Intent(UIUtils.getContext(), RepairDetailActivity.class);
                intent.putExtra("repairId", orderNo);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(intent);
            }
        });

        //催单
        holder.mTv_item_repair_center_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reminder calls the server directly, with no confirmation and no list refresh.
                reminder(orderNo);
            }
        });

        //取消按钮
        holder.tv_item_repair_center_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel works like delete: a confirmation dialog with its own message, then
                // cancelRepair for this row's order.
                Bundle data = new Bundle();
                data.putString("content", "确认取消该维修?");
                QuitEditDialog.show(mFragmentManager, data);
                QuitEditDialog.setOnQuitEditListener(new QuitEditDialog.OnQuitEditListener() {
                    @Override
                    public void onQuitEdit() {
                        cancelRepair(orderNo);
                    }
                });
            }
        });

    }

    /**
     * Wraps orderNo in a one-entry map that mapToRequestBody turns into the request body. The call
     * runs on the IO scheduler and its callbacks run on the main thread, so the callbacks below
     * can update the UI.
     */
    private void deleteRepair(String orderNo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        RetrofitManager manager = RetrofitManager.getInstance(UIUtils.getContext());
        manager.createApi(ResponseApi.class)
                .requestDeleteRepair(manager.mapToRequestBody(map)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stores this subscription in the shared field, replacing any earlier one.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonBean value) {
                        // Only a code equal to "00000" takes the first branch. Any other code,
                        // including null, goes to CodeUtils.show.
                        if (TextUtils.equals(value.getCode(), "00000")) {
                            ToastUtils.showShortToast("该维修单删除成功");
                            //刷新
                            FragmentActivity activity = mFragment.getActivity();
                            // By the time the response arrives, the fragment may be detached or
                            // its activity closing. In that case getActivity returns null or
                            // isFinishing is true, and both the flag and the refresh are skipped.
                            if (activity != null && !activity.isFinishing()) {
                                // The flag value 19 is set only when the host is a
                                // RepairCenterActivity, and it is set before refreshIfNeed runs.
                                if (activity instanceof RepairCenterActivity) {
                                    ((RepairCenterActivity) activity).setRefreshFlag(19);
                                }
                                mFragment.refreshIfNeed();
                            }
                        } else {
                            CodeUtils.show(UIUtils.getContext(), value.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the call shows one generic toast and leaves the list
                        // unchanged.
                        ToastUtils.showShortToast(R.string.request_fail);
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the stored subscription after completion. Because the field is
                        // shared, this is whichever request subscribed last.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Same flow as deleteRepair but against the cancel endpoint; a matching code sets refresh flag
     * 31 instead of 19.
     */
    private void cancelRepair(String orderNo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        RetrofitManager manager = RetrofitManager.getInstance(UIUtils.getContext());
        manager.createApi(ResponseApi.class)
                .requestCancelRepair(manager.mapToRequestBody(map)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonBean value) {
                        if (TextUtils.equals(value.getCode(), "00000")) {
                            ToastUtils.showShortToast("该维修单取消成功");
                            //刷新
                            FragmentActivity activity = mFragment.getActivity();
                            // Same guard as in delete, so a detached fragment or a finishing
                            // activity skips the refresh.
                            if (activity != null && !activity.isFinishing()) {
                                if (activity instanceof RepairCenterActivity) {
                                    ((RepairCenterActivity) activity).setRefreshFlag(31);
                                }
                                mFragment.refreshIfNeed();
                            }
                        } else {
                            CodeUtils.show(UIUtils.getContext(), value.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(R.string.request_fail);
                    }

                    @Override
                    public void onComplete() {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Unlike delete and cancel, this passes orderNo straight to requestRepairReminder rather than
     * in a request body. On the matching code it only shows a toast.
     */
    private void reminder(String orderNo) {
        RetrofitManager manager = RetrofitManager.getInstance(UIUtils.getContext());
        manager.createApi(ResponseApi.class)
                .requestRepairReminder(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonBean value) {
                        if (TextUtils.equals(value.getCode(), "00000")) {
                            ToastUtils.showShortToast("报修单催单成功，请耐心等候");
                        } else {
                            CodeUtils.show(UIUtils.getContext(), value.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(R.string.request_fail);
                    }

                    @Override
                    public void onComplete() {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Reads the current list size, so the list passed to setDatas must not be null.
        return mDatas.size();
    }

    /**
     * Keeps the passed list itself rather than a copy, so later addDatas calls append into that
     * same list. Then redraws every row.
     */
    public void setDatas(List<RepairCenterBean.DataBean.RowsBean> rowsBeanList) {
        mDatas = rowsBeanList;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows after the existing ones and redraws all rows; for example, 10 shown
     * plus 10 added gives 20 items.
     */
    public void addDatas(List<RepairCenterBean.DataBean.RowsBean> rowsBeanList) {
        mDatas.addAll(rowsBeanList);
        notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through the matching ViewBinder,
     * which throws if the layout lacks any of these ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.view_head)
        LinearLayout mViewHead;
        @Bind(R.id.iv_item_repair_center)
        ImageView mIvItemRepairCenter;
        @Bind(R.id.tv_item_repair_center_area)
        TextView mTvItemRepairCenterArea;
        @Bind(R.id.tv_item_repair_center_state)
        TextView mTvItemRepairCenterState;
        @Bind(R.id.tv_item_repair_center_type)
        TextView mTvItemRepairCenterType;
        @Bind(R.id.tv_item_repair_center_details)
        TextView mTvItemRepairCenterDetails;
        @Bind(R.id.tv_item_repair_center_evaluate)
        TextView mTvItemRepairCenterEvaluate;
        @Bind(R.id.tv_item_repair_center_reminder)
        TextView mTv_item_repair_center_reminder;
        @Bind(R.id.tv_item_repair_center_cancel)
        TextView tv_item_repair_center_cancel;
        @Bind(R.id.swipeMenuLayout)
        SwipeMenuLayout swipeMenuLayout;
        /**
         * Kept as a plain View because only its click listener is used.
         */
        @Bind(R.id.tv_delete)
        View tv_delete;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
