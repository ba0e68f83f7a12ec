/*
 * Shows a list of photos full screen in a swipeable pager, with a "current/total" counter.
 * initView reads the photo list, the start position and the save and delete switches from the
 * intent extras. If there are no extras, the list is empty, the position is 0 and both buttons are
 * hidden. Save opens a download dialog for the current photo. Delete posts a PictureRemoveEvent
 * with the photo's index, removes the photo locally and closes the page when none remain. The list
 * is shared with the inner adapter, which rebuilds every page after each change.
 */
package com.telvilia.smartre.ui.activity.base;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bm.library.PhotoView;
import com.telvilia.smartre.R;
import com.telvilia.smartre.event.PictureRemoveEvent;
import com.telvilia.smartre.ui.dialog.DownloadPictureDialog;
import com.telvilia.smartre.utils.PicLoadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全屏查看图片，由 PhotoIntent.build() 启动
 * extras："url" 图片列表，"position" 显示第几张，"isSave" 显示保存，"isBian" 编辑模式（显示删除）
 */
public class ImageViewpagerActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView mTvIndex;
    private List<PhotoInfo> mPhotoInfos;
    private ImagePagerAdapter mAdapter;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_viewpager);
        mViewPager = (ViewPager) findViewById(R.id.vp_image);
        mTvIndex = (TextView) findViewById(R.id.tv_image_index);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        Bundle extras = getIntent().getExtras();
        // A new list is filled from the extras, so removing photos here does not change the list
        // object that came from the intent.
        mPhotoInfos = new ArrayList<>();
        boolean isSave = false;
        boolean isBian = false;
        int position = 0;
        if (extras != null) {
            List<PhotoInfo> photoInfos = (List<PhotoInfo>) extras.getSerializable("url");
            if (photoInfos != null) {
                mPhotoInfos.addAll(photoInfos);
            }
            position = extras.getInt("position");
            isSave = extras.getBoolean("isSave");
            isBian = extras.getBoolean("isBian");
        }
        View save = findViewById(R.id.tv_image_save);
        save.setVisibility(isSave ? View.VISIBLE : View.GONE);
        save.setOnClickListener(this);
        View delete = findViewById(R.id.tv_image_delete);
        delete.setVisibility(isBian ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);

        mAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // Set after the adapter is attached so the position falls within its count. showIndex is
        // then called directly, so the counter is right for the start page whether or not a
        // page-change callback fires.
        mViewPager.setCurrentItem(position);
        showIndex();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private void showIndex() {
        // The counter is 1-based; for example, the third of five photos shows "3/5".
        mTvIndex.setText((mViewPager.getCurrentItem() + 1) + "/" + mPhotoInfos.size());
    }

    @Override
    public void onClick(View v) {
        // The base class runs before the empty check, so the back button still works when there
        // are no photos.
        super.onClick(v);
        if (mPhotoInfos.isEmpty()) {
            return;
        }
        int position = mViewPager.getCurrentItem();
        switch (v.getId()) {
            //保存图片
            case R.id.tv_image_save:
                Bundle bundle = new Bundle();
                bundle.putString("download_picture", mPhotoInfos.get(position).getPhotoPath());
                DownloadPictureDialog.show(getSupportFragmentManager(), bundle);
                break;
            //删除图片，通知发布页面删除同一位置的图片
            case R.id.tv_image_delete:
                // The position is read before the remove, so the event carries the deleted photo's
                // index in the list as it stood before this delete.
                EventBus.getDefault().post(new PictureRemoveEvent(position));
                mPhotoInfos.remove(position);
                if (mPhotoInfos.isEmpty()) {
                    finish();
                } else {
                    // For example, deleting the last of three photos (index 2) leaves two; the
                    // pager moves to index 1 and showIndex then reads "2/2".
                    mAdapter.notifyDataSetChanged();
                    showIndex();
                }
                break;
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPhotoInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the PhotoView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(mContext);
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Every page loads its photo when it is created; destroyItem removes it from the
            // container, and this adapter does not reuse it.
            PicLoadUtils.loadHousePicture(mContext, mPhotoInfos.get(position).getPhotoPath(), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Without this, the pager would keep the old PhotoView at an index whose photo has been
         * removed.
         */
        @Override
        public int getItemPosition(Object object) {
            //删除图片后重新创建页面
            return POSITION_NONE;
        }
    }
}
