/*
 * Backs an ad banner ViewPager whose page count is inflated so the user can keep swiping, with
 * each page index folded back onto the ad list by modulo. A tapped page opens AdDetailActivity
 * with that ad's id and picture URL. notifyDataSetChanged and getItemPosition share mChildCount so
 * that after setData the pages already built are recreated.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvilia.smartre.bean.AdBean;
import com.telvilia.smartre.ui.activity.AdDetailActivity;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AdAdapter extends PagerAdapter {

    private List<AdBean.DataBean> mDatas;
    /**
     * Number of getItemPosition calls still to answer POSITION_NONE; reset from getCount on every
     * refresh.
     */
    private int mChildCount = 0;

    public AdAdapter() {
        mDatas = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // One ad gives one fixed page, an empty list gives 0, and otherwise the count is size ×
        // 50,000; e.g. 3 ads give 150,000 pages.
        if (mDatas.size() == 1) {
            return 1;
        }
        return mDatas.size() * 1000 * 50;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // Folds the virtual page onto an ad: with 3 ads, position 7 gives 7 % 3 = 1.
        final int i = position % mDatas.size();
        ImageView iv = new ImageView(container.getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        final String url = mDatas.get(i).getPictureUrl();
        PicLoadUtils.loadFillRoundImage(UIUtils.getContext(), url, iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long adId = mDatas.get(i).getAdId();

                LogUtils.s("adId:" + adId);
                Intent intent = new Intent(container.getContext(), AdDetailActivity.class);
                intent.putExtra("adId", adId);
                intent.putExtra("adUrl", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                container.getContext().startActivity(intent);
            }
        });
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setData(List<AdBean.DataBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Counts down once per call: while it is positive every page is reported as changed, and
        // after that the default answer applies.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;

        }
        return super.getItemPosition(object);
    }
}
