/*
 * Post editor with a three-column IssueAdapter grid over mPhotoInfos; the grid's add item opens
 * the GalleryFinal multi-picker. Submitting closes the keyboard and runs checkInput, then
 * uploadPicThenAddTopic sends one upload per photo, and the callback that completes the last
 * successful upload calls addTopic with the collected IDs. isSubmit blocks repeat submissions from
 * the first request until a failure path clears it, and upLoadFailed limits the failure toast to
 * one per attempt. onDestroy cancels pending upload and post requests.
 */
package com.telvilia.smartre.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.PictureBean;
import com.telvilia.smartre.http.HttpInvitationRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.IssueAdapter;
import com.telvilia.smartre.ui.dialog.QuitEditDialog;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ImeUtil;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛-发帖：标题、内容、最多9张图片。图片逐张上传后再发帖，成功后返回 666 让论坛列表刷新。
 */
public class IssueActivity extends BaseActivity {
    private EditText mEtTitle;
    private EditText mEtContent;
    private TextView mTvPicNum;
    private RecyclerView mRvPics;

    private IssueAdapter mAdapter;
    /**
     * Shared with the adapter and passed to the picker as the preselection; picker results replace
     * its contents in place, so the same list object stays in use.
     */
    List<PhotoInfo> mPhotoInfos = new ArrayList<>();
    /**
     * 上传或发帖进行中，防止重复提交
     */
    private boolean isSubmit;
    /**
     * Set by the first failed upload in an attempt and reset when a new attempt starts, so only
     * that first failure shows a toast.
     */
    private boolean upLoadFailed;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_issue);
    }

    @Override
    public void initView() {
        isSubmit(true);
        mEtTitle = (EditText) findViewById(R.id.et_issue_title);
        mEtContent = (EditText) findViewById(R.id.et_issue_content);
        mTvPicNum = (TextView) findViewById(R.id.tv_issue_pic_num);
        mRvPics = (RecyclerView) findViewById(R.id.rv_issue_pics);

        mRvPics.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new IssueAdapter(mPhotoInfos, this);
        mAdapter.setAddPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePhotos();
            }
        });
        mAdapter.setDelPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a delete, the adapter's add-picture button is put back into its list
                // before the grid redraws, and the counter is recomputed without the button.
                mAdapter.addPicBtnToList();
                mAdapter.notifyDataSetChanged();
                updatePicNum();
            }
        });
        mAdapter.setList(mPhotoInfos);
        mRvPics.setAdapter(mAdapter);
        updatePicNum();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("发帖");
    }

    private void updatePicNum() {
        // Counts photos only, not the add button; four photos show 4/9.
        mTvPicNum.setText(mAdapter.getPicNumWithoutPicBtn() + "/9");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_submit:
                // The keyboard closes on every submit tap, even when a submission is running or
                // the input is rejected.
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    ImeUtil.closeKeyBoard(mContext, focusView.getWindowToken());
                }
                // isSubmit is checked first, so a tap during a submission shows no validation
                // toasts.
                if (!isSubmit && checkInput()) {
                    uploadPicThenAddTopic();
                }
                break;
        }
    }

    /**
     * Checks in order and toasts only the first problem: the trimmed title must have 1 to 50
     * characters and the trimmed content 1 to 1000. Then every picked file must exist and be
     * smaller than 20 * 1024 * 1024 = 20971520 bytes, so a file of exactly that size is rejected.
     */
    private boolean checkInput() {
        String title = mEtTitle.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShortToast("标题不能为空");
        } else if (title.length() > 50) {
            ToastUtils.showShortToast("帖子标题长度不能超过50字");
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast("内容不能为空");
        } else if (content.length() > 1000) {
            ToastUtils.showShortToast("帖子内容长度不能超过1000");
        } else {
            for (PhotoInfo photoInfo : mAdapter.createListWithoutAddPicBtn()) {
                File file = new File(photoInfo.getPhotoPath());
                if (!file.exists()) {
                    ToastUtils.showShortToast("图片文件有误");
                    return false;
                }
                if (file.length() >= 20 * 1024 * 1024) {
                    ToastUtils.showShortToast("单个图片大于20M无法上传");
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 没有图片直接发帖；有图片时每张上传一次，全部成功后再发帖，图片ID用逗号连接
     */
    private void uploadPicThenAddTopic() {
        // isSubmit is set before any request and cleared only on failure paths; a successful post
        // finishes the activity instead.
        isSubmit = true;
        upLoadFailed = false;
        final StringBuilder builder = new StringBuilder();
        final List<PhotoInfo> list = mAdapter.createListWithoutAddPicBtn();
        if (list.isEmpty()) {
            // With no photos, the post is sent at once with an empty ID string.
            addTopic(builder.toString());
            return;
        }
        UIUtils.showDialog(mContext, "正在上传图片");
        // A one-element array gives the anonymous callbacks a mutable counter of successful
        // uploads, since they can only capture effectively final locals.
        final int[] count = {0};
        for (int i = 0; i < list.size(); i++) {
            // When a failure is already recorded at this point, requests tagged with the upload
            // URL are cancelled and no further uploads start.
            if (upLoadFailed) {
                OkHttpUtils.getInstance().cancelTag("https://community-app.example/app/forum/v1/uploadPicture");
                return;
            }
            File file = new File(list.get(i).getPhotoPath());
            HttpInvitationRequest.upLoadPictures(file, new OnRequestListener() {
                @Override
                public void onSuccess(CommonBean commonBean) {
                    PictureBean pictureBean = (PictureBean) commonBean;
                    if ("00000".equals(pictureBean.getCode())) {
                        // IDs are appended in completion order, each followed by a comma, so three
                        // uploads can give 12,7,30, with the trailing comma passed on to addTopic.
                        builder.append(pictureBean.getData().getPictureId());
                        builder.append(",");
                        count[0]++;
                        // Only the callback that brings the count to the list size posts; if any
                        // upload fails, the count stays short and nothing is posted.
                        if (count[0] == list.size()) {
                            addTopic(builder.toString());
                        }
                    } else {
                        // A rejected upload shows the server code's message and then takes the
                        // same path as a network failure.
                        CodeUtils.show(IssueActivity.this, pictureBean.getCode());
                        onFailed();
                    }
                }

                @Override
                public void onFailed() {
                    UIUtils.dismissDialog();
                    if (!upLoadFailed) {
                        ToastUtils.showShortToast(R.string.msg_upload_pic_fail);
                    }
                    upLoadFailed = true;
                    isSubmit = false;
                }
            });
        }
    }

    private void addTopic(String pictureIds) {
        UIUtils.showDialog(mContext, "正在发布");
        // Title and content are read and trimmed again here, so they reflect the fields at posting
        // time.
        HttpInvitationRequest.requestAddTopic(mEtTitle.getText().toString().trim(),
                mEtContent.getText().toString().trim(), pictureIds, new OnRequestListener() {
                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        UIUtils.dismissDialog();
                        if ("00000".equals(commonBean.getCode())) {
                            ToastUtils.showShortToast("发布成功");
                            //论坛列表收到 666 后清空搜索并刷新
                            setResult(666);
                            finish();
                        } else {
                            // A rejected post keeps the screen open and allows another submit.
                            isSubmit = false;
                            CodeUtils.show(IssueActivity.this, commonBean.getCode());
                        }
                    }

                    @Override
                    public void onFailed() {
                        UIUtils.dismissDialog();
                        isSubmit = false;
                        ToastUtils.showShortToast("发布失败");
                    }
                });
    }

    //图片列表内加号被点击
    private void chosePhotos() {
        // The picker opens with the current photos preselected, allows at most nine, and enables
        // camera and preview.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setSelected(mPhotoInfos)
                .setMutiSelectMaxSize(9)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .build();
        GalleryFinal.openGalleryMuti(0, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // The returned list replaces the whole selection rather than being appended to it.
                mPhotoInfos.clear();
                mPhotoInfos.addAll(resultList);
                mAdapter.setList(mPhotoInfos);
                mAdapter.notifyDataSetChanged();
                updatePicNum();
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }

    @Override
    public void backPressAction() {
        // Back always opens the quit confirmation, even with empty fields; the activity closes
        // only when its quit callback runs.
        QuitEditDialog.show(getSupportFragmentManager(), new Bundle());
        QuitEditDialog.setOnQuitEditListener(new QuitEditDialog.OnQuitEditListener() {
            @Override
            public void onQuitEdit() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttpUtils requests tagged with the upload and post URLs.
        OkHttpUtils.getInstance().cancelTag("https://community-app.example/app/forum/v1/uploadPicture");
        OkHttpUtils.getInstance().cancelTag("https://community-app.example/app/forum/v1/addTopic");
    }
}
