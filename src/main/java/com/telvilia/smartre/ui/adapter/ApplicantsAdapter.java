/*
 * Shows the people who signed up for one activity as RecyclerView rows, each with a contact name,
 * a masked phone number and a party size. When isMaster is set, every row shows a call icon.
 * Tapping the icon posts the activityId and that row's joinId to the server, and only a reply code
 * of "00000" opens a dialog holding the row's unmasked number. Replacing the rows or the flag
 * redraws every row. The latest request's Disposable is kept in a field so the reply handler can
 * drop it when the Activity is finishing.
 */
package com.telvilia.smartre.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.findJoinPepleBean;
import com.telvilia.smartre.http.HttpActivity;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.dialog.CallPhoneDialog;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报名人员
 */
public class ApplicantsAdapter extends RecyclerView.Adapter {
    /**
     * The constructor and setRows store the caller's list itself rather than a copy. getItemCount
     * treats a null list as empty.
     */
    private List<findJoinPepleBean.DataBean.RowsBean> mRows = new ArrayList<>();
    private Activity mContext;//传入的上下文
    /**
     * Adapter-wide switch for the call icon; setMaster redraws all rows to apply a change.
     */
    private boolean isMaster;
    private long activityId;
    /**
     * Subscription of the most recent contact request; each new request overwrites it.
     */
    private Disposable mDisposable;

    public ApplicantsAdapter(List<findJoinPepleBean.DataBean.RowsBean> rows, Activity context, boolean isMaster, long activityId) {
        mRows = rows;
        mContext = context;
        this.isMaster = isMaster;
        this.activityId = activityId;

    }

    public List<findJoinPepleBean.DataBean.RowsBean> getRows() {
        return mRows;
    }

    public void setRows(List<findJoinPepleBean.DataBean.RowsBean> rows) {
        mRows = rows;
        notifyDataSetChanged();
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean master) {
        isMaster = master;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //这是返回的视图，参数一：上下文，参数二：你要传入的布局id，参数三：父布局
        View view = View.inflate(parent.getContext(), R.layout.item_applicants, null);
        //实例化ViewHolder
        ApplicantsAdapter.ViewHolder viewHolder = new ApplicantsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ApplicantsAdapter.ViewHolder viewHolder = (ApplicantsAdapter.ViewHolder) holder;
        viewHolder.mTvName.setText(mRows.get(position).getJoinContact());
        // The list shows only the phoneHide form; the full number goes just to the call dialog.
        viewHolder.mPhoneNum.setText(PhoneUtils.phoneHide(mRows.get(position).getContactPhone()));
        // Appends the unit 人 (people), so a join number of 3 shows as "3人".
        viewHolder.mTvPeopleNum.setText(mRows.get(position).getJoinNumber() + "人");

        // Visibility is set in both branches because holders are reused. Otherwise a holder bound
        // while the flag was true would keep its icon after setMaster(false).
        if (isMaster) {
            viewHolder.mIvCall.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvCall.setVisibility(View.GONE);
        }

        viewHolder.mIvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads joinId and phone from the row at the position captured when this holder
                // was bound.
                requestData(mRows.get(position).getJoinId(), mRows.get(position).getContactPhone());
            }
        });
    }

    /**
     * Shows a progress dialog and posts activityId and joinId as a request body on an io thread.
     * The CommonBean reply is handled on the main thread.
     */
    private void requestData(long joinId, final String phonenum) {
        UIUtils.showDialog(mContext, "正在获得联系人方式");

        HashMap<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("joinId", joinId);


        RetrofitManager.getInstance(mContext).createApi(HttpActivity.class).contactJoinPeople(RetrofitManager.getInstance(mContext).mapToRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonBean value) {
                        UIUtils.dismissDialog();
                        // If the Activity is closing, the subscription is disposed and no dialog
                        // is opened on it.
                        if (mContext.isFinishing()) {
                            mDisposable.dispose();
                            return;
                        }
                        // "00000" marks success. Any other code goes to CodeUtils.show with the
                        // Activity.
                        if (value.getCode().equals("00000")) {//获取CODE

                            call(phonenum);//弹出拨打电话的对话框
                        } else {
                            CodeUtils.show(mContext, value.getCode());
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs on network or parsing failure: shows a toast and closes the
                        // progress dialog.
                        ToastUtils.showShortToast("获取联系人失败请检查您的网络");
                        UIUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        // Dismissed here as well, although onNext already dismissed it on success.
                        UIUtils.dismissDialog();
                    }
                });

    }

    //给TA拨打电话
    private void call(String phone) {
        // Opens a CallPhoneDialog on the Activity with the full number of the tapped row.
        CallPhoneDialog CallPhoneDialog = new CallPhoneDialog(mContext);
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        CallPhoneDialog.setPhone(phone);
        CallPhoneDialog.show();

    }

    @Override
    public int getItemCount() {
        return mRows == null ? 0 : mRows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.phone_num)
        TextView mPhoneNum;
        @Bind(R.id.iv_call)
        ImageView mIvCall;
        @Bind(R.id.tv_people_num)
        TextView mTvPeopleNum;

        ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
