/*
 * Builds a form for reporting a repair in a public area: the user picks an issue type from a tag
 * popup loaded from the server, writes a description of up to 100 characters and chooses up to
 * nine photos. A submit click runs clickView, then addRepair, then checkInput, then
 * uploadPicThenSubmit, which uploads any photos before submitForm sends the report. isSubmit
 * blocks a second submission while one is in flight. Photos live in mPhotoInfos, which is shared
 * with IssueAdapter; deletions arrive as PictureRemoveEvent through EventBus. Contact and phone
 * come from the hosting RepairActivity, and onDestroyView releases bindings, the subscription and
 * pending requests.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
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
import com.telvilia.smartre.bean.result.OrderType;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.event.PictureRemoveEvent;
import com.telvilia.smartre.http.HttpRepairRequest;
import com.telvilia.smartre.http.OnRequestCallback;
import com.telvilia.smartre.ui.activity.RepairActivity;
import com.telvilia.smartre.ui.activity.RepairCenterActivity;
import com.telvilia.smartre.ui.adapter.IssueAdapter;
import com.telvilia.smartre.ui.dialog.PromptBoxDialog;
import com.telvilia.smartre.ui.fragment.lazy.TFragment;
import com.telvilia.smartre.utils.ImeUtil;
import com.telvilia.smartre.utils.ListUtil;
import com.telvilia.smartre.utils.RegexUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicFragment extends TFragment {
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
    @Bind(R.id.btn_center)
    View btn_center;
    @Bind(R.id.btn_repair)
    View btn_repair;

    @Bind(R.id.layout_types)
    View layout_types;
    @Bind(R.id.flowlayout)
    TagFlowLayout flowlayout;

    /**
     * Passed to GalleryFinal with each gallery request; the result callback ignores it.
     */
    private int REQUEST_CODE_GALLERY = 0x0;

    /**
     * contact, phone and desc are filled only by a checkInput call that passes and are read by
     * submitForm, so they are valid only after that check.
     */
    private String contact;
    private String phone;
    private String desc;
    /**
     * Stays null until a tag is tapped; checkInput rejects null, which is what lets submitForm
     * dereference it safely.
     */
    private OrderType curType;

    private IssueAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter and passed to the gallery as the
     * preselection, and a gallery result replaces its contents.
     */
    List<PhotoInfo> mPhotoInfos = new ArrayList<>();
    /**
     * Null until the first successful fetch; after that the cached list is reused and the popup
     * opens without a new request.
     */
    private List<OrderType> typeList;
    LayoutInflater mInflater;
    /**
     * Set to true when an upload or submit starts; only the failure callbacks set it back to
     * false.
     */
    private boolean isSubmit;

    public static Fragment newInstance() {
        return new PublicFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragmnet_public;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Binding must come first because everything below uses the bound views; onDestroyView
        // reverses both this binding and the EventBus registration.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        initPhotoPicker();
        et_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Counts the trimmed text, so "  abc " shows 3/100. Past 100 the counter turns red
                // but typing is not blocked; checkInput rejects the form instead.
                int num = charSequence.toString().trim().length();
                tv_desc_num.setText(num + "/100");
                tv_desc_num.setTextColor(Color.parseColor(num > 100 ? "#ff0000" : "#2a2a2a"));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Any touch on the overlay hides it and returns true, which consumes the event.
        layout_types.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                layout_types.setVisibility(View.GONE);
                return true;
            }
        });

        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout flowLayout) {
                layout_types.setVisibility(View.GONE);
                // Positions line up with typeList because the tag adapter is built from the same
                // list.
                OrderType bean = typeList.get(position);
                if (bean != null) {
                    curType = bean;
                    tv_type.setText(bean.getTypeName());
                }
                return true;
            }
        });
    }

    private void initPhotoPicker() {
        // Shows photos in a three-column grid.
        rv_pics.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new IssueAdapter(mPhotoInfos, mContext);
        mAdapter.setAddPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked();
            }
        });
        mAdapter.setDelPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a deletion, addPicBtnToList is called before the refresh, and the count is
                // then updated to match.
                mAdapter.addPicBtnToList();
                mAdapter.notifyDataSetChanged();

                updatePicNum();
            }
        });
        mAdapter.setList(mPhotoInfos);
        rv_pics.setAdapter(mAdapter);

        // Sets the counter once at startup, before any photo has been picked.
        updatePicNum();
    }

    public void onViewClicked() {
//打开相册（可拍照）
        FunctionConfig config = new FunctionConfig.Builder().setSelected(mPhotoInfos).
                setMutiSelectMaxSize(9).setEnableCamera(true).setEnablePreview(true).build();
//          多选
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Clearing and refilling the list in place keeps the adapter and the gallery
                // preselection on the same instance.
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

    private void updatePicNum() {
        // The null checks cover calls that arrive before binding or after unbind has cleared
        // tv_pic_num.
        if (tv_pic_num != null && mAdapter != null) {
            tv_pic_num.setText(mAdapter.getPicNumWithoutPicBtn() + "/" + 9); //最多可以选九张
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteItme(PictureRemoveEvent event) {
        int position = event.getPosition();
        if (mAdapter != null) {
            mAdapter.deleteListEx(position);
            mAdapter.addPicBtnToList();
            mAdapter.notifyDataSetChanged();

            updatePicNum();
        }
    }

    @OnClick({R.id.layout_type, R.id.btn_center, R.id.btn_repair})
    public void clickView(View view) { //报修中心／报修
        // A single handler serves all three bound clicks and chooses the action by view id.
        switch (view.getId()) {
            case R.id.layout_type:  //选择问题类型
                loadTypeView();
                break;
            case R.id.btn_center:  //报修中心
                toRepairCenter();
                break;
            case R.id.btn_repair:  //报修
                addRepair();
                break;
        }
    }

    private void toRepairCenter() {
        startActivity(new Intent(mContext, RepairCenterActivity.class));
    }

    public void hidePopView() {
        // Public so code outside this fragment can close the type popup.
        if (layout_types.getVisibility() == View.VISIBLE) {
            layout_types.setVisibility(View.GONE);
        }
    }

    private void loadTypeView() {
        // Works as a toggle: an open popup is closed, a cached list is shown at once, and
        // otherwise the types are fetched first.
        if (layout_types.getVisibility() == View.VISIBLE) {
            hidePopView();
        } else {
            if (typeList != null && !typeList.isEmpty()) {
                showTypeView();
            } else {
                HttpRepairRequest.requestRepairType(2, new OnRequestCallback<List<OrderType>>() {//2公共区域
                    @Override
                    public void onSuccess(CommonResult<List<OrderType>> result) {
                        // The returned data may be null or empty; showTypeView handles that by
                        // showing a toast instead of opening the popup.
                        typeList = result.getData();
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

    private void showTypeView() {
        if (typeList != null && !typeList.isEmpty()) {
            initRepairType();
            layout_types.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showLongToast("暂无公共区域保修类型");
        }
    }

    private void initRepairType() {
        // A new adapter is built each time the popup opens, so the highlighted tag follows the
        // current curType.
        flowlayout.setAdapter(new TagAdapter<OrderType>(typeList) {

            @Override
            public View getView(FlowLayout parent, int position, OrderType orderType) {
                if (mInflater == null) {
                    mInflater = LayoutInflater.from(mContext);
                }
                TextView tv = (TextView) mInflater.inflate(R.layout.item_type_child, parent, false);
                tv.setText(orderType.getTypeName());
                // Matching uses OrderType.equals, so the highlighted tag depends on how that class
                // defines equality.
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
     * Makes two passes. The first collects every entry with an empty parent id as a root. The
     * second attaches each child to the root that indexOf finds with a probe object holding only
     * the parent id as its type id, so matching depends on OrderType.equals. A child whose parent
     * is not a root is dropped: given A (no parent), B (parent A) and C (parent X), the result is
     * [A] with children [B], and C is lost.
     */
    private List<OrderType> getNewOrderTypeList(List<OrderType> list) {
        long t = System.currentTimeMillis();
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
                OrderType temp = new OrderType();
                temp.setTypeId(orderType.getParentId());
                int index = newList.indexOf(temp);
                if (index != -1) {
                    OrderType bean = newList.get(index);
                    if (bean.getChildren() == null) {
                        bean.setChildren(new ArrayList<OrderType>());
                    }
                    bean.getChildren().add(orderType);
                }
            }
        }
        Log.d("tttttttttttttt", "spend:" + (System.currentTimeMillis() - t));
        return newList;
    }

    private void addRepair() {
        // The keyboard closes before the guard, so it also closes on a repeated tap during a
        // submission.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            ImeUtil.closeKeyBoard(mContext, view.getWindowToken());
        }
        if (isSubmit) {
            return;
        }
        // Input is validated before the flag is set, so an invalid form can be corrected and
        // resubmitted.
        if (checkInput()) {
            uploadPicThenSubmit();
        }
    }

    private void uploadPicThenSubmit() {
        // Set before any request starts so that every path from here counts as in flight.
        isSubmit = true;
        String pictureIds = "";
        List<PhotoInfo> list = mAdapter.createListWithoutAddPicBtn();
        // With no photos the report is sent with an empty picture id string.
        if (list == null || list.isEmpty()) { //没图片，直接提交内容
            submitForm(pictureIds);
        } else {
            UIUtils.showDialog(mContext, getString(R.string.tip_uploading_pic));
            List<File> fileList = new ArrayList<>();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Each file is built from its photo's stored path; whether the file exists was not
                // checked here, only its size in checkInput.
                fileList.add(new File(list.get(i).getPhotoPath()));
            }
            HttpRepairRequest.uploadPics(mContext, fileList, new OnRequestCallback<String>() {
                @Override
                public void onSuccess(CommonResult<String> result) {
                    // The returned data is the picture id string that submitForm passes on with
                    // the report.
                    UIUtils.showDialog(mContext, getString(R.string.msg_upload_pic_success));
                    submitForm(result.getData());
                }

                @Override
                public void onFailed(String code) {
                    UIUtils.dismissDialog();
                    isSubmit = false;

                    // A failure code of "44444" skips the toast, but the dialog is still dismissed
                    // and the flag cleared.
                    if (!"44444".equals(code)) {
                        ToastUtils.showLongToast(R.string.msg_upload_pic_fail);
                    }
                    // Cancels any remaining upload requests that carry this tag.
                    OkHttpUtils.getInstance().cancelTag("https://repair-service.example/app/repair/v1/uploadImage");
                }
            });
        }

    }

    private void submitForm(String pictureIds) {
        UIUtils.showDialog(mContext, "正在提交报修信息");
        OnRequestCallback listener = new OnRequestCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                UIUtils.dismissDialog();
                FragmentActivity activity = getActivity();
                // The activity may be gone or finishing by the time the response arrives; in that
                // case the success dialog, finish and navigation are all skipped.
                if (activity != null && !activity.isFinishing()) {
                    PromptBoxDialog.show(activity.getSupportFragmentManager(), 1, "报修成功", true);
                    activity.finish();
                    toRepairCenter();
                }
            }

            @Override
            public void onFailed(String code) {
                // The same "44444" rule applies as for uploads. A network error gets the generic
                // request failure toast, and any other code gets the repair failure message.
                if (!"44444".equals(code)) {
                    if ("NET_ERROR".equals(code)) {
                        ToastUtils.showLongToast(R.string.request_fail);
                    } else {
                        ToastUtils.showLongToast("报修失败");
                    }
                }
                UIUtils.dismissDialog();
                isSubmit = false;
            }
        };
        // curType is non-null here because checkInput rejected a null type earlier.
        HttpRepairRequest.requestAddRepair(mContext, contact, phone, curType.getTypeId(),
                null, 2, desc, null, pictureIds, listener);
    }

    private boolean checkInput() {
        // The checks run in order: type, description length, photo count, each photo, and finally
        // the host activity; the first failure stops the rest.
        if (curType == null) {
            ToastUtils.showLongToast("请选择报修类型");
            return false;
        }
        desc = et_desc.getText().toString().trim();
        if (desc.length() > 100) {
            ToastUtils.showLongToast("问题描述不能超过100个字");
            return false;
        }
        //图片数量过大
        List<PhotoInfo> list = mAdapter.createListWithoutAddPicBtn();
        // The count leaves out the add-picture entry, so only real photos count toward the limit
        // of nine.
        int total = ListUtil.isEmpty(list) ? 0 : list.size();
        if (total > 9) {
            ToastUtils.showLongToast(R.string.trade_goods_image_num_greater_than_9);
            return false;
        }
        for (int i = 0; i < total; i++) {
            PhotoInfo bean = list.get(i);
            // Entries with photo id -1 skip the path, name and size checks.
            if (bean.getPhotoId() != -1) {
                /** 对图片路径做处理  */
                String path = bean.getPhotoPath();
                if (!RegexUtils.checkImagePostfix(path)) {
                    ToastUtils.showLongToast(R.string.trade_goods_image_type_illegal);
                    return false;
                }
                //检测文件名长度是否超过120
                int end = path.lastIndexOf("/");
                // The name is everything after the last slash, so "/sdcard/a.jpg" gives "a.jpg" (5
                // characters). A path with no slash skips the length check.
                if (end != -1) {
                    String name = path.substring(end + 1);   //带后缀的文件名
                    if (name.length() > 120) {
                        ToastUtils.showLongToast(R.string.trade_goods_image_name_size);
                        return false;
                    }
                }

                /** 对图片大小做处理 */
                final File file = new File(path);
                // The limit is 1024*1024*20 = 20,971,520 bytes. File.length returns 0 for a
                // missing file, so such a path passes this check.
                if (file.length() > 1024 * 1024 * 20) {//简单的检测文件大小
                    ToastUtils.showLongToast(R.string.trade_goods_image_size_greater_than_5);
                    return false;
                }
            }
        }

        FragmentActivity activity = getActivity();
        // If the host is not a RepairActivity the check fails without any toast.
        if (activity == null || !(activity instanceof RepairActivity)) {
            return false;
        }
        // The host's own check must also pass, because the contact and phone read next come from
        // it.
        if (!((RepairActivity) activity).checkInput()) {
            return false;
        }
        contact = ((RepairActivity) activity).getContact();
        phone = ((RepairActivity) activity).getPhone();
        return true;
    }

    public boolean onBackPressed() {
        // While a submission is in flight this returns true, which tells the caller the back press
        // was handled; the dialog is dismissed and a failure toast is shown.
        if (isSubmit) {
            UIUtils.dismissDialog();
            ToastUtils.showLongToast("报修失败");
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so callbacks that arrive later must not touch views
        // without a null check.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);

        // Cancels pending requests under the upload, add-repair and type-fetch tags this fragment
        // uses.
        OkHttpUtils.getInstance().cancelTag("https://repair-service.example/app/repair/v1/uploadImage");
        OkHttpUtils.getInstance().cancelTag("https://repair-service.example/app/repair/v1/addRepair");
        OkHttpUtils.getInstance().cancelTag("https://repair-service.example/app/repair/v1/findOrderType");
    }
}
