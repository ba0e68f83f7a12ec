/*
 * Runs a repair-request form: the user picks an authorized house from a fetched list, picks a
 * child type from a two-level type list, writes a description of up to 100 characters, attaches up
 * to 9 photos and may pick an appointment time. Submitting closes the keyboard, validates through
 * checkInput, uploads any photos, then passes the returned picture id string to the add-repair
 * request. Panel taps set curHouse and curType, which validation and submission read; isSubmit
 * blocks repeat submits from the first attempt until a failure resets it. When the host is a
 * RepairActivity, it validates and supplies the contact and phone, and it receives the chosen
 * house's applicant name. initView binds views and registers for EventBus photo-removal events;
 * onDestroyView undoes both and cancels tagged requests.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.HouseAuthBean;
import com.telvilia.smartre.bean.result.OrderType;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.event.PictureRemoveEvent;
import com.telvilia.smartre.http.HttpHouseRequest;
import com.telvilia.smartre.http.HttpRepairRequest;
import com.telvilia.smartre.http.OnRequestCallback;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.interfaces.OnClickItemListener;
import com.telvilia.smartre.mvp.view.adapter.HouseListAdapter;
import com.telvilia.smartre.ui.activity.RepairActivity;
import com.telvilia.smartre.ui.activity.RepairCenterActivity;
import com.telvilia.smartre.ui.adapter.IssueAdapter;
import com.telvilia.smartre.ui.adapter.TypeListAdapter;
import com.telvilia.smartre.ui.dialog.PromptBoxDialog;
import com.telvilia.smartre.ui.fragment.lazy.TFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ImeUtil;
import com.telvilia.smartre.utils.ListUtil;
import com.telvilia.smartre.utils.RegexUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okhttputils.OkHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends TFragment {

    @Bind(R.id.layout_house)
    View layout_house;
    @Bind(R.id.tv_house)
    TextView tv_house;
    @Bind(R.id.layout_type)
    View layout_type;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_desc_num)
    TextView tv_desc_num;
    @Bind(R.id.et_desc)
    EditText et_desc;
    @Bind(R.id.tv_pic_num)
    TextView tv_pic_num;
    @Bind(R.id.rv_pics)
    RecyclerView rv_pics;
    @Bind(R.id.layout_date)
    View layout_date;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.btn_center)
    View btn_center;
    @Bind(R.id.btn_repair)
    View btn_repair;
    @Bind(R.id.layout_houses)
    View layout_houses;
    @Bind(R.id.rv_houses)
    RecyclerView rv_houses;
    @Bind(R.id.layout_types)
    View layout_types;
    @Bind(R.id.rv_types)
    RecyclerView rv_types;
    @Bind(R.id.flowlayout)
    TagFlowLayout flowlayout;

    /**
     * Request code passed to the multi-select gallery call in onViewClicked.
     */
    private int REQUEST_CODE_GALLERY = 0;
    /**
     * The same list instance is given to IssueAdapter, and each gallery result replaces its
     * contents.
     */
    List<PhotoInfo> mPhotoInfos = new ArrayList<PhotoInfo>();

    private TimePickerView mTimePickerView;
    private List<HouseAuthBean.DataBean> houseList;
    private HouseListAdapter mHouseListAdapter;
    /**
     * Both selections stay null until the user picks one, or selectFirstHouse picks a house;
     * checkInput refuses to submit while either is null.
     */
    private OrderType curType;
    private HouseAuthBean.DataBean curHouse;
    private IssueAdapter mAdapter;
    private List<OrderType> typeList;
    private TypeListAdapter mTypeListAdapter;
    /**
     * Index of the highlighted parent type; it starts at 0, so the first time the type panel
     * opens, the first parent's children are shown.
     */
    private int idxOfParentList;
    LayoutInflater mInflater;
    /**
     * Shared by display and parsing: getTime formats with it and checkInput and submitForm parse
     * tv_date's text back with it, so both must use the same pattern.
     */
    private DateFormat dateFormat;
    /**
     * Set when an upload or submit starts and cleared only on failure, so a second tap on the
     * repair button returns early in the meantime.
     */
    private boolean isSubmit;
    /**
     * These four values are captured by checkInput just before submission and sent by submitForm.
     */
    private String contact;
    private String phone;
    private String desc;
    private String date;

    public static Fragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragmnet_personal;
    }

    /**
     * Binding must run first because every later step here touches bound views. Registering with
     * EventBus is paired with the unregister in onDestroyView.
     */
    @Override
    protected void initView(View mContentView, Bundle mSavedInstanceState) {
        ButterKnife.bind(this, mContentView);
        EventBus.getDefault().register(this);

        initTimePicker();
        initPhotoPicker();

        et_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the trimmed length. For example, typing "abc  " shows 3/100,
                // and 101 visible characters switch the counter to the second color. This matches
                // the 100-character limit that checkInput enforces on the trimmed text.
                int length = s.toString().trim().length();
                tv_desc_num.setText(length + "/100");
                tv_desc_num.setTextColor(Color.parseColor(length > 100 ? "#ff0000" : "#2a2a2a"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Restores the house label when curHouse is already set, for instance when the view is
        // rebuilt while this fragment instance keeps its fields.
        if (curHouse != null) {
            tv_house.setText(curHouse.getHouseName());
        }

        // The house overlay consumes every touch on itself and hides, so tapping outside the list
        // dismisses it. The type overlay below behaves the same way.
        layout_houses.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layout_houses.setVisibility(View.GONE);
                return true;
            }
        });
        rv_houses.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        layout_types.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layout_types.setVisibility(View.GONE);
                return true;
            }
        });
        rv_types.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // A tag tap picks a child of the parent highlighted at idxOfParentList, sets curType and
        // shows its name. The bounds and null checks ignore taps that do not map to a child.
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                layout_types.setVisibility(View.GONE);
                OrderType parentOrderType = mTypeListAdapter.getItem(idxOfParentList);
                if (parentOrderType != null) {
                    List<OrderType> children = parentOrderType.getChildren();
                    if (children != null && position >= 0 && position < children.size()) {
                        OrderType bean = children.get(position);
                        if (bean != null) {
                            curType = bean;
                            tv_type.setText(bean.getTypeName());
                        }
                    }
                }
                return true;
            }
        });

        // Fetches houses on open without showing the panel (showFlag false), so the callback only
        // auto-selects the first house.
        loadHouseView(false);
    }
    /**
     * 照片
     */
    private void initPhotoPicker() {
        //图片列表
        rv_pics.setLayoutManager(new GridLayoutManager(mContext, 3));

        // Supplies the add-picture tile that opens the gallery, and a delete listener that
        // restores that tile and refreshes the count.
        mAdapter = new IssueAdapter(mPhotoInfos, mContext);

        mAdapter.setAddPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击添加图片
                onViewClicked();
            }
        });
        mAdapter.setDelPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.addPicBtnToList();
                mAdapter.notifyDataSetChanged();
                updatePicNum();
            }
        });
        mAdapter.setList(mPhotoInfos);
        rv_pics.setAdapter(mAdapter);

        updatePicNum();
    }

    /**
     * Preselects the current photos and caps the selection at 9, with camera and preview enabled.
     * The gallery returns the full new selection, not an increment.
     */
    public void onViewClicked() {
        //属性设置
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setSelected(mPhotoInfos)//现有的数据
                .setMutiSelectMaxSize(9)//最多选择张数
                .setEnableCamera(true)//启用照相机
                .setEnablePreview(true)//启用预览
                .build();
        //打开照片
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Clearing before addAll makes the result replace the old selection, which is
                // correct because the gallery was opened with that selection preselected.
                mPhotoInfos.clear();
                mPhotoInfos.addAll(resultList);
                if (mAdapter != null) {
                    mAdapter.setList(mPhotoInfos);
                    mAdapter.notifyDataSetChanged();
                    updatePicNum();
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }

    /**
     * Shows photos counted without the add-picture tile, out of 9. For example, two photos plus
     * the tile show 2/9. The null checks make this a no-op before binding or before the adapter
     * exists.
     */
    private void updatePicNum() {
        if (tv_pic_num != null && mAdapter != null) {
            tv_pic_num.setText(mAdapter.getPicNumWithoutPicBtn() + "/9");
        }
    }
    /**
     * 删除照片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteItme(PictureRemoveEvent pe) {
        // Runs on the main thread for removal events posted while registered. It deletes the photo
        // at the event's position, re-adds the add-picture tile, then refreshes the list and the
        // counter.
        int position = pe.getPosition();
        if (mAdapter != null) {
            mAdapter.deleteListEx(position);
            mAdapter.addPicBtnToList();
            mAdapter.notifyDataSetChanged();
            updatePicNum();
        }
    }

    @OnClick({ R.id.layout_type, R.id.layout_house, R.id.btn_center, R.id.btn_repair, R.id.layout_date})
    public void clickView(View view) {
        // Receives taps on all five clickable views and dispatches by view id.
        switch (view.getId()) {
            // 按钮事件
            case R.id.layout_house:
                loadHouseView(true);
                break;
            case R.id.layout_type:
                loadTypeView();
                break;
            case R.id.layout_date:
                // The picker is shown against tv_date, and its select callback writes the
                // formatted time into the view it receives.
                mTimePickerView.show(tv_date);
                break;
            case R.id.btn_center:
                toRepairCenter();
                break;
            case R.id.btn_repair:
                addRepair();
                break;
        }
    }

    private void toRepairCenter() {
        startActivity(new Intent(mContext, RepairCenterActivity.class));
    }
    /**
     * Hides whichever of the two overlay panels is open, so at most one panel is visible after any
     * load call.
     */
    public void hidePopView() {
        if (layout_houses.getVisibility() == View.VISIBLE) {
            layout_houses.setVisibility(View.GONE);
        }
        if (layout_types.getVisibility() == View.VISIBLE){
            layout_types.setVisibility(View.GONE);
        }
    }
    private void loadTypeView() {
        // Visibility is read before hidePopView runs, so tapping the type row while its panel is
        // open only closes it, which makes the row a toggle.
        boolean isVisibility = layout_types.getVisibility() == View.VISIBLE;
        hidePopView();
        if (!isVisibility) {
            if (typeList != null && !typeList.isEmpty()) {
                showTypeView();
            } else {
                // Types are fetched only when no non-empty list is cached; after that they are
                // reused without another request.
                HttpRepairRequest.requestRepairType(1, new OnRequestCallback<List<OrderType>>() {
                    @Override
                    public void onSuccess(CommonResult<List<OrderType>> result) {
                        List<OrderType> list = result.getData();
                        // The flat response is rebuilt into parents with attached children before
                        // the panel shows it.
                        typeList = getNewOrderTypeList(list);
                        showTypeView();
                    }

                    @Override
                    public void onFailed(String code) {
                        ToastUtils.showLongToast(R.string.request_fail);
                    }
                });
            }
        }
    }

    /**
     * The adapter is created and filled once, so later calls reuse the first fetched list. An
     * empty or missing list shows a toast instead of the panel.
     */
    private void showTypeView() {
        if (typeList != null && !typeList.isEmpty()) {
            if (mTypeListAdapter == null) {
                mTypeListAdapter = new TypeListAdapter(mContext);
                mTypeListAdapter.setOnClickItemListener(new OnClickItemListener() {
                    @Override
                    public void clickItem(int position) {
                        checkParentType(position);
                    }

                    @Override
                    public void longClickItem(int position) {
                    }

                    @Override
                    public void clickSwipeMenu(int position) {
                    }
                });
                mTypeListAdapter.setData(typeList);
            }
            // On first attach, the stored parent index, 0 at first, is highlighted so its children
            // fill the tag layout before any tap.
            if (rv_types.getAdapter() != mTypeListAdapter) {
                rv_types.setAdapter(mTypeListAdapter);
                checkParentType(idxOfParentList);
            }
            layout_types.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showLongToast("暂无个人报修类型");
        }
    }

    /**
     * Records the parent index used by tag clicks, highlights that parent row, and rebuilds the
     * tag layout from its children.
     */
    private void checkParentType(int position) {
        idxOfParentList = position;
        mTypeListAdapter.checkPosition(position);
        List<OrderType> children = mTypeListAdapter.getItem(position).getChildren();
        flowlayout.setAdapter(new TagAdapter<OrderType>(children) {
            @Override
            public View getView(FlowLayout parent, int position, OrderType orderType) {
                if (mInflater == null) {
                    mInflater = LayoutInflater.from(mContext);
                }
                TextView tv = (TextView) mInflater.inflate(R.layout.item_type_child, parent, false);
                tv.setText(orderType.getTypeName());
                // A tag is drawn as selected when its type equals curType, so reopening the panel
                // re-highlights the earlier choice.
                if (orderType.equals(curType)) {
                    onSelected(position, tv);
                } else {
                    unSelected(position, tv);
                }
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                view.setBackgroundResource(R.drawable.shape_round_5_stroke);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(Color.parseColor("#d8b277"));
                }
            }

            @Override
            public void unSelected(int position, View view) {
                view.setBackground(null);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(Color.parseColor("#2a2a2a"));
                }
            }
        });
    }

    /**
     * Two passes: the first keeps every type with an empty parent id as a top-level entry; the
     * second appends each remaining type to its matching parent's children list, creating that
     * list if needed. For example, A with no parent and id 1, B with parent id 1, and C with
     * parent id 9 give [A] with children [B]. C is dropped because no top-level id 9 exists.
     */
    private List<OrderType> getNewOrderTypeList(List<OrderType> list) {
        long start = System.currentTimeMillis();
        int size = list.size();
        List<OrderType> newList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            OrderType orderType = list.get(i);
            if (TextUtils.isEmpty(orderType.getParentId())) {
                newList.add(orderType);
            }
        }
        for (int i = 0; i < size; i++) {
            OrderType orderType = list.get(i);
            if (!TextUtils.isEmpty(orderType.getParentId())) {
                OrderType tempType = new OrderType();
                tempType.setTypeId(orderType.getParentId());
                // The probe carries only the parent id, so whether it matches a parent depends on
                // OrderType.equals.
                int idx = newList.indexOf(tempType);
                if (idx != -1) {
                    OrderType parentType = newList.get(idx);
                    if (parentType.getChildren() == null) {
                        parentType.setChildren(new ArrayList<>());
                    }
                    parentType.getChildren().add(orderType);
                }
            }
        }
        Log.d("tttttttttttttt", "spend:" + (System.currentTimeMillis() - start));
        return newList;
    }

    /**
     * When no list is cached, it falls back to the host RepairActivity's list. The label and the
     * host's repair person are updated only while tv_house is bound.
     */
    public void selectFirstHouse() {
        // 取出第一个数据 作为默认选择
        if (houseList == null || houseList.isEmpty()) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof RepairActivity) {
                houseList = ((RepairActivity) activity).getHouseList();
            }
        }
        if (houseList != null && !houseList.isEmpty()) {
            curHouse = houseList.get(0);
            if (tv_house != null) {
                tv_house.setText(curHouse.getHouseName());
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof RepairActivity) {
                    ((RepairActivity) activity).setRepairPerson(curHouse.getApplicantName());
                }
            }
        }
    }
    /**
     * Toggles like loadTypeView. showFlag only matters on the fetch path, because a cached list is
     * shown directly.
     */
    private void loadHouseView(final Boolean showFlag) {
        boolean isVisibility = layout_houses.getVisibility() == View.VISIBLE;
        hidePopView();
        if (!isVisibility) {
            if (houseList != null && !houseList.isEmpty()) {
                showHouseView();
            } else {
                HttpHouseRequest.getUserAuthHouse(new OnRequestListener() {
                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        HouseAuthBean bean = (HouseAuthBean) commonBean;
                        // Any code other than 00000 is handed to CodeUtils.show, and the list is
                        // left unchanged.
                        if (!TextUtils.equals(bean.getCode(), "00000")) {
                            CodeUtils.show(getActivity(), bean.getCode());
                        } else {
                            houseList = bean.getData();
                            if (showFlag) {
                                showHouseView();
                            }
                            if (houseList != null && houseList.size() > 0) {
                                selectFirstHouse();
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showLongToast(R.string.request_fail);
                    }
                });
            }
        }
    }

    /**
     * The data is reset and the adapter notified on every show, so the list reflects the current
     * houseList.
     */
    private void showHouseView() {
        if (houseList != null && !houseList.isEmpty()) {
            if (mHouseListAdapter == null) {
                mHouseListAdapter = new HouseListAdapter(mContext);
                // Picking a house hides the panel, sets curHouse and its label, and passes its
                // applicant name to a RepairActivity host.
                mHouseListAdapter.setOnClickItemListener(new OnClickItemListener() {
                    @Override
                    public void clickItem(int position) {
                        HouseAuthBean.DataBean bean = mHouseListAdapter.getItem(position);
                        layout_houses.setVisibility(View.GONE);
                        if (bean != null) {
                            curHouse = bean;
                            tv_house.setText(bean.getHouseName());
                            FragmentActivity activity = getActivity();
                            if (activity != null && activity instanceof RepairActivity) {
                                ((RepairActivity) activity).setRepairPerson(bean.getApplicantName());
                            }
                        }
                    }

                    @Override
                    public void longClickItem(int position) {
                    }

                    @Override
                    public void clickSwipeMenu(int position) {
                    }
                });
            }
            if (rv_houses.getAdapter() != mHouseListAdapter) {
                rv_houses.setAdapter(mHouseListAdapter);
            }
            mHouseListAdapter.setData(houseList);
            mHouseListAdapter.notifyDataSetChanged();
            layout_houses.setVisibility(View.VISIBLE);
        } else {
            // With no houses, the user is told so and the host activity is finished, because the
            // form cannot be submitted without a house.
            ToastUtils.showLongToast("您没有认证的房屋");
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 发送上门报修
     */
    private void addRepair() {
        // The keyboard is closed before the isSubmit check, so it closes even when a repeat tap is
        // ignored.
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            ImeUtil.closeKeyBoard(mContext, currentFocus.getWindowToken());
        }
        if (isSubmit) {
            return;
        }
        if (checkInput()) {
            uploadPicThenSubmit();
        }
    }

    private void uploadPicThenSubmit() {
        // Set before any work starts, so taps arriving during the upload are rejected by
        // addRepair.
        isSubmit = true;
        StringBuilder sb = new StringBuilder();
        // The add-picture tile is excluded, so only real photos are turned into files for upload.
        List<PhotoInfo> list = mAdapter.createListWithoutAddPicBtn();
        if (list != null && !list.isEmpty()) {
            // 先上传图片, 拿到图片ID
            UIUtils.showDialog(mContext, getString(R.string.tip_uploading_pic));
            //文件对象List
            List<File> fileList = new ArrayList<>();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                fileList.add(new File(list.get(i).getPhotoPath()));
            }
            HttpRepairRequest.uploadPics(mContext, fileList, new OnRequestCallback<String>() {
                @Override
                public void onSuccess(CommonResult<String> result) {
                    // On success, the dialog text changes and the string returned by the upload is
                    // forwarded as the picture ids.
                    UIUtils.showDialog(mContext, getString(R.string.msg_upload_pic_success));
                    submitForm(result.getData());
                }

                @Override
                public void onFailed(String code) {
                    UIUtils.dismissDialog();
                    isSubmit = false;
                    // A failure with code 44444 skips the toast, but it still dismisses the
                    // dialog, resets isSubmit and cancels the upload-tagged request.
                    if (!"44444".equals(code)) {
                        ToastUtils.showLongToast(R.string.msg_upload_pic_fail);
                    }
                    OkHttpUtils.getInstance().cancelTag("https://api.repairapp.example/app/repair/v1/uploadImage");
                }
            });
        } else {
            // 没有图片, 直接提交
            submitForm(sb.toString());
        }
    }

    private void submitForm(String pictureIds) {
        UIUtils.showDialog(mContext, "正在提交报修信息");
        // format stays null when no date was chosen or parsing fails, and that null is sent as the
        // appointment time.
        String format = null;
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat formatInput = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
            try {
                // Converts the display text back into the yyyy-MM-dd HH:mm pattern. dateFormat is
                // non-null here because checkInput builds it whenever date is non-empty.
                format = formatInput.format(dateFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // curType and curHouse are non-null here because checkInput returned true only after
        // checking both.
        HttpRepairRequest.requestAddRepair(mContext, contact, phone, curType.getTypeId(), curHouse.getHouseId(),
                1, desc, format, pictureIds, new OnRequestCallback() {
                    @Override
                    public void onSuccess(CommonResult result) {
                        UIUtils.dismissDialog();
                        FragmentActivity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            // The prompt is shown, the host is finished, and then the
                            // repair-center activity is started from this fragment.
                            PromptBoxDialog.show(activity.getSupportFragmentManager(), 1, "报修单已提交成功", true);
                            activity.finish();
                            toRepairCenter();
                        }
                    }
                    @Override
                    public void onFailed(String code) {
                        // For codes H1042 and R0008 with exactly one house, the host is finished
                        // and the method returns before the dialog is dismissed or isSubmit is
                        // reset. With more houses, the cached list is dropped so the next house
                        // panel refetches it.
                        if ("H1042".equals(code) || "R0008".equals(code)) {
                            if (houseList != null && houseList.size() == 1) {
                                FragmentActivity activity = getActivity();
                                if (activity != null && !activity.isFinishing()) {
                                    activity.finish();
                                    return;
                                }
                            }
                            houseList = null;
                        }
                        if (!"44444".equals(code)) {
                            // NET_ERROR gets the generic request-failure toast; every other code
                            // except 44444 gets the repair-failed toast.
                            if ("NET_ERROR".equals(code)) {
                                ToastUtils.showLongToast(R.string.request_fail);
                            } else {
                                ToastUtils.showLongToast("报修失败");
                            }
                        }
                        UIUtils.dismissDialog();
                        isSubmit = false;
                    }
                });
    }

    /**
     * 获取开始 结束 时间(指定具体时分)
     */
    private void initTimePicker() {
        //获取当前时间 得到一个model实例
        Date nowDate = new Date();
        //当前时间
        Calendar selectedDate = Calendar.getInstance();
        //起始时间
        Calendar startDate = Calendar.getInstance();
        //将时间转换成Calendar日历类
        startDate.setTime(nowDate);
        //终止时间
        Calendar endDate = Calendar.getInstance();
        //将时间转化成日历类
        endDate.setTime(nowDate);
        //endTime年份+10
        endDate.add(Calendar.YEAR, 10);//增加时间
        //参数：选中时间 开始时间 结束时间
        mTimePickerView = createPickTime(selectedDate, startDate, endDate);
    }

    /**
     * The range runs from now to ten years ahead, with now preselected, and only year through
     * minute columns are enabled.
     */
    private TimePickerView createPickTime(Calendar selectedDate, Calendar startDate, Calendar endDate) {
        return new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The cast holds because clickView shows the picker with tv_date.
                TextView tv = (TextView) v;
                tv.setText(getTime(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分
                .setLabel("年", "月", "日", "时", "分", "")// 默认设置
                .isCenterLabel(false) // 是否只显示中间的Label文字，隐藏两端的文字,false则隐藏
                .setDividerColor(Color.DKGRAY)// 分割线颜色
                .setContentSize(21)// 滚轮文字大小
                .setDate(selectedDate)//设置选中的时间
                .setRangDate(startDate, endDate)//起止日期
                .setBackgroundId(0x33000000)//外部背景
                .setDecorView(null)// ViewGroup非必需
                .isDialog(false)// 是否显示为对话框样式
                .isCyclic(false)//是否循环
                .setContentSize(16)
                .setLineSpacingMultiplier(1.8f)
                .build();

    }

    /**
     * Formatting goes through the shared dateFormat, so the text in tv_date can later be parsed by
     * checkInput and submitForm.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        dateFormat = newDateFormat();
        return dateFormat.format(date);
    }

    /**
     * Creates the display formatter once with a Chinese locale and returns the same instance
     * afterwards.
     */
    private DateFormat newDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINESE);
        }
        return dateFormat;
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops. The order is house,
     * type, description length, photo count, each photo's extension, file-name length and size,
     * appointment time, and finally the host's own checkInput. desc, date, contact and phone are
     * assigned as side effects for submitForm.
     */
    private boolean checkInput() {
        boolean valid = false;
        if (curHouse == null) {
            ToastUtils.showLongToast("请选择报修房屋");
        } else if (curType == null) {
            ToastUtils.showLongToast("请选择报修类型");
        } else {
            desc = et_desc.getText().toString().trim();
            // Uses the trimmed text, matching the live counter.
            if (desc.length() > 100) {
                ToastUtils.showLongToast("问题描述不能超过100个字");
            } else {
                //上传图片
                int size = 0;
                List<PhotoInfo> list = mAdapter.createListWithoutAddPicBtn();
                if (!ListUtil.isEmpty(list)) {
                    size = list.size();
                }
                // A selection of up to 9 passes; 10 or more is refused here.
                if (size > 9) {
                    ToastUtils.showLongToast(R.string.trade_goods_image_num_greater_than_9);
                    return false;
                }
                for (int i = 0; i < size; i++) {
                    PhotoInfo photoInfo = list.get(i);
                    // Entries with photo id -1 are skipped before the path checks.
                    if (photoInfo.getPhotoId() == -1) {
                        // 添加加号图片
                        continue;
                    }
                    String photoPath = photoInfo.getPhotoPath();
                    if (!RegexUtils.checkImagePostfix(photoPath)) {
                        ToastUtils.showLongToast(R.string.trade_goods_image_type_illegal);
                        return false;
                    }
                    // Only the part after the last slash is measured. For example, /a/b/photo.jpg
                    // gives photo.jpg with 9 characters; more than 120 characters is refused.
                    int idx = photoPath.lastIndexOf("/");
                    if (idx != -1) {
                        String s = photoPath.substring(idx + 1);
                        if (s.length() > 120) {
                            ToastUtils.showLongToast(R.string.trade_goods_image_name_size);
                            return false;
                        }
                    }
                    File file = new File(photoPath);
                    // The limit is 1024 * 1024 * 20 = 20971520 bytes per file.
                    if (file.length() > (1024 * 1024 * 20)) {
                        ToastUtils.showLongToast(R.string.trade_goods_image_size_greater_than_5);
                        return false;
                    }
                }
                // 预约时间
                date = tv_date.getText().toString();
                // The untouched label text counts as no appointment time, so date becomes null and
                // the time checks are skipped.
                if (TextUtils.equals(date, "请选择")) {
                    date = null;
                }
                if (!TextUtils.isEmpty(date)) {
                    dateFormat = newDateFormat();
                    try {
                        Date d = dateFormat.parse(date);
                        Date now = new Date();
                        // Times are compared at minute precision. A time equal to the current
                        // formatted minute gets its own message before the before-now check, which
                        // would otherwise also reject it.
                        if (TextUtils.equals(date, dateFormat.format(now))) {
                            ToastUtils.showLongToast("预约上门时间不能等于当前时间");
                            return false;
                        }
                        if (d.before(now)) {
                            ToastUtils.showLongToast("预约上门时间不能小于当前时间");
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // valid becomes true only when the host is a RepairActivity whose own checkInput
                // passes. Any other host makes this method return false.
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof RepairActivity) {
                    if (((RepairActivity) activity).checkInput()) {
                        // 报修人
                        contact = ((RepairActivity) activity).getContact();
                        // 手机号
                        phone = ((RepairActivity) activity).getPhone();
                        valid = true;
                    }
                }
            }
        }
        return valid;
    }

    /**
     * While a submit is in progress, the back press is consumed: the dialog is dismissed and a
     * failure toast is shown, but isSubmit stays set. Otherwise false is returned.
     */
    public boolean onBackPressed() {
        if (isSubmit) {
            UIUtils.dismissDialog();
            ToastUtils.showLongToast("报修失败");
            return true;
        }
        return false;
    }

    /**
     * Clears bound views, ends the EventBus registration made in initView, and cancels requests
     * carrying these four endpoint tags.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag("https://api.repairapp.example/app/repair/v1/uploadImage");
        OkHttpUtils.getInstance().cancelTag("https://api.repairapp.example/app/repair/v1/addRepair");
        OkHttpUtils.getInstance().cancelTag("https://api.repairapp.example/app/auth/v1/findHouse");
        OkHttpUtils.getInstance().cancelTag("https://api.repairapp.example/app/repair/v1/findOrderType");
    }
}
