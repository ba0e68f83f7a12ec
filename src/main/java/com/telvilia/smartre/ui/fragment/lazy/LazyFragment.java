/*
 * Defers a subclass's loadData until setInit has been called and setUserVisibleHint has reported
 * the fragment visible, and then loads only while hasLoadData() returns false. Subclasses call
 * setInit and lazyLoad once their views exist, so loading still happens whichever of the two
 * arrives first.
 */
package com.telvilia.smartre.ui.fragment.lazy;

import android.util.Log;

/**
 * Fragment懒加载基类
 */
public abstract class LazyFragment extends TFragment {

    private static final String TAG = LazyFragment.class.getSimpleName();
    private boolean isVisibleToUser;
    private boolean isInit;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "LazyFragment->setUserVisibleHint");
        this.isVisibleToUser = getUserVisibleHint();
        if (this.isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    // 界面可见时调用的方法
    protected void onVisible() {
        Log.d(TAG, "LazyFragment->onVisible");
        lazyLoad();
    }

    protected void lazyLoad() {
        Log.d(TAG, "LazyFragment->lazyLoad");
        // isInit is never reset, so once initialised each later visible hint can load again for as
        // long as hasLoadData() stays false.
        if (isInit && isVisibleToUser && !hasLoadData()) {
            loadData();
        }
    }

    // 界面不可见时调用的方法
    protected void onInvisible() {
        Log.d(TAG, "LazyFragment->onInvisible");
    }

    // 加载数据
    protected abstract void loadData();

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    public void setInit() {
        isInit = true;
    }
}
