/*
 * Feeds a list view of house members, showing each row's name, masked phone number, an owner badge
 * and a swipe-to-delete menu. setData reorders incoming members so that type 1 entries come first.
 * getView decides whether a row's delete menu can be swiped by checking whether the signed-in
 * phone from ShareperencesUtils belongs to a type 1 member of the current list. Tapping delete
 * passes the member's hmId and name to the owning HouseMemberFragment.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.MemberBean;
import com.telvilia.smartre.ui.fragment.base.BaseForumFragment;
import com.telvilia.smartre.ui.fragment.main.HouseMemberFragment;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.views.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the house member list
 */

public class MemberAdapter extends BaseAdapter {
    private static final String TAG = "MemberAdapter";

    /**
     * Backing list in display order. It is never replaced, only cleared and refilled, so
     * references returned by getData stay current.
     */
    private List<MemberBean.DataBean> mMember;
    private Context mContext;
    private HouseMemberFragment mFragment;

    public MemberAdapter(BaseForumFragment fragment) {

        // The cast throws ClassCastException for any other BaseForumFragment subclass, and the
        // delete click later depends on HouseMemberFragment.deleteMember.
        mFragment = (HouseMemberFragment) fragment;
        // The activity is read once here, so the fragment should already be attached when the
        // adapter is built.
        mContext = mFragment.getActivity();
        mMember = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mMember.size();
    }

    @Override
    public Object getItem(int position) {
        return mMember.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and are not stable across
        // setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; a recycled row gets its
        // cached ViewHolder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_house_member, null);
            holder.mTxtName = (TextView) convertView.findViewById(R.id.house_member_owner);
            holder.mTxtPhoneNumber = (TextView) convertView.findViewById(R.id.house_member);
            holder.mHouseOwner = (ImageView) convertView.findViewById(R.id.house_image_draw);
            holder.mTxtDelete = (TextView) convertView.findViewById(R.id.house_member_delete);
            holder.mDelete = (SwipeMenuLayout) convertView.findViewById(R.id.house_item_member);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTxtName.setText(mMember.get(position).getUserName());
        // The masked form is only displayed, while the raw account is kept below for comparison
        // with the signed-in phone.
        holder.mTxtPhoneNumber.setText(PhoneUtils.phoneHide(mMember.get(position).getUserAccount()));
        int houseType = mMember.get(position).getType();
        final String phoneNumber = mMember.get(position).getUserAccount();
        String userPhone = ShareperencesUtils.getUserPhone();
        boolean houseOwnerFlag = false;
        // Scans the whole list on every row bind to learn whether the signed-in user is a type 1
        // member. The result is the same for every row of one list.
        for (int i = 0; i < mMember.size(); i++) {
            if (userPhone != null && userPhone.equals(mMember.get(i).getUserAccount())
                    && mMember.get(i).getType() == 1) {
                houseOwnerFlag = true;
            }
        }
        // Example: the user is type 1. Their own type 1 row shows the badge and cannot be swiped,
        // a type 2 row with the user's phone cannot be swiped, and every other row can be swiped.
        // A user who is not type 1 can swipe nothing.
        if (houseOwnerFlag) {
            if (houseType == 1) {
                holder.mDelete.setSwipeEnable(false);
                holder.mHouseOwner.setVisibility(View.VISIBLE);
            } else if (houseType == 2 &&
                    TextUtils.equals(phoneNumber, userPhone)) {
                holder.mDelete.setSwipeEnable(false);
                holder.mHouseOwner.setVisibility(View.GONE);
            } else {
                holder.mDelete.setSwipeEnable(true);
                holder.mHouseOwner.setVisibility(View.GONE);
            }
        } else {
            if (houseType == 1) {
                holder.mDelete.setSwipeEnable(false);
                holder.mHouseOwner.setVisibility(View.VISIBLE);
            } else {
                holder.mDelete.setSwipeEnable(false);
                holder.mHouseOwner.setVisibility(View.GONE);
            }
        }
        // The listener is set again on every bind, so a recycled row always deletes the member it
        // currently shows.
        final ViewHolder itemHolder=holder;
        holder.mTxtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member is read from mMember when the click happens, using the position
                // captured at bind time.
                mFragment.deleteMember(mMember.get(position).getHmId(), mMember.get(position).getUserName());
                // The swipe menu is closed after the deletion is handed to the fragment, so the
                // row does not stay open.
                itemHolder.mDelete.smoothCloseMenu();
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in the convertView tag so findViewById runs only when a row is
     * inflated.
     */
    class ViewHolder {
        private SwipeMenuLayout mDelete;
        private TextView mTxtName;
        private TextView mTxtPhoneNumber;
        private TextView mTxtDelete;
        private ImageView mHouseOwner;
    }

    /**
     * data must not be null. Two passes make a stable partition: [A(2), B(1), C(3), D(1)] becomes
     * [B, D, A, C], with the relative order kept inside each group.
     */
    public void setData(List<MemberBean.DataBean> data) {
        this.mMember.clear();
        // Owners (type 1) first, then the other members
        List<MemberBean.DataBean> dataSort = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (1 == data.get(i).getType()) {
                dataSort.add(data.get(i));

            }
        }
        for (int i = 0; i < data.size(); i++) {
            if (1 != data.get(i).getType()) {
                dataSort.add(data.get(i));
            }
        }
        this.mMember.addAll(dataSort);
        notifyDataSetChanged();
    }

    /**
     * Appends the given members to the list
     * @param data
     */
    public void addData(List<MemberBean.DataBean> data) {
        List<MemberBean.DataBean> dataSort = new ArrayList<>();
        for (int i = 0; i < mMember.size(); i++) {
            if (1 == mMember.get(i).getType()) {
                dataSort.add(mMember.get(i));
            }
        }
        for (int j = 0; j < data.size(); j++) {
            if (1 == data.get(j).getType()) {
                dataSort.add(data.get(j));
            }
        }

        for (int i = 0; i < mMember.size(); i++) {
            if (1 != mMember.get(i).getType()) {
                dataSort.add(mMember.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++) {
            if (1 != data.get(i).getType()) {
                dataSort.add(data.get(i));
            }
        }
        // The displayed list is the existing members followed by data in arrival order.
        this.mMember.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<MemberBean.DataBean> getData() {
        return mMember;
    }

}
