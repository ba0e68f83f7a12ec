/*
 * Shows the signed-in user's head picture, nickname, gender and masked phone number, all read from
 * the first record that DBManage returns, and lets the user change each one. Name and gender edits
 * come back through dialog listeners and are written to the local database straight away. The
 * phone row opens OldPhoneActivity, and onResume reads the number again when the user returns. A
 * new head picture goes through a chain of activity results: the gallery (160) or the camera (161)
 * leads to a 300×300 crop (162). The cropped bitmap is saved to HEAD_PATH_CROP once storage
 * permissions are granted, then uploaded, and the returned URL is loaded into the round view.
 */
package com.telvilia.smartre.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.PictureBean;
import com.telvilia.smartre.bean.UserInfoBean;
import com.telvilia.smartre.conf.ConstantsValue;
import com.telvilia.smartre.database.DBManage;
import com.telvilia.smartre.http.HttpPersonRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.dialog.EditNameDialog;
import com.telvilia.smartre.ui.dialog.SelectImageDialog;
import com.telvilia.smartre.ui.dialog.SelectSexDialog;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.SDCardUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.RoundImageView;
import com.bumptech.glide.Glide;
import com.lzy.okhttputils.OkHttpUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 编辑个人信息
 */
public class EditPersonActivity extends BaseActivity {

    private static final String TAG = "EditPersonActivity";

    /**
     * The row layouts open the editors when clicked; the text views and the round image show the
     * current values.
     */
    private RoundImageView mHeadView;
    private RelativeLayout mRlEditHead;
    private RelativeLayout mRlEditName;
    private RelativeLayout mRlEditSex;
    private RelativeLayout mRlEditPhone;
    private TextView mTxtName;
    private TextView mTxtSex;
    private TextView mTxtPhone;

    //头像路径
    public static final String HEAD_PATH = Environment.getExternalStorageDirectory() + "";
    /**
     * Fixed file for the cropped picture: setPicToView deletes and rewrites it, and upLoadFile
     * sends it and deletes it once the server returns a non-empty picture URL. HEAD_PATH above is
     * the storage root, where the camera writes head.jpg.
     */
    public static final String HEAD_PATH_CROP = Environment.getExternalStorageDirectory() + "/head_temp.jpg";
    /**
     * Unmasked account name; it stays null until onResume finds a non-empty one, and it is passed
     * to OldPhoneActivity as is.
     */
    private String phoneNumber;
    private boolean isHeadChange;
    /**
     * In-memory copy that the name and gender listeners update, alongside the DBManage writes.
     */
    private UserInfoBean.UserInfo userInfo;
    /**
     * Set in initData, then read again by onResume and by every editor callback.
     */
    private DBManage manage;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_person);
    }

    @Override
    public void initView() {
        //布局
        mRlEditHead = (RelativeLayout) findViewById(R.id.edit_person_head);          //用户头像
        mRlEditName = (RelativeLayout) findViewById(R.id.edit_person_name);          //用户昵称
        mRlEditSex = (RelativeLayout) findViewById(R.id.edit_person_sex);            //用户性别
        mRlEditPhone = (RelativeLayout) findViewById(R.id.edit_person_phone);        //用户手机号
        //数据
        mTxtName = (TextView) findViewById(R.id.edit_name);                          //用户名字
        mTxtSex = (TextView) findViewById(R.id.edit_sex);                            //用户性别
        mTxtPhone = (TextView) findViewById(R.id.edit_phone);                        //用户手机号
        mHeadView = (RoundImageView) findViewById(R.id.edit_user_head);              //用户头像

        
        // The activity handles every row click itself, in onClick, switching on the view id.
        mRlEditHead.setOnClickListener(this);                     //头像
        mRlEditName.setOnClickListener(this);                     //名字
        mRlEditSex.setOnClickListener(this);                      //性别选择
        mRlEditPhone.setOnClickListener(this);                    //手机号修改
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("修改个人信息");
        userInfo = new UserInfoBean.UserInfo();
        manage = new DBManage(this);
        // Each guarded read calls getUserInfo again and uses only element 0. A null or empty list
        // leaves every field at its layout default.
        if (manage.getUserInfo() != null && manage.getUserInfo().size() > 0) {
            //头像
            String path = manage.getUserInfo().get(0).getPictureUrl();
            Log.i(TAG,"用户信息"+manage.getUserInfo().get(0).toString());
            if (path != null) {
                // Takes the text after the last slash, so a stored path such as a/b/null is
                // skipped rather than loaded; a path with no slash is compared whole.
                String url = path.substring(path.lastIndexOf("/") + 1);
                if (!TextUtils.equals("null",url)) {
                    PicLoadUtils.loadHeadPic(UIUtils.getContext(),path,mHeadView);
                }
            }

            //名字
            if (!TextUtils.isEmpty(manage.getUserInfo().get(0).getUserName())) {
                mTxtName.setText(manage.getUserInfo().get(0).getUserName());
            }

            //性别
            if (manage.getUserInfo().get(0).getUserGender()!= null) {
                // The value is unboxed for the comparisons below; a value that matches neither
                // constant leaves the sex text untouched.
                Integer selectSex = manage.getUserInfo().get(0).getUserGender();
                if (selectSex == ConstantsValue.SELECT_MALE) {                     //男
                    mTxtSex.setText("男");
                } else if (selectSex == ConstantsValue.SELECT_FEMALE) {            //女
                    mTxtSex.setText("女");
                }
            }
        }
    }

    /**
     * Reads the phone number on every resume, so a number changed in OldPhoneActivity shows when
     * the user returns. This reads record 0 only after the size check used in initData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //手机号
        if (manage.getUserInfo() != null && manage.getUserInfo().size() > 0
                && !TextUtils.isEmpty(manage.getUserInfo().get(0).getAcctName())) {
            phoneNumber = manage.getUserInfo().get(0).getAcctName();
            // phoneHide only shapes what is displayed; the unmasked number is kept in phoneNumber
            // for the intent.
            mTxtPhone.setText(PhoneUtils.phoneHide(phoneNumber));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //头像
            case R.id.edit_person_head:
                // The listener goes through a static setter after show, so each click replaces the
                // listener that an earlier click installed.
                SelectImageDialog.show(getSupportFragmentManager());
                SelectImageDialog.setListener(new SelectImageDialog.SetHeaderViewListener() {
                    @Override
                    public void getLocalPhoto() {
                        //获取本地图片
                       getLocalPhotoImage();
                    }

                    @Override
                    public void setCamera() {
                       setCameraImage();
                    }
                });
                break;

            //姓名
            case R.id.edit_person_name:
                Bundle bundle = new Bundle();
                // The bundle is empty, so the dialog opens without being given the current name.
                EditNameDialog.show(getSupportFragmentManager(), bundle);
                EditNameDialog.setEditListener(new EditNameDialog.ModifyNameListener() {
                    @Override
                    public void successEdit(String name) {
                        // Empty input is ignored; otherwise the name is shown and written to the
                        // database under the NAME key.
                        if (!TextUtils.isEmpty(name)) {
                            mTxtName.setText(name);
                            userInfo.setAcctName(name);
                            manage.updateUserInfo(UserInfoBean.UserInfo.NAME, name);
                        }
                    }
                });
                break;

                //性别
            case R.id.edit_person_sex:
                Bundle sexValue = new Bundle();
                // Passes the displayed text (男, 女 or the layout default) so the dialog can
                // preselect the current choice.
                sexValue.putString("select_sex", mTxtSex.getText().toString());
                SelectSexDialog.show(getSupportFragmentManager(), sexValue);
                SelectSexDialog.setSelectSexListener(new SelectSexDialog.SelectSexListener() {
                    @Override
                    public void selectSex(Integer sex) {
                        // A null choice changes nothing. A non-null value is stored even when it
                        // matches neither constant, and in that case the text stays as it was.
                        if (sex != null) {
                            if (sex == ConstantsValue.SELECT_MALE) {                //设置男
                                mTxtSex.setText("男");
                            } else if (sex == ConstantsValue.SELECT_FEMALE) {       //设置女
                                mTxtSex.setText("女");
                            }
                            userInfo.setUserGender(sex);
                            manage.updateUserGender(UserInfoBean.UserInfo.SEX,sex);
                        }
                    }
                });
                break;

            //手机号
            case R.id.edit_person_phone:
                Intent intent = new Intent(EditPersonActivity.this, OldPhoneActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Still null here if onResume never found an account name.
                intent.putExtra("Phone_number", phoneNumber);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取系统图片
     */
    private void getLocalPhotoImage() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 160 sends the picked image to the first branch of onActivityResult.
        startActivityForResult(intentFromGallery, 160);
    }

    /**
     * 调用相机
     */
    private void setCameraImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without external storage no output file is named, and the 161 branch then shows a toast
        // instead of reading head.jpg.
        if (SDCardUtils.isSDCardEnable()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(HEAD_PATH + "/head.jpg")));
        }
        startActivityForResult(intent, 161);
    }

    /**
     * 上传图片
     */
    private void upLoadFile(File photoFile) {
        // On success with a URL, the head view loads that URL and the local crop is deleted. The
        // success toast shows even when the URL is empty, and a failure does nothing.
        HttpPersonRequest.upLoadPictures(photoFile, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                PictureBean bean = (PictureBean) commonBean;
                if (!TextUtils.isEmpty(bean.getData().getPictureUrl())) {
                    Glide.with(UIUtils.getContext()).load(bean.getData().getPictureUrl()).asBitmap().into(mHeadView);
                    File file = new File(HEAD_PATH_CROP);
                    Log.i(TAG,"修改头像 ----" + bean.getData().getPictureUrl());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                ToastUtils.showShortToast(MyApplication.getContext().getString(R.string.alter_success));
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG,"requestCode返回参数值 ----" + requestCode);
        Log.i(TAG,"resultCode返回参数值 ----" + resultCode);

        // Result code 0 is RESULT_CANCELED, which covers a dismissed gallery, camera or crop
        // screen; only other codes reach the switch and super.
        if (resultCode == 0) {
            ToastUtils.showShortToast("取消");
        } else {
            switch (requestCode) {
                // 如果是直接从相册获取
                case 160:
                    isHeadChange = true;
                    ContentResolver resolver = getContentResolver();
                    try {
                        Uri originalUri = data.getData();
                        // The decoded bitmap is thrown away. An IOException from this call is only
                        // logged, and cropping below still starts.
                        MediaStore.Images.Media.getBitmap(resolver,
                                originalUri);
                        String[] proj = {MediaStore.Images.Media.DATA};
                        //获取cursor
                        Cursor cursor = managedQuery(originalUri, proj, null, null,
                                null);
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String path = cursor.getString(column_index);
                        File file = new File(path);
                        // GIF files are refused before cropping. Only the .gif suffix is tested,
                        // so every other extension passes.
                        if (path.endsWith(".gif")) {
                            ToastUtils.showShortToast("图片格式错误，请选择bmp、jpg、jpeg、png格式的图片");
                            return;
                        }
                        // 20971520 bytes is 20 × 1024 × 1024, the 20MB in the message. A file that
                        // does not exist reports length 0 and passes.
                        if (file.length() > 20971520) {
                            ToastUtils.showShortToast("上传头像图片不能大于20MB");
                            return;
                        }

                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }
                    cropRawPhoto(data.getData());
                    break;

                case 161:
                    if (SDCardUtils.isSDCardEnable()) {
                        // Reads the same head.jpg that setCameraImage told the camera to write.
                        File temp = new File(HEAD_PATH + "/head.jpg");
                        cropRawPhoto(Uri.fromFile(temp));
                    } else {
                        ToastUtils.showShortToast("没有SDCard!");
                    }

                    break;

                case 162:
                    // The crop returns its bitmap in the intent extras, so a null intent has
                    // nothing to show.
                    if (data != null) {
                        isHeadChange = true;
                        setImageToHeadView(data);
                    }

                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 裁剪图片
     */
    public void cropRawPhoto(Uri uri) {
        // Asks a crop activity for a square 1:1 selection scaled to 300×300 and returned inline
        // through return-data. setImageToHeadView reads it from the data extra, and the result
        // arrives under request code 162.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        int output_X = 300;
        intent.putExtra("outputX", output_X);
        int output_Y = 300;
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 162);
    }

    /**
     * 设置头像
     */
    private void setImageToHeadView(Intent intent) {
        // Without extras there is no bitmap, so nothing is saved or uploaded.
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            final Bitmap photo = extras.getParcelable("data");
            RxPermissions permissions = new RxPermissions(this);
            // requestEach emits one Permission per name, in the order listed, so onNext runs
            // twice.
            permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Permission>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Permission value) {
                            if (value.granted) {
                                setPicToView(photo);
                                // Uploaded once, after the last answer: the next setPicToView
                                // would rewrite the file an upload is still reading.
                                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(value.name)) {
                                    upLoadFile(new File(HEAD_PATH_CROP));
                                }
                            } else {
                                // Each denied permission shows its own toast. If READ is denied
                                // there is no upload, even when WRITE was granted and the file was
                                // saved.
                                ToastUtils.showShortToast("您已拒绝相关权限");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Bitmap mBitmap) {
        // Returns without writing when external storage is not mounted, leaving the crop file as
        // it was.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return;
        }
        FileOutputStream b = null;
        File file = new File(HEAD_PATH_CROP);
        if (file.exists()) {
            file.delete();
        }
        Log.i(TAG, " ==========文件路径====" + file.getPath());
        try {
            b = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(b);
            // Quality 100 is the highest JPEG setting. Closing the buffered stream also closes the
            // file stream beneath it.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttp requests that carry this tag string when the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/user/v1/updateHead");
    }
}
