/*
 * Base class for the app's activities. onCreate fixes the setup order, and the class wires
 * whatever shared title-bar controls the subclass layout contains. All title-bar clicks come back
 * to onClick, which routes them to empty hook methods that subclasses override. For the right-hand
 * icon, the hook that runs depends on mRightType, which is set by whichever of isForum, isShare,
 * isPostDetails or isPostdetailsTwo was called last. Views missing from a layout are skipped, so
 * each page uses only the parts it has. Helpers also hide the soft keyboard and set up a
 * LoadStateLayout whose retry button calls clickRetryButton.
 */
package com.telvilia.smartre.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;

/**
 * Activity 基类：统一的创建流程和标题栏
 * 标题栏控件按 id 在子类的布局里查找，布局里没有的控件就不处理：
 * img_back 返回，txt_title 标题，title_publish/iv_publish 右边的图标按钮（发布、分享、举报），
 * title_submit/tv_title_submit 右边的提交文字，iv_title_favorite 收藏，tv_title_master 只看楼主
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    //右边图标按钮的用途
    private static final int RIGHT_NONE = 0;
    private static final int RIGHT_ADD = 1;
    private static final int RIGHT_SHARE = 2;
    private static final int RIGHT_DOT = 3;

    protected Context mContext;
    protected TextView txtTitle;
    private View mImgBack;
    /**
     * Holds one of the RIGHT_ values. showRightButton writes it and onClick reads it, so the
     * shared right icon runs the hook of the most recent call, or nothing after a call with show
     * set to false.
     */
    private int mRightType = RIGHT_NONE;
    //只看楼主
    private boolean mIsMaster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before findTitleBar so that the layout is already set when the title views are
        // looked up.
        preparedCreate(savedInstanceState);
        findTitleBar();
        initView();
        initData(savedInstanceState);
        // Runs last, so overrides can rely on the views from initView and the data from initData
        // already existing.
        initListener();
    }

    /**
     * 设置布局（setContentView）和绑定控件
     */
    public abstract void preparedCreate(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData(Bundle savedInstanceState);

    public void initListener() {
    }

    /**
     * 查找标题和返回按钮；有的页面在 initView 里才设置布局，所以用到时再找一次
     */
    private void findTitleBar() {
        // Looks up only the views that are still null, so repeated calls are cheap and a view
        // found once is never replaced.
        if (txtTitle == null) {
            txtTitle = (TextView) findViewById(R.id.txt_title);
        }
        if (mImgBack == null) {
            mImgBack = findViewById(R.id.img_back);
            if (mImgBack != null) {
                mImgBack.setOnClickListener(this);
            }
        }
    }

    public void initTitle(String title) {
        findTitleBar();
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    /**
     * 标题右边显示下拉箭头，点击标题切换房屋（getUserHose）
     */
    public void setTitleArrow(boolean show) {
        findTitleBar();
        if (txtTitle != null) {
            txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? android.R.drawable.arrow_down_float : 0, 0);
            // Hiding the arrow also removes the listener, so taps on the title reach getUserHose
            // only while the arrow is shown.
            txtTitle.setOnClickListener(show ? this : null);
        }
    }

    /**
     * 右边的提交按钮
     */
    public void isSubmit(boolean show) {
        // A null text leaves the submit label's current text in place.
        isSubmit(show, null);
    }

    public void isSubmit(boolean show, String text) {
        View submit = findViewById(R.id.title_submit);
        if (submit != null) {
            submit.setVisibility(show ? View.VISIBLE : View.GONE);
            // The listener is attached even when hiding, so showing the button later needs no
            // extra setup.
            submit.setOnClickListener(this);
        }
        TextView tvSubmit = (TextView) findViewById(R.id.tv_title_submit);
        if (tvSubmit != null) {
            tvSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
            if (text != null) {
                tvSubmit.setText(text);
            }
        }
    }

    /**
     * 论坛、列表页：右边的添加按钮（clickAddTopic）
     */
    public void isForum(boolean show) {
        showRightButton(show, RIGHT_ADD, android.R.drawable.ic_menu_add);
    }

    /**
     * 右边的分享按钮（share）
     */
    public void isShare(boolean show) {
        showRightButton(show, RIGHT_SHARE, android.R.drawable.ic_menu_share);
    }

    /**
     * 帖子详情：收藏、只看楼主、举报
     */
    public void isPostDetails(boolean show) {
        showRightButton(show, RIGHT_DOT, android.R.drawable.ic_menu_more);
        View favorite = findViewById(R.id.iv_title_favorite);
        if (favorite != null) {
            favorite.setVisibility(show ? View.VISIBLE : View.GONE);
            favorite.setOnClickListener(this);
        }
        TextView master = (TextView) findViewById(R.id.tv_title_master);
        if (master != null) {
            master.setVisibility(show ? View.VISIBLE : View.GONE);
            master.setOnClickListener(this);
            master.setText("只看楼主");
        }
    }

    /**
     * 楼层详情：只有举报
     */
    public void isPostdetailsTwo(boolean show) {
        showRightButton(show, RIGHT_DOT, android.R.drawable.ic_menu_more);
    }

    /**
     * Visibility applies only to the title_publish container. The inner icon always receives
     * iconRes and a listener, even when show is false.
     */
    private void showRightButton(boolean show, int type, int iconRes) {
        mRightType = show ? type : RIGHT_NONE;
        View titlePublish = findViewById(R.id.title_publish);
        if (titlePublish != null) {
            titlePublish.setVisibility(show ? View.VISIBLE : View.GONE);
            titlePublish.setOnClickListener(this);
        }
        ImageView ivPublish = (ImageView) findViewById(R.id.iv_publish);
        if (ivPublish != null) {
            ivPublish.setBackgroundResource(iconRes);
            ivPublish.setOnClickListener(this);
        }
    }

    public void setFavoriteState(boolean isFavorite) {
        ImageView favorite = (ImageView) findViewById(R.id.iv_title_favorite);
        if (favorite != null) {
            favorite.setImageResource(isFavorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    /**
     * 数据加载完之前，标题栏右边的按钮不能点击
     */
    public void setRightTitleClickabel(boolean clickable) {
        // Enables or disables the four right-side controls together; the back button and the
        // submit controls are not affected.
        int[] ids = {R.id.title_publish, R.id.iv_publish, R.id.iv_title_favorite, R.id.tv_title_master};
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setEnabled(clickable);
            }
        }
    }

    public boolean getIsMaster() {
        return mIsMaster;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            backPressAction();
        } else if (id == R.id.txt_title) {
            getUserHose();
        } else if (id == R.id.title_publish || id == R.id.iv_publish) {
            if (mRightType == RIGHT_ADD) {
                clickAddTopic();
            } else if (mRightType == RIGHT_SHARE) {
                share();
            } else if (mRightType == RIGHT_DOT) {
                clickDot();
            }
        } else if (id == R.id.iv_title_favorite) {
            clickFavorite();
        } else if (id == R.id.tv_title_master) {
            // Flipped before the label change and before clickMaster. The first tap therefore sets
            // the field to true and shows the show-all text.
            mIsMaster = !mIsMaster;
            ((TextView) v).setText(mIsMaster ? "查看全部" : "只看楼主");
            clickMaster();
        }
    }

    /**
     * 举报
     */
    public void clickDot() {
    }

    public void share() {
    }

    public void clickFavorite() {
    }

    /**
     * 只看楼主；getIsMaster() 已经是切换后的状态
     */
    public void clickMaster() {
    }

    public void clickAddTopic() {
    }

    /**
     * 点击标题（切换房屋）
     */
    public void getUserHose() {
    }

    /**
     * 返回（标题栏返回按钮和返回键）
     */
    protected void backPressAction() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routing the system back key through backPressAction lets a subclass override one method
        // for both the key and the title-bar back button.
        backPressAction();
    }

    /**
     * 点击这个控件时隐藏软键盘
     */
    public void hideSoftInput(View view, final Activity activity) {
        // Hides the keyboard once straight away, then again on every touch of the view.
        closeSoftInput(activity);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSoftInput(activity);
                // Returning false leaves the touch unconsumed, so the view still handles its own
                // clicks and scrolling.
                return false;
            }
        });
    }

    private void closeSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void initLoadStateLayout(LoadStateLayout loadStateLayout) {
        if (loadStateLayout != null) {
            loadStateLayout.setLoadingView(R.layout.pager_loading);
            loadStateLayout.setEmptyView(R.layout.pager_empty);
            loadStateLayout.setErrorView(R.layout.pager_error);
            // Must come after setErrorView, because the retry button is looked up inside the error
            // layout that was just set.
            loadStateLayout.getErrorView().findViewById(R.id.error_btn_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRetryButton();
                }
            });
        }
    }

    protected void clickRetryButton() {
    }

    protected void changeLoadState(LoadStateLayout loadStateLayout, int loadState) {
        // A null layout is ignored, so callers need not check for it first.
        if (loadStateLayout != null) {
            loadStateLayout.setState(loadState);
        }
    }
}
