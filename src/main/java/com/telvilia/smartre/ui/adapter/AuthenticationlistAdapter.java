/*
 * Fills a ListView with house authentication records and handles deleting or revoking one through
 * a swipe menu. setData swaps in a new list; when that list is null or empty, it replaces the list
 * fragment's container with the no-records fragment. getView picks each row's status label,
 * colours, swipe ability, arrow and click action from the record's auth type, auth status and
 * review status. The swipe button's handlers call Delete or revocation, which send the request and
 * then have the owning fragment reload, and that reload feeds setData again.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.AuthenticationListBean;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.http.HttpAuthentication;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.HouseSurveyActivity;
import com.telvilia.smartre.ui.fragment.AuthenticationListFragment;
import com.telvilia.smartre.ui.fragment.AuthenticationNoListFragment;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.SwipeMenuLayout;

import java.util.List;

public class AuthenticationlistAdapter extends BaseAdapter {

    /**
     * Replaced as a whole by setData, and read by position in getView, so it must not shrink
     * between getCount and getView.
     */
    private List<AuthenticationListBean.DataBean> mData;
    /**
     * Supplies the activity, the context, the child fragment manager and requestData, so every
     * network action and screen change goes through it.
     */
    private AuthenticationListFragment mListFragment;

    public AuthenticationlistAdapter(List<AuthenticationListBean.DataBean> data, AuthenticationListFragment listFragment) {
        super();
        mData = data;
        mListFragment = listFragment;
    }

    public void setData(List<AuthenticationListBean.DataBean> data) {
        mData = data;
        // Notifying before the empty check makes the list drop its old rows even when the
        // no-records fragment is about to cover it.
        notifyDataSetChanged();
        if (mData == null || mData.size() == 0) {
            AuthenticationNoListFragment mNoListFragment = new AuthenticationNoListFragment();
            // commitAllowingStateLoss lets the swap run even after the fragment has saved its
            // state, for example when a reply arrives in the background, at the cost of the change
            // possibly being lost on restore.
            mListFragment.childFragmentManager.beginTransaction()
                    .replace(R.id.ll_myhome, mNoListFragment)
                    .commitAllowingStateLoss();
            return;
        }
        boolean AuthStatus = false;
        for (int i = 0; i < mData.size(); i++) {
            if ("1".equals(mData.get(i).getAuthStatus()) && "2".equals(mData.get(i).getReviewStatus())) {
                AuthStatus = true;
            }
            if ("0".equals(mData.get(i).getAuthStatus()) && "0".equals(mData.get(i).getReviewStatus())) {
                AuthStatus = true;
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, matching the empty case in setData.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A new row is inflated only when none is recycled, and its holder is kept in the tag.
            // Every branch below must therefore reset anything an earlier record set on the reused
            // views.
            convertView = View.inflate(parent.getContext(), R.layout.item_authen_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The record is final so the click listeners created below can capture it and read its
        // house id and auth id when tapped.
        final AuthenticationListBean.DataBean dataBean = mData.get(position);
        String authStatus = dataBean.getAuthStatus();
        String reviewStatus = dataBean.getReviewStatus();
        if (dataBean.getAuthType().equals("1")) {//认证类型 "1"：户主
            // An owner row only shows a status for 0/0; any other owner status clears the status
            // views, swipe, arrow and click listener left by the recycled view.
            if ("0".equals(authStatus) && "0".equals(reviewStatus)) {//户主已激活
                viewHolder.mTvAuthenState.setText("已激活");
                viewHolder.mTvAuthenState.setBackgroundResource(R.drawable.bg_authed);
                viewHolder.mTvAuthenState.setTextColor(Color.parseColor("#1dc567"));
                viewHolder.mSmAuthen.setSwipeEnable(false);
                viewHolder.iv_next.setVisibility(View.VISIBLE);
                viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mListFragment.getActivity(), HouseSurveyActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("house_id", dataBean.getHouseId());
                        intent.putExtra("auth_type", dataBean.getAuthType());
                        mListFragment.getContext().startActivity(intent);
                    }
                });
            } else {
                viewHolder.mTvAuthenState.setText("");
                viewHolder.mTvAuthenState.setBackgroundResource(0);
                viewHolder.mSmAuthen.setSwipeEnable(false);
                viewHolder.iv_next.setVisibility(View.GONE);
                viewHolder.mLinearLayout.setOnClickListener(null);
            }
        } else {
            // For a member row, status "4" (revoked) offers only a delete action through the swipe
            // menu. Status "1" chooses its look from the review status: "1" pending offers revoke,
            // "2" approved opens the house survey, and "3" failed offers delete.
            if ("4".equals(authStatus)) {//家庭成员已撤销
                viewHolder.mTvAuthenState.setText("已撤销");
                viewHolder.mTvAuthenState.setBackgroundResource(R.drawable.bg_auth_failed);
                viewHolder.mTvAuthenState.setTextColor(Color.parseColor("#999999"));
                viewHolder.mTvDelete.setText("删除");
                // viewHolder is assigned in two places, so it is not effectively final; this final
                // copy is what the anonymous listener can capture in order to close the menu.
                final ViewHolder holder = viewHolder;
                viewHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the menu right after starting the request means the swipe
                        // collapses without waiting for the server reply.
                        Delete(dataBean.getAuthId());
                        holder.mSmAuthen.smoothCloseMenu();
                    }
                });
                viewHolder.mSmAuthen.setSwipeEnable(true);
                viewHolder.iv_next.setVisibility(View.GONE);
                viewHolder.mLinearLayout.setOnClickListener(null);
            } else {
                if ("1".equals(authStatus)) {
                    // Review status is compared with string cases, so "1", "2" and "3" must arrive
                    // as exact strings.
                    switch (reviewStatus) {
                        case "1"://1.待审核
                            viewHolder.mTvAuthenState.setText("认证中");
                            viewHolder.mTvAuthenState.setBackgroundResource(R.drawable.bg_authing);
                            viewHolder.mTvAuthenState.setTextColor(Color.parseColor("#ff7a14"));
                            viewHolder.mTvDelete.setText("撤销");
                            final ViewHolder holder = viewHolder;
                            viewHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    revocation(dataBean.getAuthId());
                                    holder.mSmAuthen.smoothCloseMenu();
                                }
                            });
                            viewHolder.mSmAuthen.setSwipeEnable(true);
                            viewHolder.iv_next.setVisibility(View.GONE);
                            viewHolder.mLinearLayout.setOnClickListener(null);
                            break;
                        case "2":
                            viewHolder.mTvAuthenState.setText("已认证");
                            viewHolder.mTvAuthenState.setBackgroundResource(R.drawable.bg_authed);
                            viewHolder.mTvAuthenState.setTextColor(Color.parseColor("#1dc567"));
                            viewHolder.mSmAuthen.setSwipeEnable(false);
                            viewHolder.iv_next.setVisibility(View.VISIBLE);
                            // Tapping an approved member row opens the same house survey screen as
                            // an active owner row, with the same house id and auth type extras.
                            viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mListFragment.getActivity(), HouseSurveyActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("house_id", dataBean.getHouseId());
                                    intent.putExtra("auth_type", dataBean.getAuthType());
                                    mListFragment.getContext().startActivity(intent);
                                }
                            });
                            break;
                        case "3":
                            viewHolder.mTvAuthenState.setText("认证失败");
                            viewHolder.mTvAuthenState.setBackgroundResource(R.drawable.bg_auth_failed);
                            viewHolder.mTvAuthenState.setTextColor(Color.parseColor("#999999"));
                            viewHolder.mTvDelete.setText("删除");
                            // A separate name is needed because the holder variable from case "1"
                            // is still in scope inside the same switch block.
                            final ViewHolder holder3 = viewHolder;
                            viewHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Delete(dataBean.getAuthId());
                                    holder3.mSmAuthen.smoothCloseMenu();
                                }
                            });
                            viewHolder.mSmAuthen.setSwipeEnable(true);
                            viewHolder.iv_next.setVisibility(View.GONE);
                            viewHolder.mLinearLayout.setOnClickListener(null);
                            break;
                    }
                }
            }
        }
        // These three views are set for every record, whatever its status, so recycled rows never
        // show stale names or roles.
        viewHolder.mTvHouseNumber.setText(dataBean.getHouseName());
        // A TextView has to be selected for a marquee ellipsis to scroll.
        viewHolder.mTvHouseNumber.setSelected(true);
        // Auth type "1" gets the owner label and every other value gets the member label, the same
        // split used by the branch above.
        viewHolder.mTvIdNumber.setText(dataBean.getAuthType().equals("1") ? "户主" : "成员");
        return convertView;
    }

    /**
     * Filled by ButterKnife through the generated binder, so each annotated field must keep its
     * name and type for the binder's assignments to compile.
     */
    static class ViewHolder {
        @Bind(R.id.tv_house_number)
        TextView mTvHouseNumber;
        @Bind(R.id.tv_id_number)
        TextView mTvIdNumber;
        @Bind(R.id.tv_authen_state)
        TextView mTvAuthenState;
        @Bind(R.id.tv_delete)
        TextView mTvDelete;
        @Bind(R.id.sm_authen)
        SwipeMenuLayout mSmAuthen;
        @Bind(R.id.ll_authen)
        LinearLayout mLinearLayout;
        @Bind(R.id.iv_next)
        View iv_next;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * 删除认证
     */
    private void Delete(String authId) {
        // The progress dialog is dismissed on both success and failure, and the fragment reloads
        // in both cases. Either way the list then reflects the server's state, not a local
        // removal.
        UIUtils.showDialog(mListFragment.getActivity(), "正在删除中");
        HttpAuthentication.requestHouseAuthDelete(new OnRequestListener() {
            @Override
            public void onSuccess(final CommonBean commonBean) {
                UIUtils.dismissDialog();
                ToastUtils.showShortToast("删除成功");
                mListFragment.requestData();
            }

            @Override
            public void onFailed() {
                UIUtils.dismissDialog();
                ToastUtils.showShortToast("删除失败");
                mListFragment.requestData();
            }
        }, authId);
    }

    /**
     * 撤销认证
     */
    private void revocation(String authId) {
        // Works like Delete but calls the revocation request: a dialog, then a toast and a
        // fragment reload, whichever way the request ends.
        UIUtils.showDialog(mListFragment.getActivity(), "正在撤销中");
        HttpAuthentication.requestHouseAuthRevocation(new OnRequestListener() {
            @Override
            public void onSuccess(final CommonBean commonBean) {
                UIUtils.dismissDialog();
                ToastUtils.showShortToast("撤销成功");
                mListFragment.requestData();
            }

            @Override
            public void onFailed() {
                UIUtils.dismissDialog();
                ToastUtils.showShortToast("撤销失败");
                mListFragment.requestData();
            }
        }, authId);
    }
}
