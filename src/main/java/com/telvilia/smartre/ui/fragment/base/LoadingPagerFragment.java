/*
 * Builds the fragment's root as a LoadingPager whose data loading, success view, loading view and
 * error view are all supplied by calling back into this fragment. Subclasses implement initData to
 * produce a LoadedResult and getLayoutId to name the success layout. The success view is bound
 * with ButterKnife, after which initView and initSuccessData run. Loading starts only through
 * triggerLoadData, because initDatas from the base lifecycle is overridden empty.
 */
package com.telvilia.smartre.ui.fragment.base;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.interfaces.IsLoadPager;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadingPager;

public abstract class LoadingPagerFragment extends BaseFragment implements IsLoadPager {

    private LoadingPager mLoadingPager;

    public LoadingPager getLoadingPager() {
        return mLoadingPager;
    }


    @Override
    public View getView(LayoutInflater inflater) {
        // This hook runs before the pager is constructed, so any state the pager's callbacks read
        // can be set up here first.
        initLoadpager();
        mLoadingPager = new LoadingPager(getContext()) {
            @Override
            protected LoadedResult initData() {
                return LoadingPagerFragment.this.initData();
            }
            @Override
            protected View initSuccessView() {
                return LoadingPagerFragment.this.initSuccessView();
            }
            @Override
            public View getLoadingView() {
                return LoadingPagerFragment.this.getLoadingView();
            }
            @Override
            public View geErrorView() {
                return LoadingPagerFragment.this.geErrorView();
            }
        };
        return mLoadingPager;
    }

    public View geErrorView() {
        return View.inflate(UIUtils.getContext(), R.layout.pager_error, null);
    }

    public void initLoadpager() {
    }

    /**
     * Reads the pager's state directly, so it needs getView to have created the pager first.
     */
    public LoadingPager.LoadedResult getState() {
        return mLoadingPager.getState();
    }

    @Override
    public View initSuccessView() {
        View successView = View.inflate(getContext(), getLayoutId(), null);
        // Binding happens before initView, so fields bound by ButterKnife are ready there;
        // onDestroyView unbinds them.
        ButterKnife.bind(this, successView);
        initView();
        initSuccessData();
        return successView;
    }

    public void initSuccessData() {
    }

    protected void initView() {
    }

    @Override
    public void initDatas() {

    }


    @Override
    public void triggerLoadData() {
        // Calls made before the view exists are ignored instead of failing.
        if (mLoadingPager != null) {
            mLoadingPager.triggerLoadData();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);//取消绑定
    }

    protected abstract int getLayoutId();

    public View getLoadingView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.pager_loading, null);
        return view;
    }

    @Override
    public abstract LoadingPager.LoadedResult initData ();
}
