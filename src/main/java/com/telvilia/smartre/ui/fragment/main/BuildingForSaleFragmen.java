/*
 * Shows one zoomable building picture and lets the user save it. initDatas asks HttpVillageData
 * for the picture, stores its URL in picUrl and loads it into the PhotoView built in getView. The
 * download button reads that same field, so saving works only after the request has produced a
 * URL. Saving runs DownLoadImageService on a new thread and reports the outcome with a toast
 * posted to the main thread.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.FindBuildingPicBean;
import com.telvilia.smartre.http.HttpVillageData;
import com.telvilia.smartre.interfaces.ImageDownLoadCallBack;
import com.telvilia.smartre.service.DownLoadImageService;
import com.telvilia.smartre.ui.fragment.base.BaseFragment;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.bm.library.PhotoView;

import java.io.File;

/**
 * 楼盘展示
 */

public class BuildingForSaleFragmen extends BaseFragment {
    private PhotoView mDrawShow;
    /**
     * Set only by a successful picture request; it stays null until then, and a request without
     * data leaves the earlier value in place.
     */
    private String picUrl;

    @Override
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_building_for_sale, null);
        mDrawShow = (PhotoView) view.findViewById(R.id.house_show_draw);
        mDrawShow.setLongClickable(true);
        mDrawShow.enable();
        mDrawShow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // PhotoView zoom is switched on with enable(), and the picture can be scaled up to eight
        // times its fitted size.
        mDrawShow.setMaxScale(8);

        ImageView ll_down_village_pic = (ImageView) view.findViewById(R.id.ll_down_village_pic);
        ll_down_village_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null is caught here; an empty URL passes on to downloadPicture, whose
                // isEmpty check shows the missing-picture toast instead.
                if (picUrl != null) {
                    downloadPicture(picUrl);
                } else {
                    ToastUtils.showShortToast("没有加载出小区楼盘");
                }
            }
        });
        return view;
    }

    private void downloadPicture(String pictureUrl) {
        if (!TextUtils.isEmpty(pictureUrl)) {
            // Only the Bitmap success callback and the failure callback show a toast; the File
            // variant does nothing.
            DownLoadImageService download = new DownLoadImageService(mActivity,
                    pictureUrl, new ImageDownLoadCallBack() {

                @Override
                public void onDownLoadSuccess(File file) {

                }

                @Override
                public void onDownLoadSuccess(final Bitmap bitmap) {

                    // The toast is posted through the main-thread handler so it shows whichever
                    // thread invokes the callback.
                    MyApplication.getContext().getMainThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            // 保存图片成功
                            ToastUtils.showShortToast(R.string.image_save_success);
                        }
                    });
                }

                @Override
                public void onDownLoadFailed() {
                    // 保存图片失败
                    MyApplication.getContext().getMainThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtils.showShortToast(R.string.image_save_fail);
                        }
                    });
                }
            });
            // The service is run as a Runnable on its own thread, so the download stays off the UI
            // thread.
            new Thread(download).start();

        } else {
            ToastUtils.showShortToast(getString(R.string.house_draw_no_exits));
        }
    }

    @Override
    public void initDatas() {
        super.initDatas();
        //加载图片
        HttpVillageData.getVillageDraw( new LawsAndRegulationsFragment.MyOnRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to FindBuildingPicBean; a null bean or null data leaves
                // picUrl unchanged.
                FindBuildingPicBean listBean = (FindBuildingPicBean) result;
                if (listBean != null) {
                    if (listBean.getData() != null) {
                        picUrl = listBean.getData().getPicUrl();
                    }
                }
                // This runs even when no URL came back, so the view is handed picUrl's current
                // value, possibly null.
                PicLoadUtils.loadHousePicture(MyApplication.getContext(), picUrl, mDrawShow);
            }

            @Override
            public void onFailed() {
                // On failure picUrl keeps its value, so the download button keeps showing its "not
                // loaded" toast if no earlier request succeeded.
                ToastUtils.showShortToast("楼盘加载失败");
            }
        });
    }


}
