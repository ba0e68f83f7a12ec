/*
 * Screen for publishing a trade listing, made of a title, price, contact name, phone, description
 * and up to nine pictures, sent to the server in two stages. Tapping the title-bar submit button
 * runs checkInput, which validates the fields in a fixed order, stops at the first problem with a
 * toast, and stores the trimmed values in fields. uploadPicThenSubmitTrade then uploads each
 * picture, joins the returned strings with commas and hands them to submitTrade, which posts the
 * listing and finishes with result code 222. The isSubmit flag is set while a submission runs and
 * cleared on any failure; while it is set, submit taps are ignored and back does not leave. The
 * pictures live in mPhotoInfos, which the gallery callback refills and IssueAdapter shows
 * alongside an add-picture entry.
 */
package com.telvilia.smartre.ui.activity;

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

/**
 * 交易-发布
 */

public class TradePublishActivity extends BaseActivity {
    /**
     * The views below are filled by the generated binder during ButterKnife.bind in
     * preparedCreate, and nulled by ButterKnife.unbind in onDestroy.
     */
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

    @Bind(R.id.tv_pic_num)
    TextView tv_pic_num;

    /**
     * checkInput copies the trimmed input here and submitTrade sends these values, so they hold
     * what the last validation read, not the live edit-text contents.
     */
    private String title;
    private String price;
    private String linkman;
    private String phone;
    private String desc;

    /**
     * True from the start of uploadPicThenSubmitTrade until a picture upload or the submit request
     * fails. While true, onClick ignores submit taps and onBackPressed refuses to leave.
     */
    private boolean isSubmit;
    /**
     * Set by any failed picture upload and reset at the start of each submission. The upload loop
     * checks it before issuing each new request.
     */
    private boolean upLoadFailed;

    /**
     * Request code passed to GalleryFinal.openGalleryMuti and echoed back to its callback.
     */
    private int REQUEST_CODE_GALLERY = 0;
    private int REQUEST_CODE_CAMERA = 1;
    /**
     * The picked photos. This same list object is given to the adapter and also used as the
     * gallery's preselection, so onViewClicked refills it in place instead of replacing it.
     */
    List<PhotoInfo> mPhotoInfos = new ArrayList<>();
    private IssueAdapter mAdapter;

    /**
     * Inflates the layout and binds the views before anything else touches them. Also registers
     * with EventBus so that deleteItme receives picture-removal events; onDestroy undoes both
     * steps.
     */
    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_publish);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        isSubmit(true);
        // Three-column grid for the picture thumbnails.
        rvPics.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new IssueAdapter(mPhotoInfos, this);
        // Tapping the add-picture entry opens the gallery through onViewClicked.
        mAdapter.setAddPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked();
            }
        });
        // This listener only restores the add-picture entry and refreshes the grid and counter; it
        // removes nothing itself.
        mAdapter.setDelPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mAdapter.addPicBtnToList();
                mAdapter.notifyDataSetChanged();
                updatePicNum();
            }
        });
        mAdapter.setList(mPhotoInfos);
        rvPics.setAdapter(mAdapter);
        updatePicNum();
        // The uploading overlay starts hidden and at 70% opacity.
        layoutUploadingPic.setVisibility(View.GONE);
        layoutUploadingPic.setAlpha(0.7f);


        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts trimmed characters, so "  abc " shows 3/20. Past 20 the counter turns
                // red; the limit itself is enforced in checkInput at submit.
                int text_len = charSequence.toString().trim().length();
                tv_title_num.setText(text_len + "/20");
                tv_title_num.setTextColor(Color.parseColor(text_len > 20 ? "#ff0000" : "#999999"));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int _count) {
                // The same counter for the description against 500; for example, 501 trimmed
                // characters show 501/500 in red.
                int count = s.toString().trim().length();
                tv_desc_num.setText(count + "/500");
                tv_desc_num.setTextColor(Color.parseColor(count > 500 ? "#ff0000" : "#999999"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // CashierInputFilter restricts what can be typed into the price field, but checkInput
        // still parses and validates the result.
        etPrice.setFilters(new InputFilter[]{new CashierInputFilter()});
    }

    /**
     * Shows the picture count without the add-picture entry, so 4 photos give 4/9. The null checks
     * cover calls made before initView creates the adapter or after unbind has nulled the view.
     */
    private void updatePicNum() {
        if (tv_pic_num != null && mAdapter != null) {
            tv_pic_num.setText(mAdapter.getPicNumWithoutPicBtn() + "/9");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle(getString(R.string.title_trade_publish));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteItme(PictureRemoveEvent commentEdittextEvent) {
        int position = commentEdittextEvent.getPosition();
        if (mAdapter != null) {
            mAdapter.deleteListEx(position);
            mAdapter.addPicBtnToList();
            mAdapter.notifyDataSetChanged();
            updatePicNum();
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_submit:
                // The keyboard is closed whether or not the submission goes ahead.
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    ImeUtil.closeKeyBoard(mContext, focusView.getWindowToken());
                }

                // Validation runs only when no submission is in progress, and uploading starts
                // only if validation passes; this prevents a second upload during a running one.
                if (!isSubmit) {
                    if (checkInput()) {
                        uploadPicThenSubmitTrade();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Validates in this order: title, price, contact name, phone, description, pictures. The first
     * failing check shows a toast and the method returns false, so later fields are not read. Each
     * field read is trimmed and stored for submitTrade, which relies on this method having
     * returned true.
     */
    private boolean checkInput() {
        boolean isLegalInput = false;
        title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showLongToast(R.string.trade_goods_title_is_null);
        } else {
            boolean tradeTile = TextCheckUtils.hasEmoji(title);
            if (tradeTile) {
                ToastUtils.showShortToast("标题不能含有表情");
            } else {
                // The length is measured after trimming, so 21 non-space characters are rejected.
                if (title.length() > 20) {
                    ToastUtils.showLongToast(R.string.trade_goods_title_greater_than_20);
                } else {
                    // The title is rejected when RegexUtils.isSpecialCharacters returns false, so
                    // that call must return true for an accepted title.
                    if (!RegexUtils.isSpecialCharacters(title)) {
                        ToastUtils.showLongToast(R.string.trade_goods_title_contain_illegal_char);
                    } else {
                        price = etPrice.getText().toString().trim();
                        if (TextUtils.isEmpty(price)) {
                            ToastUtils.showLongToast(R.string.trade_goods_price_is_null);
                        } else {
                            try {
                                // For example, "12.5" passes, "-3" fails the sign check, and "abc"
                                // throws NumberFormatException, which is reported with the same
                                // toast as a checkPrice result of 1. A checkPrice result of 2 gets
                                // the integer-length toast, and any other value passes.
                                double priceVal = Double.parseDouble(price);
                                if (priceVal < 0) {
                                    ToastUtils.showLongToast(R.string.trade_goods_price_less_than_0);
                                    return isLegalInput;
                                } else {
                                    int type = RegexUtils.checkPrice(price);
                                    if (type == 1) {
                                        ToastUtils.showLongToast(R.string.trade_goods_price_contain_illegal_char);
                                        return isLegalInput;
                                    } else {
                                        if (type == 2) {
                                            ToastUtils.showLongToast(R.string.trade_goods_price_int_greater_than_8);
                                            return isLegalInput;
                                        }
                                    }
                                }

                            } catch (NumberFormatException e) {
                                ToastUtils.showLongToast(R.string.trade_goods_price_contain_illegal_char);
                                return isLegalInput;
                            }


                            // The contact name must be non-empty and at most 10 characters after
                            // trimming, with no digits and no emoji. It is also rejected when
                            // checkTextTitleMarches returns true.
                            linkman = etLinkman.getText().toString().trim();
                            if (TextUtils.isEmpty(linkman)) {
                                ToastUtils.showLongToast(R.string.trade_goods_linkname_is_null);
                            } else {
                                int length = linkman.length();
                                if (length > 10) {
                                    ToastUtils.showLongToast(R.string.trade_goods_linkman_len_error);
                                } else {
                                    if (RegexUtils.hasDigit(linkman)) {
                                        ToastUtils.showLongToast("联系人姓名不能输入数字");
                                    } else {
                                        if (TextCheckUtils.hasEmoji(linkman)) {
                                            ToastUtils.showLongToast("联系人姓名不能输入表情符号");
                                        } else {
                                            if (TextCheckUtils.checkTextTitleMarches(linkman)) {
                                                ToastUtils.showLongToast("联系人姓名不能输入特殊字符");
                                            } else {
                                                phone = etPhone.getText().toString().trim();
                                                // The three PhoneUtils checks run in order, and each
                                                // one that returns true rejects the phone with its
                                                // own toast.
                                                if (PhoneUtils.phoneNotNull(phone)) {
                                                    ToastUtils.showLongToast(R.string.trade_goods_phone_is_null);
                                                } else {
                                                    if (PhoneUtils.phoneNotLength(phone)) {
                                                        ToastUtils.showLongToast(R.string.trade_goods_phone_not_11);
                                                    } else {
                                                        if (PhoneUtils.phoneNotMatch(phone)) {
                                                            ToastUtils.showLongToast(R.string.trade_goods_phone_illegal);
                                                        } else {
                                                            // The description may be empty; only a trimmed
                                                            // length over 500 is rejected.
                                                            desc = etDesc.getText().toString().trim();
                                                            if (desc.length() > 500) {
                                                                ToastUtils.showLongToast(R.string.trade_goods_desc_greater_than_500);
                                                            } else {
                                                                boolean isPicCheckSuccess = false;
                                                                int size = 0;


                                                                // A null or empty list counts as zero pictures,
                                                                // which is accepted.
                                                                List<PhotoInfo> photoInfoList = mAdapter.createListWithoutAddPicBtn();
                                                                if (ListUtil.isEmpty(photoInfoList)) {
                                                                    size = 0;
                                                                } else {
                                                                    size = photoInfoList.size();
                                                                }

                                                                if (size > 9) {
                                                                    ToastUtils.showLongToast(R.string.trade_goods_image_num_greater_than_9);
                                                                } else {
                                                                    for (int i = 0; i < size; i++) {
                                                                        PhotoInfo photoInfo = photoInfoList.get(i);
                                                                        // Entries whose photo id is -1 skip the file checks
                                                                        // below.
                                                                        if (photoInfo.getPhotoId() != -1) {
                                                                            String srcImagePath = photoInfo.getPhotoPath();
                                                                            boolean isIllegalFormat = RegexUtils.checkImagePostfix(srcImagePath);
                                                                            if (!isIllegalFormat) {
                                                                                ToastUtils.showLongToast(R.string.trade_goods_image_type_illegal);
                                                                                return isLegalInput;
                                                                            }

                                                                            // The image name is the part after the last '/', so
                                                                            // "/sdcard/a/b.jpg" gives "b.jpg". A path with no
                                                                            // '/' skips the 120-character name check.
                                                                            int imgIndex = srcImagePath.lastIndexOf("/");
                                                                            String imageName = "";
                                                                            if (imgIndex != -1) {
                                                                                imageName = srcImagePath.substring(imgIndex + 1);
                                                                                if (imageName.length() > 120) {
                                                                                    ToastUtils.showLongToast(R.string.trade_goods_image_name_size);
                                                                                    return isLegalInput;
                                                                                }
                                                                            }

                                                                            File imgFile = new File(srcImagePath);
                                                                            // 20 * 1024 * 1024 is 20,971,520 bytes; any larger
                                                                            // file is rejected.
                                                                            if (imgFile.length() > 20 * 1024 * 1024) {
                                                                                ToastUtils.showLongToast(R.string.trade_goods_image_size_greater_than_5);
                                                                                return isLegalInput;
                                                                            }
                                                                        }
                                                                    }

                                                                    // Reached only when every picture passed, because
                                                                    // each failure above returns early.
                                                                    isPicCheckSuccess = true;

                                                                }

                                                                if (isPicCheckSuccess) {
                                                                    isLegalInput = true;
                                                                }

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }


                                }
                            }
                        }
                    }
                }
            }
        }

        return isLegalInput;

    }

    /**
     * Asks for confirmation instead of leaving. The listener registered on QuitEditDialog finishes
     * the activity when the user confirms.
     */
    @Override
    public void backPressAction() {
        QuitEditDialog.show(getSupportFragmentManager(), new Bundle());

        QuitEditDialog.setOnQuitEditListener(new QuitEditDialog.OnQuitEditListener() {
            @Override
            public void onQuitEdit() {
                finish();
            }
        });
    }

    /**
     * Marks the submission as running and clears any earlier upload failure. With no pictures it
     * submits at once with an empty string; otherwise it starts one upload per picture, and
     * submitTrade runs only after all of them succeed.
     */
    private void uploadPicThenSubmitTrade() {
        isSubmit = true;
        upLoadFailed = false;
        final StringBuilder sb = new StringBuilder();

        final List<PhotoInfo> list = mAdapter.createListWithoutAddPicBtn();
        if (list == null || list.isEmpty()) {
            sb.append("");
            submitTrade(sb.toString());
        } else {
            UIUtils.showDialog(mContext, getString(R.string.tip_uploading_pic));
            final int size = list.size();
            // A one-element array, so the anonymous callbacks can increment a shared counter.
            final int[] count = {0};
            for (int i = 0; i < size; i++) {
                // Stops issuing new requests only if a failure callback has already run by this
                // iteration, and cancels the requests under the tag.
                if (upLoadFailed) {
                    OkHttpUtils.getInstance().cancelTag("https://api.example/app/transaction/v1/uploadImage");
                    return;
                }
                File file = new File(list.get(i).getPhotoPath());
                HttpTradeRequest.upLoadTradePics(file, new OnRequestCallback<String>() {
                    @Override
                    public void onSuccess(CommonResult<String> result) {
                        // Appends each returned string followed by a comma, in completion order,
                        // so three uploads returning a, b and c give "a,b,c," with a trailing
                        // comma. When the counter reaches the list size, the joined string goes to
                        // submitTrade.
                        count[0]++;
                        sb.append(result.getData());
                        sb.append(",");
                        if (count[0] == list.size()) {
                            UIUtils.showDialog(mContext, getString(R.string.msg_upload_pic_success));
                            submitTrade(sb.toString());
                        }
                    }

                    @Override
                    public void onFailed(String code) {
                        // Dismisses the dialog, hides the overlay and resets isSubmit so the user
                        // can retry. This callback never increments the counter, so submitTrade is
                        // not reached for this attempt, and the toast is skipped for code "44444".
                        UIUtils.dismissDialog();
                        isSubmit = false;
                        if (!"44444".equals(code)) {
                            ToastUtils.showLongToast(R.string.msg_upload_pic_fail);
                        }
                        // The null check covers a callback that arrives after unbind has nulled
                        // the view.
                        if (layoutUploadingPic != null) layoutUploadingPic.setVisibility(View.GONE);
                        upLoadFailed = true;
                        OkHttpUtils.getInstance().cancelTag("https://api.example/app/transaction/v1/uploadImage");
                    }
                });
            }
        }

    }

    /**
     * Posts the fields stored by checkInput together with the comma-joined picture string.
     */
    private void submitTrade(String pictures) {
        UIUtils.showDialog(mContext, getString(R.string.msg_submiting_trade));
        HttpTradeRequest.requestAddTrade(title, price, linkman, phone, desc,
                pictures, new OnRequestCallback() {
                    @Override
                    public void onSuccess(CommonResult result) {
                        UIUtils.dismissDialog();
                        String tips = getString(R.string.msg_submit_trade_success);
                        PromptBoxDialog.show(getSupportFragmentManager(), 1, tips, true);

                        Intent intent = new Intent();
                        // Returns result code 222 with an empty intent to the launching activity
                        // before finishing.
                        setResult(222, intent);

                        finish();
                    }

                    @Override
                    public void onFailed(String code) {
                        // A failure keeps the activity open and clears isSubmit so submit can be
                        // tapped again. No toast is shown for code "44444".
                        if (!"44444".equals(code)) {
                            ToastUtils.showLongToast(R.string.msg_submit_trade_fail);
                        }
                        UIUtils.dismissDialog();
                        isSubmit = false;
                    }
                });
    }

    /**
     * Unbinding nulls the bound views and unregistering stops further PictureRemoveEvent delivery,
     * undoing what preparedCreate set up. Requests under the two tags are then cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);

        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/transaction/v1/uploadImage");
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/transaction/v1/addGoods");
    }

    //图片列表内加号被点击
    public void onViewClicked() {

        // Opens multi-select with camera and preview enabled, allowing at most 9 picks and
        // preselecting the current photos. On success the result replaces the contents of
        // mPhotoInfos and the grid and counter refresh; a failure changes nothing.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setSelected(mPhotoInfos)
                .setMutiSelectMaxSize(9)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .build();
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Clearing and then calling addAll keeps the same list object that the adapter
                // holds.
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
     * While a submission runs, back dismisses the progress dialog and shows the submit-failed
     * toast but stays on screen. isSubmit is not reset here, so further back presses behave the
     * same until a failure callback clears it.
     */
    @Override
    public void onBackPressed() {
        if (isSubmit) {
            UIUtils.dismissDialog();
            ToastUtils.showLongToast(R.string.msg_submit_trade_fail);
        } else {
            super.onBackPressed();
        }
    }
}
