/*
 * Edits an existing trade listing, identified by a goodsId passed in the launching Intent: it
 * loads the listing, fills the form and picture grid, validates the edits and sends the update.
 * Pictures live in one list, mPhotoInfos, which the IssueAdapter also displays; an entry with
 * photo id -1 is a picture already on the server, and any other id marks a file picked from the
 * gallery. Submitting first runs checkInput, which also stores the trimmed field values. It then
 * uploads the local pictures, builds a comma-separated id string and calls submitTrade. The
 * isSubmit flag blocks repeat submissions and back navigation while that chain runs.
 */
package com.telvilia.smartre.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.GoodsPicture;
import com.telvilia.smartre.bean.result.MyGoodsInfo;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.event.PictureRemoveEvent;
import com.telvilia.smartre.http.HttpTradeRequest;
import com.telvilia.smartre.http.OnRequestCallback;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.IssueAdapter;
import com.telvilia.smartre.ui.dialog.PromptBoxDialog;
import com.telvilia.smartre.ui.dialog.QuitEditDialog;
import com.telvilia.smartre.utils.ImeUtil;
import com.telvilia.smartre.utils.ListUtil;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.RegexUtils;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.utils.TextCheckUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.CashierInputFilter;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTradePublishActivity extends BaseActivity{

    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.tv_title_num)
    TextView tv_title_num;
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.et_linkman)
    EditText etLinkman;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_desc)
    EditText etDesc;
    @Bind(R.id.tv_desc_num)
    TextView tv_desc_num;
    @Bind(R.id.rv_pics)
    RecyclerView rvPics;
    @Bind(R.id.layout_uploading_pic)
    RelativeLayout layoutUploadingPic;
    private IssueAdapter mAdapter;//发布交易adapter
    @Bind(R.id.tv_pic_num)
    TextView tv_pic_num;

    /**
     * Request code handed to GalleryFinal when onViewClicked opens the multi-select gallery.
     */
    private int REQUEST_CODE_GALLERY = 0;
    private int REQUEST_CODE_CAMERA = 1;
    /**
     * Backing list shared with mAdapter; it mixes server pictures (photo id -1) with local picks,
     * and onViewClicked caps the picks it adds at 9 minus the server pictures kept.
     */
    List<PhotoInfo> mPhotoInfos = new ArrayList<>();

    /**
     * Trimmed form values captured by checkInput and read by submitTrade, so checkInput must
     * succeed before submitTrade runs.
     */
    private String title;
    private String price;
    private String linkman;
    private String phone;
    private String desc;
    /**
     * Listing being edited; -1 is the missing-value default read in preparedCreate.
     */
    private long goodsId;
    /**
     * Reset to false at the start of each submit attempt.
     */
    private boolean upLoadFailed;// 批量上传图片中是否上传有失败的
    /**
     * Last listing loaded by requestData; getPictureIdByUrl looks up server picture ids in it.
     */
    MyGoodsInfo data;
    /**
     * True from the start of uploadPicThenSubmitTrade until an upload or the update fails; while
     * true, the submit button does nothing and back presses are swallowed.
     */
    private boolean isSubmit;

    /**
     * Starts the editor with request code 1. The caller receives result 3 after a successful save,
     * or 4 when the listing was deleted or does not exist; both carry goodsId in the data Intent.
     */
    public static void startMyTradePublishActivity(Activity context,long goodsId){
        Intent intent = new Intent(context,MyTradePublishActivity.class);
        intent.putExtra("goodsId",goodsId);
        context.startActivityForResult(intent,1);
    }

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent or a goodsId there is nothing to edit, so the activity closes before
        // the layout is set, the views are bound or EventBus registration happens.
        if(intent==null){
            this.finish();
            return;
        }
        goodsId = intent.getLongExtra("goodsId",-1);
        if(goodsId==-1){
            this.finish();
            return;
        }
        setContentView(R.layout.activity_trade_publish);
        ButterKnife.bind(this);
        // Registration lets deleteItme receive PictureRemoveEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        isSubmit(true);
        // 将图片显示到RecyclerView中
        rvPics.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new IssueAdapter(mPhotoInfos, this);
        // 添加图片 点击事件实现
        mAdapter.setAddPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked();
            }
        });

        mAdapter.setDelPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the adapter removes a picture, the add button is put back into the list
                // and the count label is refreshed.
                mAdapter.addPicBtnToList();
                mAdapter.notifyDataSetChanged();
                updatePicNum();
            }
        });
        rvPics.setAdapter(mAdapter);

        // The upload overlay starts hidden; the 0.7 alpha keeps the form visible beneath it
        // whenever it is shown.
        layoutUploadingPic.setVisibility(View.GONE);
        layoutUploadingPic.setAlpha(0.7f);

        // 添加标题的监听
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text, so surrounding spaces are not counted: "  phone case "
                // shows 10/20 in grey, and 21 characters turn the counter red. The limit is only
                // displayed here; checkInput enforces it.
                int length = s.toString().trim().length();
                tv_title_num.setText(length + "/20");
                tv_title_num.setTextColor(Color.parseColor((length > 20 ? "#ff0000" : "#999999")));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 添加描述的监听
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same scheme as the title counter, with a limit of 500.
                int length = s.toString().trim().length();
                tv_desc_num.setText(length + "/500");
                tv_desc_num.setTextColor(Color.parseColor((length > 500 ? "#ff0000" : "#999999")));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // CashierInputFilter restricts what can be typed into the price field; checkInput still
        // parses and checks the value.
        etPrice.setFilters(new InputFilter[]{new CashierInputFilter()});

        // Runs after mAdapter is built, so the loaded pictures can be pushed into it.
        requestData();
    }

    private void requestData() {
        HttpTradeRequest.requestMyGoodsInfo(goodsId, new OnRequestCallback<MyGoodsInfo>() {
            @Override
            public void onSuccess(CommonResult<MyGoodsInfo> result) {
                data = result.getData();
                etTitle.setText(data.getGoodsTitle());
                // The stored price passes through StringUtil.formatPrice before it is shown.
                etPrice.setText(StringUtil.formatPrice(data.getGoodsPrice()));
                etLinkman.setText(data.getGoodsContact());
                etPhone.setText(data.getContactPhone());
                etDesc.setText(data.getGoodsDesc());

                // Replaces the picture list with the listing's server pictures; a null from the
                // converter (no pictures) leaves the list empty.
                mPhotoInfos.clear();
                List<PhotoInfo> photoInfos = convertGoodsPicture2PhotoInfo(data.getGoodsPictures());
                if(photoInfos!=null){
                    mPhotoInfos.addAll(photoInfos);
                }
                if (mAdapter != null) {
                    mAdapter.setList(mPhotoInfos);
                    mAdapter.setBian(true);
                    mAdapter.notifyDataSetChanged();
                    updatePicNum();
                }
            }

            @Override
            public void onFailed(String code) {
                // G0100 and G0101 mean the listing is gone: the screen shows the message, returns
                // result 4 with goodsId and closes. NET_ERROR only closes, and any other code
                // leaves the screen open.
                int resIdMsg = -1;
                switch (code) {
                    case "G0100":
                        resIdMsg = R.string.msg_trade_deled;
                        break;
                    case "G0101":
                        resIdMsg = R.string.msg_trade_not_exists;
                        break;
                }

                if (resIdMsg != -1) {
                    ToastUtils.showLongToast(resIdMsg);
                    Intent data = new Intent();
                    data.putExtra("goodsId",goodsId);
                    setResult(4, data);
                    finish();
                }

                if ("NET_ERROR".equals(code)) {
                    finish();
                }
            }
        });
    }

    @Override
    public void backPressAction() {
        // Asks for confirmation before leaving; the activity closes only through the listener's
        // onQuitEdit.
        QuitEditDialog.show(getSupportFragmentManager(), new Bundle());
        QuitEditDialog.setOnQuitEditListener(new QuitEditDialog.OnQuitEditListener() {
            @Override
            public void onQuitEdit() {
                finish();
            }
        });
    }

    /**
     * Wraps each server picture URL in a PhotoInfo with id -1, the marker that checkInput and
     * uploadPicThenSubmitTrade use to treat it as already uploaded. Returns null, not an empty
     * list, when there are no pictures.
     */
    private  List<PhotoInfo> convertGoodsPicture2PhotoInfo(List<GoodsPicture> goodsPictures) {
        List<PhotoInfo> photoInfos = null;
        if (!ListUtil.isEmpty(goodsPictures)) {
            photoInfos = new ArrayList<>();
            for (GoodsPicture info : goodsPictures) {
                PhotoInfo p = new PhotoInfo();
                p.setPhotoId(-1);
                p.setPhotoPath(info.getPictureUrl());
                photoInfos.add(p);
            }
        }
        return photoInfos;
    }

    /**
     * Maps a server picture URL back to its picture id by a linear search of data; returns -1 when
     * nothing has been loaded or no URL matches.
     */
    private long getPictureIdByUrl(String urlPath) {
        if (data == null) {
            return -1;
        }
        List<GoodsPicture> goodsPictures = data.getGoodsPictures();
        if (ListUtil.isEmpty(goodsPictures)) {
            return -1;
        } else {
            for (GoodsPicture pic : goodsPictures) {
                if (urlPath.equals(pic.getPictureUrl())) {
                    return pic.getPictureId();
                }
            }
        }
        return -1;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle(getString(R.string.title_trade_modify));
    }

    /**
     * 删除图片
     *
     * @param event 事件参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteItme(PictureRemoveEvent event) {

        // Runs on the main thread per the subscription, so the adapter can be changed directly;
        // after the removal the add button is restored and the counter refreshed.
        int position = event.getPosition();
        if (mAdapter != null) {
            mAdapter.deleteListEx(position);
            mAdapter.addPicBtnToList();
            mAdapter.notifyDataSetChanged();
            updatePicNum();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_submit:

                View cv = getCurrentFocus();
                if (cv != null) {
                    ImeUtil.closeKeyBoard(mContext, cv.getWindowToken());
                }
                // Ignored while a submission is already running; a validation failure stops before
                // any upload starts.
                if (!isSubmit) {
                    if (checkInput()) {
                        uploadPicThenSubmitTrade();
                    }
                }
                break;
        }
    }

    /**
     * Validates in form order and stops with a toast at the first failure: title, price, contact
     * name, phone, description, then pictures. Along the way it stores the trimmed title, price,
     * linkman, phone and desc that submitTrade sends.
     */
    private boolean checkInput() {
        title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showLongToast(R.string.trade_goods_title_is_null);
            return false;
        } else if (title.length() > 20) {
            ToastUtils.showLongToast(R.string.trade_goods_title_greater_than_20);
            return false;
        } else if (!RegexUtils.isSpecialCharacters(title)) {
            ToastUtils.showLongToast(R.string.trade_goods_title_contain_illegal_char);
            return false;
        }
        price = etPrice.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ToastUtils.showLongToast(R.string.trade_goods_price_is_null);
            return false;
        } else {
            try {
                // Non-numeric text such as "12a" ends in NumberFormatException. Negative values
                // are refused next, and then RegexUtils.checkPrice returns 1 or 2 for its two
                // rejection cases; any other code passes.
                double temp = Double.parseDouble(price);
                if (temp < 0) {
                    ToastUtils.showLongToast(R.string.trade_goods_price_less_than_0);
                    return false;
                } else {
                    int code = RegexUtils.checkPrice(price);
                    if (code == 1) {
                        ToastUtils.showLongToast(R.string.trade_goods_price_contain_illegal_char);
                        return false;
                    } else if (code == 2) {
                        ToastUtils.showLongToast(R.string.trade_goods_price_int_greater_than_8);
                        return false;
                    }
                }
            } catch (NumberFormatException e) {
                ToastUtils.showLongToast(R.string.trade_goods_price_contain_illegal_char);
                return false;
            }
        }
        // The contact name is required and limited to 10 characters, and it is rejected when
        // RegexUtils.hasDigit, TextCheckUtils.hasEmoji or TextCheckUtils.checkTextTitleMarches
        // reports true.
        linkman = etLinkman.getText().toString().trim();
        if (TextUtils.isEmpty(linkman)) {
            ToastUtils.showLongToast(R.string.trade_goods_linkname_is_null);
            return false;
        } else if (linkman.length() > 10) {
            ToastUtils.showLongToast(R.string.trade_goods_linkman_len_error);
            return false;
        } else if (RegexUtils.hasDigit(linkman)) {
            ToastUtils.showLongToast("联系人姓名不能输入数字");
            return false;
        }else if (TextCheckUtils.hasEmoji(linkman)) {
            ToastUtils.showLongToast("联系人姓名不能输入表情符号");
            return false;
        }else  if (TextCheckUtils.checkTextTitleMarches(linkman)) {
            ToastUtils.showLongToast("联系人姓名不能输入特殊字符");
            return false;
        }

        phone = etPhone.getText().toString().trim();
        // Each PhoneUtils helper returns true when its check fails, tested in order: empty, wrong
        // length, then pattern mismatch.
        if (PhoneUtils.phoneNotNull(phone)) {
            ToastUtils.showLongToast(R.string.trade_goods_phone_is_null);
            return false;
        } else if (PhoneUtils.phoneNotLength(phone)) {
            ToastUtils.showLongToast(R.string.trade_goods_phone_not_11);
            return false;
        } else if (PhoneUtils.phoneNotMatch(phone)) {
            ToastUtils.showLongToast(R.string.trade_goods_phone_illegal);
            return false;
        }
        desc = etDesc.getText().toString().trim();
        // The description is optional; only its trimmed length is limited.
        if (desc.length() > 500) {
            ToastUtils.showLongToast(R.string.trade_goods_desc_greater_than_500);
            return false;
        }
        // Counts pictures without the add-button placeholder; more than 9 fails.
        List<PhotoInfo> list = mAdapter.createListWithoutAddPicBtn();
        int size = 0;
        if (!ListUtil.isEmpty(list)) {
            size = list.size();
        }
        if (size > 9) {
            ToastUtils.showLongToast(R.string.trade_goods_image_num_greater_than_9);
            return false;
        } else {
            for (int i = 0; i < size; i++) {
                // Only local picks (id other than -1) are checked below; server pictures pass as
                // they are.
                PhotoInfo photoInfo = list.get(i);
                // 判断文件类型图片名必须正确
                if (photoInfo.getPhotoId() != -1) {
                    String photoPath = photoInfo.getPhotoPath();
                    if (!RegexUtils.checkImagePostfix(photoPath)) {
                        ToastUtils.showLongToast(R.string.trade_goods_image_type_illegal);
                        return false;
                    }
                    // Takes the file name after the last slash, so "/sdcard/DCIM/a.jpg" gives
                    // "a.jpg", and rejects names over 120 characters. A path without a slash skips
                    // this check.
                    int idx = photoPath.lastIndexOf("/");
                    if (idx != -1) {
                        String s = photoPath.substring(idx + 1);
                        if (s.length() > 120) {
                            ToastUtils.showLongToast(R.string.trade_goods_image_name_size);
                            return false;
                        }
                    }
                    //判断图片大小
                    File file = new File(photoPath);
                    // 20971520 bytes is 20 × 1024 × 1024. File.length() returns 0 for a missing
                    // file, so a missing file passes this check.
                    if (file.length() > 20971520) {
                        ToastUtils.showLongToast(R.string.trade_goods_image_size_greater_than_5);
                        return false;
                    }
                }

            }
            return true;
        }
    }

    /**
     * Sets isSubmit and clears the failure flag, then collects picture ids into sb as "id," pairs,
     * e.g. "12,15," for two pictures. Server pictures are resolved synchronously through
     * getPictureIdByUrl, and each local one is uploaded in its own request. count[0] is an array
     * slot so the callbacks can change it; whichever step brings it to list.size() calls
     * submitTrade.
     */
    private void uploadPicThenSubmitTrade() {
        isSubmit = true;
        upLoadFailed = false;
        final StringBuilder sb = new StringBuilder();
        final List<PhotoInfo> list = mAdapter.createListWithoutAddPicBtn();
        // With no pictures, the update is submitted at once with an empty id string.
        if (list == null || list.isEmpty()) {
            sb.append("");
            submitTrade(sb.toString());
        } else {
            UIUtils.showDialog(mContext, getString(R.string.tip_uploading_pic));
            final int size = list.size();
            final int[] count = {0};
            for (int i = 0; i < size; i++) {
                // Once a failure callback has set upLoadFailed, no further uploads are issued and
                // the pending upload requests are cancelled by tag.
                if(upLoadFailed){
                    OkHttpUtils.getInstance().cancelTag("https://api.example/app/transaction/v1/uploadImage");
                    return;
                }
                final PhotoInfo photoInfo = list.get(i);

                // A server picture needs no upload: the count advances and its looked-up id is
                // appended.
                if (photoInfo.getPhotoId() == -1) {
                    count[0]++;
                    long pictureId = getPictureIdByUrl(photoInfo.getPhotoPath());
                    if (pictureId != -1) {
                        sb.append(pictureId).append(",");
                        if (count[0] == list.size()) {
                            UIUtils.showDialog(mContext, getString(R.string.msg_upload_pic_success));
                            submitTrade(sb.toString());
                        }
                    }

                } else {
                    File file = new File(photoInfo.getPhotoPath());
                    HttpTradeRequest.upLoadMyTradePics(file, new OnRequestCallback<GoodsPicture>() {
                        @Override
                        public void onSuccess(CommonResult<GoodsPicture> result) {
                            count[0]++;
                            GoodsPicture goodsPicture = result.getData();
                            if (goodsPicture != null) {
                                sb.append(goodsPicture.getPictureId()).append(",");
                            }

                            if (count[0] == list.size()) {//如果全部成功才能进行下一步
                                UIUtils.showDialog(mContext, getString(R.string.msg_upload_pic_success));
                                submitTrade(sb.toString());
                            }
                        }

                        @Override
                        public void onFailed(String code) {
                            // Any failed upload ends the attempt: it closes the progress dialog,
                            // re-enables submit, shows a toast unless the code is 44444, hides the
                            // overlay and cancels the other pending uploads by tag.
                            UIUtils.dismissDialog();
                            isSubmit = false;
                            if(!"44444".equals(code)){
                                ToastUtils.showLongToast(R.string.msg_upload_pic_fail);
                            }
                            if (layoutUploadingPic != null) layoutUploadingPic.setVisibility(View.GONE);
                            upLoadFailed = true;
                            OkHttpUtils.getInstance().cancelTag("https://api.example/app/transaction/v1/uploadImage");
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the update using the values stored by checkInput and the id string built by
     * uploadPicThenSubmitTrade.
     */
    private void submitTrade(String pictureId) {
        UIUtils.showDialog(mContext, getString(R.string.msg_modify_trade));

        HttpTradeRequest.requestMyAddTrade(goodsId, title, price, linkman, phone, desc, pictureId, new OnRequestCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                // On success it shows the prompt, returns result 3 with goodsId and closes the
                // screen.
                UIUtils.dismissDialog();
                String msg = getString(R.string.msg_modify_trade_success);
                PromptBoxDialog.show(getSupportFragmentManager(), 1, msg, true);
                Intent data = new Intent();
                data.putExtra("goodsId",goodsId);
                setResult(3, data);
                finish();
            }

            @Override
            public void onFailed(String code) {
                // On failure the toast is skipped for code 44444, and submit is re-enabled so the
                // user can retry.
                if(!"44444".equals(code)){
                    ToastUtils.showLongToast(R.string.msg_modify_trade_fail);
                }
                UIUtils.dismissDialog();
                isSubmit = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views and the EventBus registration, then cancels pending requests by
        // tag.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/interaction/v1/updateGoods");
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/interaction/v1/uploadGoodsPicture");
    }
    public void onViewClicked() {
        // Opens the GalleryFinal multi-picker with camera and preview on, preselecting the current
        // pictures and allowing up to 9.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setSelected(mPhotoInfos)
                .setMutiSelectMaxSize(9)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .build();
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

                int size = mPhotoInfos.size();

                // Walks backwards so that removing index i does not shift entries still to be
                // visited.
                for (int i = size - 1; i >= 0; i--) {
                    PhotoInfo info = mPhotoInfos.get(i);
                    if (info.getPhotoId() != -1) {//移除本地选择的图片，保留网络图片
                        mPhotoInfos.remove(i);
                    }
                }
                // Room left after the kept server pictures, capped by what was picked: 4 server
                // pictures and 7 picks give len = min(5, 7) = 5, so the first 5 picks are added.
                int len= 9 - mPhotoInfos.size();
                int rlen = resultList.size();
                if (len > rlen) {
                    len = rlen;
                }

                List<PhotoInfo> subList = resultList.subList(0, len);
                mPhotoInfos.addAll(subList);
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
        // The null checks allow calls after views are unbound or before the adapter exists; the
        // count excludes the add button.
        if (tv_pic_num != null && mAdapter != null) {
            tv_pic_num.setText(mAdapter.getPicNumWithoutPicBtn() + "/9");
        }
    }

    @Override
    public void onBackPressed() {
        // While a submission runs, back only closes the progress dialog and shows the failure
        // toast, and the activity stays open.
        if (isSubmit) {
            UIUtils.dismissDialog();
            ToastUtils.showLongToast(R.string.msg_submit_trade_fail);
        } else {
            super.onBackPressed();
        }
    }
}
