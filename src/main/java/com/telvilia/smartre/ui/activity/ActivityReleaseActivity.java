/*
 * Screen for writing and publishing an event: title, place, participant limit, start, end and
 * sign-up deadline, contact name, phone, description, up to nine photos and map coordinates.
 * Tapping the title-bar submit button runs localCheck, which validates the inputs and copies them
 * into the mSubmit fields. doActivityRelease then uploads any photos first and passes the returned
 * picture ids to onSubmitAction, which posts everything through Retrofit and hands the reply to
 * dealWithData. Photos live in mPhotoInfos, shared by the picker callback and IssueAdapter, and
 * deletions arrive as EventBus events. Location goes through a GPS-settings check, a runtime
 * permission request and MapActivity, whose result fills the coordinate fields.
 */
package com.telvilia.smartre.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.UploadImageBean;
import com.telvilia.smartre.comment.AfterTextChangedWatcher;
import com.telvilia.smartre.event.PictureRemoveEvent;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.IssueAdapter;
import com.telvilia.smartre.ui.dialog.PromptBoxDialog;
import com.telvilia.smartre.ui.dialog.QuitEditDialog;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.FileUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.PermissionUtil;
import com.telvilia.smartre.utils.RegexUtils;
import com.telvilia.smartre.utils.TextCheckUtils;
import com.telvilia.smartre.utils.ThreadUtils;
import com.telvilia.smartre.utils.TimeUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动发布页面
 *
 */

public class ActivityReleaseActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    @Bind(R.id.et_activity_release_title)
    EditText mEtActivityReleaseTitle;
    @Bind(R.id.et_activity_release_address)
    EditText mEtActivityReleaseAddress;
    @Bind(R.id.et_activity_release_number)
    EditText mEtActivityReleaseNumber;
    @Bind(R.id.tv_activity_release_time_start)
    TextView mTvActivityReleaseTimeStart;
    @Bind(R.id.tv_activity_release_time_end)
    TextView mTvActivityReleaseTimeEnd;
    @Bind(R.id.tv_activity_release_time_close)
    TextView mTvActivityReleaseTimeClose;
    @Bind(R.id.et_activity_release_name)
    EditText mEtActivityReleaseName;
    @Bind(R.id.et_activity_release_phone)
    EditText mEtActivityReleasePhone;
    @Bind(R.id.et_activity_release_desc)
    EditText mEtActivityReleaseDesc;
    @Bind(R.id.rv_activity_release_photo)
    RecyclerView mRvActivityReleasePhoto;
    @Bind(R.id.sv_activity_release)
    ScrollView mSvActivityRelease;
    @Bind(R.id.ll_activity_release)
    LinearLayout mLlActivityRelease;
    @Bind(R.id.tv_activity_release_title_count)
    TextView mTvActivityReleaseTitleCount;
    @Bind(R.id.tv_activity_release_desc_count)
    TextView mTvActivityReleaseDescCount;
    @Bind(R.id.tv_pic_num)
    TextView tv_pic_num;//已添加图片数量

    /**
     * One picker per time field; each writes its chosen time into the TextView given to show, and
     * that label text is what localCheck later reads as the value.
     */
    private TimePickerView mTimePickTimeStart;
    private TimePickerView mTimePickTimeEnd;
    private TimePickerView mTimePickTimeClose;


    /**
     * Snapshot of the form taken by localCheck, field by field; onSubmitAction reads these, so
     * they hold current input only after a check that passed.
     */
    private String mSubmitTitle;
    private String mSubmitAddress;
    private String mSubmitNumberStr;
    private String mSubmitStart;
    private String mSubmitEnd;
    private String mSubmitClose;
    private String mSubmitName;
    private String mSubmitPhone;
    private String mSubmitDesc;

    /**
     * Set only from MapActivity's result in onActivityResult; they stay 0 when no place was picked
     * and are sent anyway.
     */
    private double mSubmitLongitude;
    private double mSubmitLatitude;
    /**
     * chosePhotos clears and refills this one instance, and it is also passed to the gallery as
     * the preselected set and to the adapter.
     */
    private List<PhotoInfo> mPhotoInfos;
    private IssueAdapter mAdapter;
    /**
     * Subscription of the publish request, kept so onDestroy can cancel it while it is still
     * running.
     */
    private Disposable mDisposable;
    /**
     * Request code for the system location settings screen; on return, doLocationAction runs again
     * in its non-first mode.
     */
    private int GPS_REQUEST_CODE = 22;
    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        // The layout has to be set before ButterKnife.bind, which looks up every bound id in it;
        // the EventBus registration here is matched by unregister in onDestroy.
        setContentView(R.layout.activity_activity_release);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

    }


    /**
     * Writes the adapter's count from getPicNumWithoutPicBtn over the cap of nine, e.g. 4 gives
     * "4/9"; the null checks let it be called before the adapter exists.
     */
    private void updatePicNum(){
        if (tv_pic_num!=null&&mAdapter!=null){
            tv_pic_num.setText(mAdapter.getPicNumWithoutPicBtn()+"/9");
        }
    }

    @Override
    public void initView() {
        initTitle("活动发布");
        isSubmit(true);
        hideSoftInput(mLlActivityRelease, this);
        mPhotoInfos = new ArrayList<>();
        // Three columns, with vertical scrolling turned off so the grid does not scroll by itself
        // inside the outer ScrollView, which moves the whole form instead.
        mRvActivityReleasePhoto.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                // 禁止滑动
                return false;
            }
        });
        mAdapter = new IssueAdapter(mPhotoInfos, this);
        mAdapter.setAddPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePhotos();
            }
        });
        // After a delete, the adapter is asked to restore its add-picture slot and redraw, then
        // the counter is refreshed.
        mAdapter.setDelPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mAdapter.addPicBtnToList();
                mAdapter.notifyDataSetChanged();
                updatePicNum();

            }
        });
        mAdapter.setList(mPhotoInfos);
        mRvActivityReleasePhoto.setAdapter(mAdapter);
        updatePicNum();
    }

    @Override
    public void initListener() {
        // The description box sits inside the ScrollView: while a finger is down the parent is
        // told not to intercept, so drags scroll the box's own text, and the block is lifted on
        // ACTION_UP. Returning false keeps normal EditText touch handling.
        mEtActivityReleaseDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        // Live counter on the trimmed title, e.g. 21 characters show "21 / 20" in red; it only
        // warns, and the limit is enforced in localCheck.
        mEtActivityReleaseTitle.addTextChangedListener(new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().trim().length();
                mTvActivityReleaseTitleCount.setTextColor(Color.parseColor(length > 20 ? "#ff0000" : "#999999"));
                mTvActivityReleaseTitleCount.setText(length + " / 20");
            }
        });

        // Same scheme for the description, with a limit of 500.
        mEtActivityReleaseDesc.addTextChangedListener(new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().trim().length();
                mTvActivityReleaseDescCount.setText(length + " / 500");
                mTvActivityReleaseDescCount.setTextColor(Color.parseColor(length > 500 ? "#ff0000" : "#999999"));
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The pickers take their range from the moment this runs, so times before the screen
        // opened cannot be chosen.
        initTimePicker();
    }

    @OnClick({R.id.iv_activity_release_address, R.id.ll_activity_release_time_start,
            R.id.ll_activity_release_time_end,
            R.id.ll_activity_release_time_close, R.id.layout_add_pic})
    public void onViewClicked(View view) {
        // Every bound click view comes here; each time row opens its picker with the TextView it
        // should fill.
        switch (view.getId()) {
            case R.id.iv_activity_release_address:
                doLocationAction(true);
                break;
            case R.id.ll_activity_release_time_start:
                // The TextView passed here comes back as v in onTimeSelect, which is how one
                // shared callback knows which label to write.
                mTimePickTimeStart.show(mTvActivityReleaseTimeStart);
                break;
            case R.id.ll_activity_release_time_end:
                mTimePickTimeEnd.show(mTvActivityReleaseTimeEnd);
                break;
            case R.id.ll_activity_release_time_close:
                mTimePickTimeClose.show(mTvActivityReleaseTimeClose);
                break;
            case R.id.layout_add_pic:
                chosePhotos();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The submit button sits in the title bar that BaseActivity handles, so it arrives through
        // onClick and not through the bound handler.
        if (v.getId() == R.id.title_submit) {
            doActivityRelease();
        }

    }

    /**
     * The progress dialog is shown before validation, so each early exit dismisses it. With
     * photos, submission waits for the upload and continues from its success callback with the
     * returned ids; without photos it submits at once with null ids.
     */
    private void doActivityRelease() {
        UIUtils.showDialog(mContext,"正在提交");
        boolean isLocalCheck = localCheck();
        if (!isLocalCheck) {
            LogUtils.s("校验不通过");
            UIUtils.dismissDialog();
            return;
        }
        ArrayList<File> files = new ArrayList<>();
        //传集合无控件数据
        List<PhotoInfo> mPhotoInfos = mAdapter.createListWithoutAddPicBtn();
        for (PhotoInfo photoInfo : mPhotoInfos) {
            files.add(new File(photoInfo.getPhotoPath()));
        }

        if (files.size() > 0) {
            HttpRequest.uploadImage("https://api.example/app/activity/v1/uploadImage", files, new OnRequestListener() {
                @Override
                public void onSuccess(CommonBean commonBean) {
                    UploadImageBean imageBean = (UploadImageBean) commonBean;
                    UIUtils.dismissDialog();
                    // Any code other than "00000" counts as failure and is shown through
                    // CodeUtils, and the form is not submitted.
                    if(!imageBean.getCode().equals("00000")){
                            CodeUtils.show(UIUtils.getContext(), imageBean.getCode());
                            return;
                    }

                    LogUtils.s("imageBean = [" + imageBean + "]");
                    // getData is the value the publish request sends as activityPicIds.
                    onSubmitAction(imageBean.getData());
                }

                @Override
                public void onFailed() {
                    Toast.makeText(mContext, "上传图片失败", Toast.LENGTH_SHORT).show();
                    UIUtils.dismissDialog();
                }
            });
        } else {
            onSubmitAction(null);
        }
    }

    /**
     * data is null when no photos were attached.
     */
    private void onSubmitAction(String data) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activityTitle", mSubmitTitle);
        map.put("activityAddress", mSubmitAddress);
        map.put("maxNumber", mSubmitNumberStr);
        // The pickers produce "yyyy-MM-dd HH:mm", so ":00" adds the seconds, e.g. "... 14:30"
        // becomes "... 14:30:00".
        map.put("startTime", mSubmitStart + ":00");
        map.put("endTime", mSubmitEnd + ":00");
        map.put("joinDeadline", mSubmitClose + ":00");
        map.put("activityContact", mSubmitName);
        map.put("contactPhone", mSubmitPhone);
        map.put("activityDesc", mSubmitDesc);
        map.put("activityPicIds", data);
        map.put("longitude", mSubmitLongitude);
        map.put("latitude", mSubmitLatitude);
        Gson gson = new Gson();
        // This JSON string is only logged; the request body is built from the map itself by
        // mapToRequestBody.
        String json = gson.toJson(map);
        LogUtils.s("发布活动入参：" + json);
        //开始请求接口
        RetrofitManager retrofitManager = RetrofitManager.getInstance(UIUtils.getContext());
        ResponseApi api = retrofitManager.createApi(ResponseApi.class);
        // The call runs on the io scheduler and its callbacks on the main thread, because they
        // touch the dialog, toasts and the activity.
        api.requestReleaseAction(retrofitManager.mapToRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.s("start");
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonBean value) {
                        System.out.println("value = [" + value + "]");
                        dealWithData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("e = [" + e + "]");
                        UIUtils.dismissDialog();
                        // Transport errors end here; server-side failures arrive through onNext
                        // with a non-success code.
                        Toast.makeText(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("end");
                        UIUtils.dismissDialog();
                    }
                });

    }

    /**
     * 处理返回数据
     *
     * @param commonBean
     */
    private void dealWithData(CommonBean commonBean) {
        // A null reply counts as a failed publish.
        if (commonBean == null) {
            Toast.makeText(mContext, "活动发布失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!commonBean.getCode().equals("00000")){
                CodeUtils.show(mContext, commonBean.getCode());
                return;
        }

        // Result code 222 tells the calling screen that an event was published; it has to be set
        // before finish for the caller to receive it.
        setResult(222, new Intent());
        PromptBoxDialog.show(getSupportFragmentManager(),1, "恭喜您，发布成功", false);
        // finish is delayed by 1000 ms so the success prompt is seen before the screen closes.
        ThreadUtils.runSleepThread(1000, new Runnable() {
            @Override
            public void run() {
                ActivityReleaseActivity.this.finish();
            }
        });
    }

    /**
     * 发起请求前本地校验
     *
     * @return true通过 false不通过
     */
    private boolean localCheck() {
        // Each field is read, stored in its mSubmit field and checked in screen order, and the
        // method stops at the first failure with a toast; mSubmit fields after that point keep
        // their older values.
        mSubmitTitle = mEtActivityReleaseTitle.getText().toString().trim();
        boolean isHasEmoji = TextCheckUtils.hasEmoji(mSubmitTitle);
        if(isHasEmoji){
            ToastUtils.showShortToast("标题不能含有表情");
            return false;
        }
        if (TextUtils.isEmpty(mSubmitTitle)) {
            Toast.makeText(mContext, "活动主题不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A false result from RegexUtils.isSpecialCharacters rejects the text, and the toast names
        // the characters that are not allowed.
        if (!RegexUtils.isSpecialCharacters(mSubmitTitle)) {
            Toast.makeText(mContext, "活动主题不能输入\\<>'\"%", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The trimmed length is compared, matching the live counter.
        if (mSubmitTitle.length() > 20) {
            Toast.makeText(mContext, "活动主题不能超过20个字", Toast.LENGTH_SHORT).show();
            return false;
        }
        mSubmitAddress = mEtActivityReleaseAddress.getText().toString().trim();
        if (TextUtils.isEmpty(mSubmitAddress)) {
            Toast.makeText(mContext, "活动地点不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!RegexUtils.isSpecialCharacters(mSubmitAddress)) {
            Toast.makeText(mContext, "活动地点不能输入\\<>'\"%", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mSubmitAddress.length() > 50) {
            Toast.makeText(mContext, "活动地点不能超过50个字", Toast.LENGTH_SHORT).show();
            return false;
        }

        mSubmitNumberStr = mEtActivityReleaseNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mSubmitNumberStr)) {
            Toast.makeText(mContext, "人数限制不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            // Non-numeric input, or input too large for an int, throws and gets the same message
            // as a value outside 1 to 1000, so "0", "abc" and "1001" are all rejected.
            int number = Integer.parseInt(mSubmitNumberStr);
            if (number < 1 || number > 1000) {
                Toast.makeText(mContext, "人数限制必须在1~1000之内", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "人数限制必须在1~1000之内", Toast.LENGTH_SHORT).show();
            return false;
        }
        mSubmitStart = mTvActivityReleaseTimeStart.getText().toString();
        // A label that still shows the placeholder text means no time was picked.
        if (TextUtils.equals(mSubmitStart, "请选择")) {
            Toast.makeText(mContext, "开始时间不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        mSubmitEnd = mTvActivityReleaseTimeEnd.getText().toString();
        if (TextUtils.equals(mSubmitEnd, "请选择")) {
            Toast.makeText(mContext, "结束时间不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        mSubmitClose = mTvActivityReleaseTimeClose.getText().toString();
        if (TextUtils.equals(mSubmitClose, "请选择")) {
            Toast.makeText(mContext, "截止时间不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        long now = new Date().getTime();
        long startTimeMillis = TimeUtils.string2Millis(mSubmitStart, "yyyy-MM-dd HH:mm");
        long endTimeMillis = TimeUtils.string2Millis(mSubmitEnd, "yyyy-MM-dd HH:mm");
        long closeTimeMillis = TimeUtils.string2Millis(mSubmitClose, "yyyy-MM-dd HH:mm");
        // TimeUtils.string2Millis gives -1 when the text does not parse, and that is reported as a
        // format error.
        if (startTimeMillis == -1 || endTimeMillis == -1 || closeTimeMillis == -1) {
            Toast.makeText(mContext, "时间格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Start and deadline must not lie in the past, and neither may be later than the end;
        // start and deadline are not compared with each other. The comparisons are strict, so
        // equal times pass. E.g. start 10:00, end 12:00 and deadline 13:00 on the same day fails
        // the last check.
        if (now > startTimeMillis) {
            Toast.makeText(mContext, "开始时间不能小于当前时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (startTimeMillis > endTimeMillis) {
            Toast.makeText(mContext, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (now > closeTimeMillis) {
            Toast.makeText(mContext, "报名截止时间不能小于当前时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (closeTimeMillis > endTimeMillis) {
            Toast.makeText(mContext, "结束时间不能小于报名截止时间", Toast.LENGTH_SHORT).show();
            return false;
        }

        mSubmitName = mEtActivityReleaseName.getText().toString().trim();
        if (TextUtils.isEmpty(mSubmitName)) {
            Toast.makeText(mContext, "联系人不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only letters, CJK ideographs from U+4E00 to U+9FA5 and whitespace match; the pattern
        // allows up to 20 characters, and the next check caps the length at 10.
        if (!mSubmitName.matches("^[a-zA-Z\\u4e00-\\u9fa5\\s]{1,20}$")) {
            Toast.makeText(mContext, "联系人只能输入中文、英文和空格", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mSubmitName.length() > 10) {
            Toast.makeText(mContext, "联系人不能超过10个字", Toast.LENGTH_SHORT).show();
            return false;
        }
        mSubmitPhone = mEtActivityReleasePhone.getText().toString().trim();
        if (TextUtils.isEmpty(mSubmitPhone)) {
            Toast.makeText(mContext, "联系号码不能为空", Toast.LENGTH_SHORT).show();
            return false;

        }
        // RegexUtils.isMobileExact decides whether the phone number is accepted.
        if (!RegexUtils.isMobileExact(mSubmitPhone)) {
            Toast.makeText(mContext, "联系电话格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The description may be empty; only its length is limited.
        mSubmitDesc = mEtActivityReleaseDesc.getText().toString().trim();

        if (mSubmitDesc.length() > 500) {
            Toast.makeText(mContext, "活动详情描述不能超过500个字", Toast.LENGTH_SHORT).show();
            return false;
        }

        //图片检查
        List<PhotoInfo> mPhotoInfos2  =  mAdapter.createListWithoutAddPicBtn();
        // FileUtils.checkPhoto decides for each path, and the first failing photo ends the check
        // with no toast shown here.
        for (PhotoInfo photoInfo : mPhotoInfos2) {
            String photoPath = photoInfo.getPhotoPath();
           if(!FileUtils.checkPhoto(photoPath,mContext)){
               return false;
           }

        }
        return true;

    }


    /**
     * isFirst is true from the address icon and false on return from the location settings screen,
     * so if GPS is still off a toast is shown instead of reopening the dialog.
     */
    private void doLocationAction(boolean isFirst) {


        if(!PermissionUtil.checkGPSIsOpen(mContext)){
            if(isFirst){
                Bundle bundle = new Bundle();
                bundle.putString("content","您未开启定位，是否前往设置");
                QuitEditDialog.show(getSupportFragmentManager(),bundle);
                // Confirming the dialog opens the system location settings for a result, which
                // onActivityResult handles under GPS_REQUEST_CODE.
                QuitEditDialog.setOnQuitEditListener(new QuitEditDialog.OnQuitEditListener() {
                    @Override
                    public void onQuitEdit() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent,GPS_REQUEST_CODE);
                    }
                });
            }else{
                ToastUtils.showShortToast("尚未打开定位");
            }
            return;
        }

        // A runtime permission is needed only from API 23; below that MapActivity opens directly.
        // Request code 100 is answered in onRequestPermissionsResult, and 111 marks the map
        // result.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
            } else {
                Intent intent = new Intent(ActivityReleaseActivity.this, MapActivity.class);
                startActivityForResult(intent, 111);
            }
        } else {
            Intent intent = new Intent(ActivityReleaseActivity.this, MapActivity.class);
            startActivityForResult(intent, 111);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The map opens only when request 100 comes back with its first permission granted; every
        // other outcome, including other request codes, shows the not-granted toast.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(ActivityReleaseActivity.this, MapActivity.class);
            startActivityForResult(intent, 111);
        } else {
            Toast.makeText(ActivityReleaseActivity.this, "尚未获得定位权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * mPhotoInfos is passed as the selected set, so the gallery shows the current choices and
     * returns the complete new selection, which is why the callback clears and refills the list.
     */
    private void chosePhotos() {
        //配置功能
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setSelected(mPhotoInfos)//添加过滤集合
                .setMutiSelectMaxSize(9)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .build();

        GalleryFinal.openGalleryMuti(160, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                mPhotoInfos.clear();
                mPhotoInfos.addAll(resultList);
                // Drops files over 20 MB (20*1024*1024 = 20,971,520 bytes). remove(i--) steps back
                // because the next element shifts into index i; e.g. with [25 MB, 3 MB] the first
                // is removed, i comes back to 0, and the 3 MB photo is still checked.
                for (int i = 0; i < mPhotoInfos.size(); i++) {
                    PhotoInfo photoInfo =  mPhotoInfos.get(i);
                    File file = new File(photoInfo.getPhotoPath());
                    if(file.length()> 20*1024*1024L){
                        mPhotoInfos.remove(i--);
                        ToastUtils.showShortToast("单个图片大于20M无法上传");
                    }

                }
                if (mAdapter != null) {
                    mAdapter.setList( mPhotoInfos );
                    mAdapter.notifyDataSetChanged();
                    updatePicNum();
                    // Once the grid has been laid out with the new items, the listener removes
                    // itself so it runs only once, then posts a scroll to the bottom so the larger
                    // grid is in view.
                    ViewTreeObserver vto = mRvActivityReleasePhoto.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            mRvActivityReleasePhoto.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            mSvActivityRelease.post(new Runnable() {

                                @Override
                                public void run() {
                                    mSvActivityRelease.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                    });
                }

            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The map returns coordinates as double extras, and missing extras become 0; a result with
        // no data leaves the earlier coordinates in place.
        if (requestCode == 111 && data != null) {
            mSubmitLongitude = data.getDoubleExtra("longitude", 0);
            mSubmitLatitude = data.getDoubleExtra("latitude", 0);
            Log.i("经纬度 ------- ", "经纬度-------" + mSubmitLongitude);
            Log.i("经纬度 ------- ", "经纬度-------" + mSubmitLatitude);
        } else if (requestCode == GPS_REQUEST_CODE) {
            doLocationAction(false);
        }
    }


    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        // All three pickers share these Calendar objects: the preselected and earliest time is
        // now, and the latest is ten years ahead.
        Date now = new Date();

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(now);

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(now);
        endDate.add(Calendar.YEAR, 10);
        mTimePickTimeStart = createPickTime(selectedDate, startDate, endDate);
        mTimePickTimeEnd = createPickTime(selectedDate, startDate, endDate);
        mTimePickTimeClose = createPickTime(selectedDate, startDate, endDate);
    }

    @NonNull
    private TimePickerView createPickTime(Calendar selectedDate, Calendar
            startDate, Calendar endDate) {
        // v is the view that was passed to show, cast to TextView here, and it receives the time
        // formatted by getTime.
        return new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView tv = (TextView) v;
                tv.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分，不显示秒
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)//设置分割线的颜色
                .setContentSize(21)
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setBackgroundId(0x33000000) //设置外部遮罩颜色
                .setDecorView(null)
                .isDialog(false)//是否显示为对话框样式
                .isCyclic(false)//是否循环滚动

                .setContentSize(16)//滚轮文字大小
                .setLineSpacingMultiplier(1.8f)
                .build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // This pattern must stay the same as the one in localCheck; otherwise string2Millis
        // returns -1 and submission is refused.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
        return format.format(date);
    }


    //删除图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePhoto(PictureRemoveEvent eventProtocol) {
        // EventBus delivers this on the main thread. The position goes to the adapter's
        // deleteListEx, then the add slot is restored and the counter refreshed, as in the
        // adapter's delete listener.
        int position = eventProtocol.getPosition();
       if(mAdapter!=null){
           mAdapter.deleteListEx(position);
           mAdapter.addPicBtnToList();
           mAdapter.notifyDataSetChanged();
           updatePicNum();
       }
    }

    @Override
    public void backPressAction() {
        // Back always asks for confirmation, and finish runs only when the user confirms in
        // QuitEditDialog.
        QuitEditDialog.show(getSupportFragmentManager(),new Bundle());
        QuitEditDialog.setOnQuitEditListener(new QuitEditDialog.OnQuitEditListener() {
            @Override
            public void onQuitEdit() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // After super.onDestroy, the screen leaves EventBus and unbinds its views, then disposes
        // an unfinished publish request so its callbacks do not run against the destroyed screen.
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        //取消正在请求中的请求
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
