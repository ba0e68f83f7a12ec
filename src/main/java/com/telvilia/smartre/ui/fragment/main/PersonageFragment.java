/*
 * Builds the personal page, which shows the user's avatar, name, gender, owner label, notice dot
 * and cache size, and opens related screens and dialogs on tap. getView inflates the layout, keeps
 * the views in fields and routes every click to onClick. initDatas shows the cache size, hooks the
 * cache-clean dialog, creates the DBManage and registers with EventBus. Each onResume and each
 * UpdatePersonEvent calls getUserInfo, which fetches the profile, stores it in the database and
 * preferences, draws it through setUserInfo and sets the JPush alias. The EventBus registration
 * made in initDatas is removed in onDestroy.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.UserInfoBean;
import com.telvilia.smartre.conf.ConstantsValue;
import com.telvilia.smartre.database.DBManage;
import com.telvilia.smartre.event.UpdatePersonEvent;
import com.telvilia.smartre.http.HttpPersonRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.AboutUsActivity;
import com.telvilia.smartre.ui.activity.EditPersonActivity;
import com.telvilia.smartre.ui.activity.FavoritesActivity;
import com.telvilia.smartre.ui.activity.MessageNotificationActivity;
import com.telvilia.smartre.ui.activity.ModifyPasswordActivity;
import com.telvilia.smartre.ui.activity.MyEventActivity;
import com.telvilia.smartre.ui.activity.MyTradeActivity;
import com.telvilia.smartre.ui.activity.NumberPassActivity;
import com.telvilia.smartre.ui.activity.SuggestionActivity;
import com.telvilia.smartre.ui.dialog.CleanCacheDialog;
import com.telvilia.smartre.ui.dialog.LoginOutDialog;
import com.telvilia.smartre.ui.fragment.base.BaseFragment;
import com.telvilia.smartre.utils.CacheCleanUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.RoundImageView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *我页面
 */
public class PersonageFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "PersonageFragment";
    private RoundImageView mCircleHeadImage;
    private LinearLayout mLineForum;
    private LinearLayout mLineActivity;
    private LinearLayout mLineDeal;
    private LinearLayout mLineNotice;
    private LinearLayout mLinePassword;
    private LinearLayout mLineAdvice;
    private LinearLayout mLineAbout;
    private Button mBtnLoginOut;
    private TextView mTxtName;
    private TextView mTxtHouse;
    private LinearLayout mLineClean;
    private TextView mTxtFileSize;
    /**
     * Created in initDatas and passed to every getUserInfo call, whose success callback stores the
     * fetched profile in it.
     */
    private DBManage manage;
    /**
     * New copy of six profile fields, rebuilt on each successful fetch and shared by the database
     * write and setUserInfo.
     */
    private UserInfoBean.UserInfo mUserInfo;
    private ImageView mImageEditInfo;
    private ImageView mImagePersonSex;
    /**
     * Dot on the notice row: hidden at each resume and shown when the fetched isReply is 1.
     */
    private ImageView mIvPersonNoticePoint;

    @Override
    public View getView(LayoutInflater inflater) {
        View view = View.inflate(getContext(), R.layout.fragment_personal, null);
        mImageEditInfo = (ImageView) view.findViewById(R.id.person_image_edit);
        mIvPersonNoticePoint = (ImageView) view.findViewById(R.id.iv_person_notice_point);
        mCircleHeadImage = (RoundImageView) view.findViewById(R.id.person_image_head);
        mImagePersonSex = (ImageView) view.findViewById(R.id.person_image_sex);
        mTxtName = (TextView) view.findViewById(R.id.person_txt_name);
        mTxtHouse = (TextView) view.findViewById(R.id.person_txt_house);
        mTxtFileSize = (TextView) view.findViewById(R.id.file_size);
        mLineForum = (LinearLayout) view.findViewById(R.id.person_line_forum);
        mLineActivity = (LinearLayout) view.findViewById(R.id.person_line_activity);
        mLineDeal = (LinearLayout) view.findViewById(R.id.person_line_deal);
        mLineNotice = (LinearLayout) view.findViewById(R.id.person_line_notice);
        mLinePassword = (LinearLayout) view.findViewById(R.id.person_line_password);
        mLineAdvice = (LinearLayout) view.findViewById(R.id.person_line_advice);
        mLineAbout = (LinearLayout) view.findViewById(R.id.person_line_about);
        mLineClean = (LinearLayout) view.findViewById(R.id.person_line_clean);
        mBtnLoginOut = (Button) view.findViewById(R.id.person_btn_login_out);
        // The phone icon and the house row have no field and are wired by id only; every listener
        // is this fragment, so onClick dispatches on the view id.
        view.findViewById(R.id.iv_phone).setOnClickListener(this);
        view.findViewById(R.id.ll_house_info).setOnClickListener(this);
        mImageEditInfo.setOnClickListener(this);
        mCircleHeadImage.setOnClickListener(this);
        mLineForum.setOnClickListener(this);
        mLineActivity.setOnClickListener(this);
        mLineDeal.setOnClickListener(this);
        mLineNotice.setOnClickListener(this);
        mLinePassword.setOnClickListener(this);
        mLineAdvice.setOnClickListener(this);
        mLineAbout.setOnClickListener(this);
        mLineClean.setOnClickListener(this);
        mBtnLoginOut.setOnClickListener(this);
        return view;
    }


    @Override
    public void initDatas() {
        super.initDatas();

        DecimalFormat format=new DecimalFormat("####0.00");
        String fileSize= CacheCleanUtils.getTotalCacheSize(getActivity());
        mTxtFileSize.setText(fileSize);
        // The listener is set through a static call on CleanCacheDialog; after a clean, the new
        // size it passes replaces the text, while null keeps the old size shown.
        CleanCacheDialog.setListener(new CleanCacheDialog.CacheCleanListener() {
            @Override
            public void cleanSuccess(String size) {
                if (size!=null){
                    mTxtFileSize.setText(size);
                        Log.i(TAG, "format.format(fileSize) ===="+size);
                }
            }
        });

        // manage must exist before getUserInfo runs, because the request callback writes the
        // profile into it.
        manage = new DBManage(mActivity);
        // Registering lets requestPerson receive UpdatePersonEvent; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dot is hidden first, and the fetch may show it again when isReply is 1; the cache
        // size is re-read so the figure is current on every return.
        setPointShow(false);
        getUserInfo(manage);

        String fileSize= CacheCleanUtils.getTotalCacheSize(getActivity());
        mTxtFileSize.setText(fileSize);
    }

    /**
     * Delivered on the main thread; any non-null UpdatePersonEvent refetches the whole profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestPerson(UpdatePersonEvent updateMessageEvent) {
        if (updateMessageEvent != null) {
            getUserInfo(manage);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intentEdit;
        Intent intentForum;
        Intent intentEvent;
        Intent intentPassword;
        // The house row and the edit icon share one case, and both open the profile editor. All
        // targets except the phone and about screens are started with FLAG_ACTIVITY_NEW_TASK. The
        // clean and logout rows show dialogs rather than activities, the clean dialog reports back
        // through the listener set in initDatas, and unknown ids do nothing.
        switch (v.getId()) {
            case R.id.iv_phone:
                startActivity(new Intent(getContext(), NumberPassActivity.class));
                break;
            case R.id.ll_house_info:
            case R.id.person_image_edit:
                intentEdit = new Intent(getActivity(), EditPersonActivity.class);
                intentEdit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentEdit);
                break;
            case R.id.person_line_forum:
                intentForum = new Intent(getActivity(), FavoritesActivity.class);
                intentForum.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentForum);
                break;
            case R.id.person_line_activity:
                intentEvent = new Intent(getActivity(), MyEventActivity.class);
                intentEvent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentEvent);
                break;
            case R.id.person_line_deal:
                Intent intent = new Intent(getActivity(), MyTradeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.person_line_notice:
                startActivity(new Intent(getActivity(), MessageNotificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.person_line_password:
                intentPassword = new Intent(getActivity(), ModifyPasswordActivity.class);
                intentPassword.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentPassword);
                break;
            case R.id.person_line_advice:
                Intent startAdvice = new Intent(getActivity(), SuggestionActivity.class);
                startAdvice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startAdvice);
                break;
            case R.id.person_line_about:
                Intent intentAbout = new Intent(getActivity(),AboutUsActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.person_line_clean:
                CleanCacheDialog.show(getFragmentManager());
                break;
            case R.id.person_btn_login_out:
                LoginOutDialog.show(getFragmentManager());
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the profile and, on success, copies it to the database, preferences, views and push
     * alias; the DBManage to write to is passed in rather than read from the field.
     */
    public void getUserInfo(final DBManage mManage) {
        HttpPersonRequest.requestUserInfo(new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean data) {
                // The main screen re-created after a turn asks its own new instance, whose view is
                // never made; the instance shown asks as well.
                if (mImagePersonSex == null) {
                    return;
                }
                UserInfoBean  mData = (UserInfoBean) data;
                Log.i(TAG,"请求参数 ======"+mData.toString());
                // Only code "00000" counts as success; any other code leaves everything as it was.
                if (mData != null && TextUtils.equals(mData.getCode(), "00000")) {
                    // Six fields are copied from the response into a new UserInfo before it is
                    // stored and drawn.
                    mUserInfo = new UserInfoBean.UserInfo();

                    mUserInfo.setUserName(mData.getData().getUserName());
                    mUserInfo.setPictureUrl(mData.getData().getPictureUrl());
                    mUserInfo.setUserGender(mData.getData().getUserGender());
                    mUserInfo.setAcctName(mData.getData().getAcctName());
                    mUserInfo.setType(mData.getData().getType());
                    mUserInfo.setIsReply(mData.getData().getIsReply());

                    mManage.addUserInfo(mUserInfo);
                    // user_type is saved to preferences only when the type is present and the
                    // fragment still has its activity.
                    if (mData.getData().getType() != null) {
                        if (mActivity != null) {
                            ShareperencesUtils.put(mActivity, "user_type", mData.getData().getType());
                        }
                    }
                    setUserInfo(mUserInfo);


                    String userPhone = mUserInfo.getAcctName();
                    LogUtils.s("userPhone:" + userPhone);
                    // The JPush sequence number is the account name minus its last character,
                    // parsed as an int: "12345" gives 1234. A null, non-numeric or too-short name,
                    // or one above Integer.MAX_VALUE, throws; the exception is caught and the
                    // default 1 is kept.
                    int phone = 1;

                    try {
                        phone = Integer.parseInt(userPhone.substring(0, userPhone.length() - 1));
                    } catch (Exception e) {

                    }

                    // The account name is set as the JPush alias and then queried back with the
                    // same sequence number.
                    JPushInterface.setAlias(UIUtils.getContext(), phone, userPhone);
                    JPushInterface.getAlias(UIUtils.getContext(), phone);

                }
            }

            @Override
            public void onFailed() {
                // The failure toast is skipped when the fragment has no activity or that activity
                // is finishing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    ToastUtils.showToast(mActivity, getResources().getString(R.string.request_fail), 0);
                }
            }
        });
    }

    /**
     * Draws the profile into the views; null info does nothing, and each field below leaves its
     * view unchanged when the value is absent or unmatched.
     */
    private void setUserInfo(UserInfoBean.UserInfo info) {
        if (info != null) {

            if (!TextUtils.isEmpty(info.getPictureUrl())) {
                PicLoadUtils.loadHeadPic(UIUtils.getContext(), info.getPictureUrl(), mCircleHeadImage);
            } else {
                PicLoadUtils.loadHeadPic(UIUtils.getContext(), info.getPictureUrl(), mCircleHeadImage);
            }
            if (!TextUtils.isEmpty(info.getUserName())) {
                if (mTxtName != null) {
                    mTxtName.setText(info.getUserName());
                }

            }

            // Only the male and female constants set an icon; null or any other value keeps the
            // current one.
            if (info.getUserGender() != null) {
                if (info.getUserGender() == ConstantsValue.SELECT_MALE) {
                    mImagePersonSex.setImageResource(R.drawable.man);
                } else if (info.getUserGender() == ConstantsValue.SELECT_FEMALE) {
                    mImagePersonSex.setImageResource(R.drawable.woman);
                }

            }

            // Type 1 or 2 shows owner, 3 shows non-owner; a missing type leaves the label as it is,
            // a non-numeric one throws NumberFormatException.
            if (info.getType() != null && (Integer.parseInt(info.getType()) == 1 || Integer.parseInt(info.getType()) == 2)) {
                mTxtHouse.setText("业主");
                mTxtHouse.setBackgroundResource(R.drawable.drawable_text_view_db8277);
            } else if (info.getType() != null && Integer.parseInt(info.getType()) == 3) {
                mTxtHouse.setText("非业主");
                mTxtHouse.setBackgroundResource(R.drawable.drawable_text_view_gray);
            }

            // isReply 1 shows the notice dot and 0 hides it; any other value leaves it as onResume
            // set it.
            if (info.getIsReply() == 1) {
                setPointShow(true);
            } else if (info.getIsReply() == 0) {
                setPointShow(false);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in initDatas, so EventBus stops delivering to
        // this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private void setPointShow(boolean isShow) {
        // INVISIBLE keeps the dot's space in the layout, so showing or hiding it does not shift
        // the row.
        mIvPersonNoticePoint.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }
}
