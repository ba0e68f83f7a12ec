/*
 * Provides a shared base screen for a searchable, paged list. The title reads either as community
 * activities or as a trading market, depending on the subclass's isActivity(). Subclasses supply
 * the adapter and requestData, and loads go through request or requestsss, which check the search
 * key, store it in mKey, set mPageNo and then call requestData. Pull-down refresh, pull-up load
 * more, the keyboard search action, the error page's retry button and onActivityResult all lead
 * into these two methods. The mKey and isCanSearch fields decide whether a refresh reuses the
 * typed key or reloads with an empty one.
 */
package com.telvilia.smartre.ui.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.utils.TextCheckUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * The type Base refresh list activity.交易市场 和 首页-社区活动
 */
public abstract class BaselistActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * The mEditForumSearch.
     */
    @Bind(R.id.edit_forum_search)
    public EditText mEditForumSearch;
    /**
     * The mFiltrate.
     */
    @Bind(R.id.filtrate)
    protected TextView mFiltrate;
    /**
     * The mRvList.
     */
    @Bind(R.id.rv_list)
    protected RecyclerView mRvList;
    /**
     * The mActivityTwinkList.
     */
    @Bind(R.id.activity_twink_list)
    protected TwinklingRefreshLayout mActivityTwinkList;
    /**
     * The mLoadlayoutList.
     */
    @Bind(R.id.loadlayout_list)
    public LoadStateLayout mLoadlayoutList;
    /**
     * The mGvBaseListActivityFilter.
     */
    @Bind(R.id.gv_base_list_activity_filter)
    public GridView mGvBaseListActivityFilter;
    /**
     * The mLlBaseListActivityFilter
     */
    @Bind(R.id.ll_base_list_activity_filter)
    public LinearLayout mLlBaseListActivityFilter;
    /**
     * The mViewGray.
     */
    @Bind(R.id.view_gray)
    public View mViewGray;

    /**
     * The M ll container.
     */
    @Bind(R.id.ll_container)
    LinearLayout mLlContainer;

    @Bind(R.id.iv_clear)
    public View iv_clear;
    /**
     * This flag is set by request and requestsss when the key is non-empty, and by a keyboard
     * search. onRefresh reads it to choose between mKey and an empty key, and onActivityResult
     * reads it to decide whether to clear the search box.
     */
    private boolean isCanSearch = false;

    /**
     * Holds the current page number. A refresh sets it to 1 and each load more adds one, so after
     * a refresh and two load-mores it is 3.
     */
    protected int mPageNo;

    private final int ACTIVITYDETAILS = 999;

    /**
     * Holds the key of the last request, which load more, the retry button and returns from other
     * screens use again.
     */
    public String mKey = "";
    /**
     * The value is 10 except while requestsss runs, when it holds mPageNo * 10.
     */
    protected int mPageSize = 10;

    private boolean isActivity;

    private ProgressLayout mHeaderView;

    private LoadingView mLoadingView;

    /**
     * Implemented by the subclass; initView reads it once to choose the title.
     */
    protected abstract boolean isActivity();

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_list);
        ButterKnife.bind(this);
        hideSoftInput(mLlContainer, this);
    }

    @Override
    public void initView() {
        isForum(true);
        initloadview();
        isActivity = isActivity();
        if (isActivity) {
            initTitle("社区活动");
        } else {
            initTitle("交易市场");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text box is cleared; mKey and the list keep the last search until the
                // next request.
                String key = "";
                mEditForumSearch.setText(key);
            }
        });
        mRvList.setLayoutManager(linearLayoutManager);
        mRvList.setAdapter(getAdapter());
        mRvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moving or lifting a finger over the list hides the keyboard and the search
                // cursor. Returning false lets the RecyclerView still handle the touch and scroll.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        closeKeyBoard();
                        mEditForumSearch.setCursorVisible(false);
                        break;
                }
                return false;
            }
        });

        //上下拉刷新
        mHeaderView = new ProgressLayout(this);
        mActivityTwinkList.setHeaderView(mHeaderView);
        mLoadingView = new LoadingView(this);
        mActivityTwinkList.setBottomView(mLoadingView);
        mActivityTwinkList.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // The header and footer views are set again at the start of every pull, in either
                // direction.
                mActivityTwinkList.setHeaderView(mHeaderView);
                mActivityTwinkList.setBottomView(mLoadingView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mActivityTwinkList.setHeaderView(mHeaderView);
                mActivityTwinkList.setBottomView(mLoadingView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // mKey is checked with the same 20-character and TextCheckUtils.isChinese rules as
                // request. A failing key only shows a toast and sends no request. A passing key is
                // sent only while isCanSearch is true; otherwise page 1 is fetched with an empty
                // key.
                if (mEditForumSearch != null) {
                    if (TextUtils.isEmpty(mKey)) {
                        mKey = "";
                    }
                    if (mKey.length() > 20) {
                        ToastUtils.showShortToast("搜索内容长度不能超过20个字");
                    } else if (!TextCheckUtils.isChinese(mKey)) {
                        ToastUtils.showShortToast("搜索不能输入\\<>'\"%");
                    } else {
                        if (isCanSearch) {
                            request(true, false, mKey);
                            closeKeyBoard();
                        } else {
                            request(true, false, "");
                            closeKeyBoard();
                        }
                    }
                } else {
                    request(true, false, "");
                    closeKeyBoard();
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The current key is kept and mPageNo moves up by one. isFrist is false, so the
                // state page is not reset.
                request(false, false, mKey);
            }
        });
        mEditForumSearch.setOnEditorActionListener(this);
        mEditForumSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // On touch down, the filter label changes to 取消 and the cursor appears. Returning
                // false lets the EditText handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mFiltrate.setText("取消");
                    mEditForumSearch.setCursorVisible(true);
                }
                return false;
            }
        });
        // Clicks on the filter label go through onClick below, which calls clickfiltrate.
        mFiltrate.setOnClickListener(this);
    }

    /**
     * Sets up the empty, loading and error pages of mLoadlayoutList. The retry button on the error
     * page runs page 1 again with the last key, and isFrist true resets the state page.
     */
    private void initloadview() {
        //初始化状态页面
        mLoadlayoutList.setEmptyView(R.layout.pager_empty);
        mLoadlayoutList.setLoadingView(R.layout.pager_loading);
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        Button errorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        errorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(true, true, mKey);
            }
        });
        mLoadlayoutList.setErrorView(errorView);
    }

    private void closeKeyBoard() {
        // The decor view's window token is used, so the keyboard closes whichever view has focus.
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This is the first load: page 1, an empty key, and the state page reset.
        request(true, true, "");
    }

    /**
     * Request.
     *
     * @param isRefresh the is refresh
     * @param isFrist   the is frist
     * @param key       the key
     */
    public void request(boolean isRefresh, boolean isFrist, String key) {
        // mKey is written before the checks below, so a rejected key still replaces the stored
        // key.
        mKey = key;
        // A key longer than 20 characters, or one that TextCheckUtils.isChinese rejects, ends with
        // a toast and no request, and mPageNo stays as it was.
        if (key.length() > 20) {
            ToastUtils.showShortToast("搜索内容长度不能超过20个字");
            return;
        } else if (!TextCheckUtils.isChinese(key)) {
            ToastUtils.showShortToast("搜索不能输入\\<>'\"%");
            return;
        }
        // Only an empty key clears isCanSearch. A key made only of spaces is not empty, so it sets
        // isCanSearch to true.
        if (TextUtils.isEmpty(mKey) && mKey.trim().equals("")) {
            isCanSearch = false;
        } else {
            isCanSearch = true;
        }
        //判断绑定LoadStateLayout 并且需要从新加载
        if (mLoadlayoutList != null && isFrist)
            mLoadlayoutList.setState(0);
        //根据下标, 判断是否刷新还是加载更多
        if (isRefresh) {
            // When refreshing, paging starts again at 1; otherwise the counter moves on, for
            // example from 2 to 3 on a load more.
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        if (mEditForumSearch != null) {
            mEditForumSearch.setCursorVisible(false);
        }
        // requestData is called last, after mKey and mPageNo are set, so an override can read both
        // for its request.
        requestData(isRefresh);
    }

    /**
     * 刷新请求, 请求后恢复原来的页码
     *
     * @param isRefresh
     * @param isFrist   the is frist
     * @param key       the key
     */
    public void requestsss(boolean isRefresh, boolean isFrist, String key) {
        mKey = key;
        // The enlarged size is stored before the checks and before mPageNo is reset below. This is
        // what lets the restore at the end recover the page count.
        mPageSize = mPageNo * 10;

        if (key.length() > 20) {
            ToastUtils.showShortToast("搜索内容长度不能超过20个字");
            return;
        } else if (!TextCheckUtils.isChinese(key)) {
            ToastUtils.showShortToast("搜索不能输入\\<>'\"%");
            return;
        }
        if (TextUtils.isEmpty(mKey) && mKey.trim().equals("")) {
            isCanSearch = false;
        } else {
            isCanSearch = true;
        }
        //判断绑定LoadStateLayout 并且需要从新加载
        if (mLoadlayoutList != null && isFrist)
            mLoadlayoutList.setState(0);
        //根据下标, 判断是否刷新还是加载更多
        if (isRefresh) {
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        if (mEditForumSearch != null) {
            mEditForumSearch.setCursorVisible(false);
        }

        // When isRefresh is true, this call runs with mPageNo at 1 and mPageSize holding the
        // enlarged size.
        requestData(isRefresh);

        // Restores the page counter that was saved in mPageSize before the reload. For example,
        // after mPageNo reached 3, mPageSize was set to 30, the reload ran with page 1 and this
        // line sets mPageNo back to 3. mPageSize then returns to the normal page size of 10.
        mPageNo = mPageSize / 10;
        mPageSize = 10;

    }

    /**
     * Request data.
     *
     * @param isRefresh the is refresh
     */
    protected abstract void requestData(boolean isRefresh);

    /**
     * Gets adapter.
     *
     * @return the adapter
     */
    protected abstract RecyclerView.Adapter getAdapter();

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's search action is handled here. Other actions return false, so their
        // default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = mEditForumSearch.getText().toString().trim();

            if (TextUtils.isEmpty(mEditForumSearch.getText().toString().trim())) {
                key = "";
            }
            // An invalid key shows the same toasts as request and returns true, which consumes the
            // action without sending a request.
            if (key.length() > 20) {
                ToastUtils.showShortToast("搜索内容长度不能超过20个字");
                return true;
            } else if (!TextCheckUtils.isChinese(key)) {
                ToastUtils.showShortToast("搜索不能输入\\<>'\"%");
                return true;
            }
            // isFrist true resets the state page. isCanSearch is set after request returns, so
            // even an empty key submitted here leaves it true, and later refreshes then send mKey.
            request(true, true, key);
            mEditForumSearch.setCursorVisible(false);
            isCanSearch = true;
            handled = true;
            closeKeyBoard();
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base teardown, the bound fields are nulled through the generated ViewBinder.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then a click on the filter label calls the
        // clickfiltrate hook.
        super.onClick(v);
        switch (v.getId()) {
            //筛选
            case R.id.filtrate:
                // clickfiltrate does nothing in this class, and subclasses override it to act on
                // the filter label.
                clickfiltrate();
                break;
        }
    }

    /**
     * Clickfiltrate.
     */
    protected void clickfiltrate() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 222 resets the search: the list scrolls to the top, the box and mKey are
        // cleared, and startRefresh runs the onRefresh listener, which fetches page 1 with an
        // empty key. If the refresh layout is not bound, the code falls back to requestsss with an
        // empty key.
        if (resultCode == 222) {
            if (mActivityTwinkList != null) {
                mRvList.scrollToPosition(0);
                if (mEditForumSearch != null) {
                    mEditForumSearch.setText("");
                }
                mKey = "";
                mActivityTwinkList.startRefresh();
            } else {
                requestsss(true, false, "");
            }
        } else {
            // Returning from ACTIVITYDETAILS reloads every page already shown, using the current
            // key. The box is cleared first when isCanSearch is false.
            if (requestCode == ACTIVITYDETAILS) {
                if (!isCanSearch) {
                    mEditForumSearch.setText("");
                }
                requestsss(true, false, mKey);
            }
            // Request code 666 reloads the same way when the refresh layout is bound. Otherwise it
            // sends the typed key again after the keyboard-search checks, or an empty key when the
            // search box is missing.
            if (requestCode == 666) {
                if (!isCanSearch) {
                    mEditForumSearch.setText("");
                }
                if (mActivityTwinkList != null) {
                    requestsss(true, false, mKey);
                } else {
                    if (mEditForumSearch != null) {
                        String key = mEditForumSearch.getText().toString().trim();
                        if (TextUtils.isEmpty(mEditForumSearch.getText().toString().trim())) {
                            key = "";
                        }
                        if (key.length() > 20) {
                            ToastUtils.showShortToast("搜索内容长度不能超过20个字");
                            return;
                        } else if (!TextCheckUtils.isChinese(key)) {
                            ToastUtils.showShortToast("搜索不能输入\\<>'\"%");
                            return;
                        }
                        requestsss(true, false, key);
                        mEditForumSearch.setCursorVisible(false);
                        closeKeyBoard();
                    } else {
                        requestsss(true, false, "");
                        closeKeyBoard();
                    }
                }
            }

        }
    }
}
