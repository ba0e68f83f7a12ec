/*
 * Hosts the app's main screen: a ViewPager of four fragments, a bottom tab bar that switches
 * pages, and a plus button that opens or closes a pop-up menu over a dimmed overlay. The menu's
 * three entries each start a publishing activity. onCreate binds the views, restores the saved tab
 * index and then calls init, which builds the fragment list before the adapter that needs it.
 * startAnimation and the two animation listeners share the flags mIsShow and mIsAnimation, so the
 * menu only toggles when no animation is running. An EventBus event and a broadcast both refresh
 * the page at index 2, and two back presses within 2000 ms close the activity.
 */
package com.telvilia.smartre.ui.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.telvilia.smartre.JPush.ExampleUtil;
import com.telvilia.smartre.JPush.LocalBroadcastManager;
import com.telvilia.smartre.R;
import com.telvilia.smartre.database.DBManage;
import com.telvilia.smartre.event.RefreshAuthenEvent;
import com.telvilia.smartre.ui.adapter.MainVPAdapter;
import com.telvilia.smartre.ui.fragment.base.LoadingPagerFragment;
import com.telvilia.smartre.ui.fragment.main.HomeFragment;
import com.telvilia.smartre.ui.fragment.main.MyHomeFragment;
import com.telvilia.smartre.ui.fragment.main.OwnerFragment;
import com.telvilia.smartre.ui.fragment.main.PersonageFragment;
import com.telvilia.smartre.utils.AppUtils;
import com.telvilia.smartre.utils.CacheActivityUtil;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.NoScrollViewPager;
import com.flyco.systembar.SystemBarHelper;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class MainActivity extends AppCompatActivity {
    @Bind(R.id.vp_main)
    NoScrollViewPager    mVpMain;
    @Bind(R.id.rl_main_invitation)
    AutoRelativeLayout   mRlMainInvitation;
    @Bind(R.id.rl_main_activity)
    AutoRelativeLayout   mRlMainActivity;
    @Bind(R.id.rl_main_transaction)
    AutoRelativeLayout   mRlMainTransaction;
    @Bind(R.id.ll_main_menu2)
    AutoLinearLayout     mLlMainMenu2;
    @Bind(R.id.icon01)
    ImageView            mIcon01;
    @Bind(R.id.ll_main_home)
    AutoLinearLayout     mLlMainHome;
    @Bind(R.id.icon02)
    ImageView            mIcon02;
    @Bind(R.id.ll_main_owner)
    AutoLinearLayout     mLlMainOwner;
    @Bind(R.id.iv_plus)
    ImageView            mIvPlus;
    @Bind(R.id.icon03)
    ImageView            mIcon03;
    @Bind(R.id.ll_main_myhome)
    AutoLinearLayout     mLlMainMyhome;
    @Bind(R.id.icon04)
    ImageView            mIcon04;
    @Bind(R.id.ll_main_personage)
    AutoLinearLayout     mLlMainPersonage;
    @Bind(R.id.ll_main_menu)
    AutoLinearLayout     mLlMainMenu;
    @Bind(R.id.fl_main_bg)
    FrameLayout          mFlMainBg;
    @Bind(R.id.tv_ico1)
    TextView             mTvIco1;
    @Bind(R.id.tv_ico2)
    TextView             mTvIco2;
    @Bind(R.id.tv_ico3)
    TextView             mTvIco3;
    @Bind(R.id.tv_ico4)
    TextView             mTvIco4;
    /**
     * The order is fixed by initFragments, and index 0 to 3 matches the four tabs; setSelected and
     * RefreshAuthen look fragments up by that index.
     */
    private List<Fragment> mFragments;
    private MainVPAdapter mMainVPAdapter;

    private Context mContext;
    //加号菜单是否动画过程中
    private boolean mIsAnimation;
    //加号菜单是否已显示
    private boolean mIsShow;
    /**
     * Index of the tab to show when the pager is set up. It is restored from the saved state under
     * the key "poss" and must be 0 to 3, because initViewpager indexes four-element arrays with
     * it.
     */
    private int     poss = 0;
    /**
     * Broadcast action that switches to the page at index 2; it is registered with the framework's
     * registerReceiver, not the local manager.
     */
    public static final String MESSAGE_REFRESH_MYHOME = "com.telvilia.smartre.myhomefagment";

    public static boolean isForeground = true;

    //for receive customer msg from jpush server
    private MessageReceiver   mMessageReceiver;
    public static final String KEY_TITLE      = "title";
    public static final String KEY_MESSAGE    = "message";
    public static final String KEY_EXTRAS     = "extras";
    /**
     * Action the local receiver listens for; KEY_MESSAGE and KEY_EXTRAS are the extra names it
     * reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * A second MessageReceiver registered system-wide; it stays null until registerMessageReceiver
     * runs, which onDestroy checks.
     */
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved index has to be read before init, because initViewpager selects its page from
        // poss.
        if (null != savedInstanceState) {
            poss = savedInstanceState.getInt("poss", 0);
            LogUtils.e("abs", poss + "fff");
        }
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView and come before init, since init and everything it
        // calls use the bound fields.
        ButterKnife.bind(this);
        int statusBarColor = getResources().getColor(R.color.color_C69F58);
        SystemBarHelper.tintStatusBar(this, statusBarColor, 0);
        EventBus.getDefault().register(this);
        init();
        mContext = this;

        CacheActivityUtil.addActivity(this);
        //检查版本更新
        AppUtils.checkVersionUpdate(mContext, getSupportFragmentManager(), false);
    }

    /**
     * Always runs on the main thread, because it touches fragments. It returns early if the
     * fragment list does not exist yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshAuthen(RefreshAuthenEvent refreshAuthen) {

        if (null==mFragments||mFragments.size()==0){
            return;
        }
        // Index 2 is the MyHomeFragment added in initFragments. The code casts it directly to
        // LoadingPagerFragment, so that fragment's type has to stay compatible with it.
        LoadingPagerFragment owenrFragment = (LoadingPagerFragment) mFragments.get(2);
        if (owenrFragment != null && owenrFragment.getLoadingPager() != null) {
            // Resets the pager state to 0 and then asks for a fresh load, the same sequence
            // setSelected uses for position 2.
            owenrFragment.getLoadingPager().setState(0);
            owenrFragment.triggerLoadData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int currentItem = 0;
        // mVpMain is null after unbind, so in that case nothing is saved and the next onCreate
        // falls back to index 0.
        if (null != mVpMain) {
            currentItem = mVpMain.getCurrentItem();
            outState.putInt("poss", currentItem);
            LogUtils.e("abs", currentItem + "");
        }
    }

    private void init() {
        // The overlay is half transparent and starts hidden; it only appears while the plus menu
        // is open.
        mFlMainBg.setAlpha(0.5f);
        mFlMainBg.setVisibility(View.GONE);
        initFragments();
        initViewpager();
        registerMessageReceiver();
    }

    private void initViewpager() {
        mMainVPAdapter = new MainVPAdapter(getSupportFragmentManager(), mFragments);
        mVpMain.setAdapter(mMainVPAdapter);
        mVpMain.setCurrentItem(poss, false);
        // With four pages, a limit of 4 keeps every page alive once it has been created, so
        // switching tabs does not recreate fragments.
        mVpMain.setOffscreenPageLimit(4);
        // The menu starts hidden, and mIsShow starts false; the two must agree, or the first tap
        // on the plus would close instead of open.
        mLlMainMenu2.setVisibility(View.GONE);
        //选中与当前页对应的Tab
        ImageView[] icons = {mIcon01, mIcon02, mIcon03, mIcon04};
        TextView[] texts = {mTvIco1, mTvIco2, mTvIco3, mTvIco4};
        // For example, if poss is 2 after a restore, this highlights the third icon and label and
        // triggers that page's load. A poss outside 0 to 3 would throw here.
        setSelected(icons[poss], texts[poss], poss);
        startAnimationDown();

    }

    private void initFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment(this));
        mFragments.add(new OwnerFragment());
        mFragments.add(new MyHomeFragment());
        mFragments.add(new PersonageFragment());
    }


    @OnClick({R.id.fl_main_bg, R.id.ll_main_home, R.id.ll_main_owner, R.id.iv_plus, R.id.ll_main_myhome, R.id.ll_main_personage, R.id.rl_main_invitation, R.id.rl_main_activity, R.id.rl_main_transaction})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Tapping the overlay toggles the menu and hides the overlay at once, without waiting
            // for the closing animation.
            case R.id.fl_main_bg:
                startAnimation();
                mFlMainBg.setVisibility(View.GONE);
                break;
            case R.id.ll_main_home:
                // false switches the page without a scroll animation. checkBG then closes the plus
                // menu if it is open, and the same applies to the other three tabs.
                mVpMain.setCurrentItem(0, false);
                setSelected(mIcon01, mTvIco1, 0);
                checkBG();
                break;
            case R.id.ll_main_owner:
                mVpMain.setCurrentItem(1, false);
                setSelected(mIcon02, mTvIco2, 1);
                checkBG();
                break;
            case R.id.iv_plus:
                // The overlay is shown before the toggle. If the menu is already open,
                // startAnimation closes it, and the end of the closing animation hides the overlay
                // again.
                mFlMainBg.setVisibility(View.VISIBLE);
                startAnimation();
                break;
            case R.id.ll_main_myhome:
                mVpMain.setCurrentItem(2, false);
                setSelected(mIcon03, mTvIco3, 2);
                checkBG();

                break;
            case R.id.ll_main_personage:
                mVpMain.setCurrentItem(3, false);
                setSelected(mIcon04, mTvIco4, 3);
                checkBG();
                break;
            case R.id.rl_main_invitation:
                //邀约
                if (mLlMainMenu2.getVisibility() == View.GONE) return;
                intent = new Intent(this, IssueActivity.class);

                startActivity(intent);
                startAnimation();
                break;
            case R.id.rl_main_activity:
                //活动
                if (mLlMainMenu2.getVisibility() == View.GONE) return;
                intent = new Intent(this, ActivityReleaseActivity.class);
                startActivity(intent);
                startAnimation();
                break;
            case R.id.rl_main_transaction:
                //交易
                if (mLlMainMenu2.getVisibility() == View.GONE) return;
                intent = new Intent(this, TradePublishActivity.class);
                startActivity(intent);
                startAnimation();
                break;

        }
    }

    /**
     * Does the same thing as tapping the third tab, for callers outside this class.
     */
    public void gotoMyhome() {
        mVpMain.setCurrentItem(2, false);
        setSelected(mIcon03, mTvIco3, 2);
        checkBG();
    }

    /**
     * 设置底部Tab的选中状态
     */
    private void setSelected(ImageView iv, TextView tv, int position) {
        // All four tabs are reset to unselected grey before the chosen one is highlighted, so
        // exactly one tab is highlighted afterward.
        mIcon01.setSelected(false);
        mIcon02.setSelected(false);
        mIcon03.setSelected(false);
        mIcon04.setSelected(false);
        mTvIco1.setTextColor(UIUtils.getColor(R.color.color_666666));
        mTvIco2.setTextColor(UIUtils.getColor(R.color.color_666666));
        mTvIco3.setTextColor(UIUtils.getColor(R.color.color_666666));
        mTvIco4.setTextColor(UIUtils.getColor(R.color.color_666666));
        iv.setSelected(true);
        tv.setTextColor(UIUtils.getColor(R.color.color_C69F58));

        Fragment fragment = mFragments.get(position);
        if (fragment != null) {
            if (fragment instanceof LoadingPagerFragment) {
                LoadingPagerFragment fragment1 = (LoadingPagerFragment) fragment;
                // Every time a LoadingPagerFragment tab is selected, its load is triggered again.
                // For position 2 the state is also reset to 0, so triggerLoadData runs twice.
                fragment1.triggerLoadData();

                if (position == 2) {
                    if (fragment1 != null && fragment1.getLoadingPager() != null) {
                        fragment1.getLoadingPager().setState(0);
                        fragment1.triggerLoadData();
                    }
                }
            }
            if (fragment instanceof PersonageFragment) {
                // A new DBManage is created on each selection of the personal tab and passed in so
                // that fragment can read user info.
                DBManage db = new DBManage(this);
                ((PersonageFragment) fragment).getUserInfo(db);
            }
        }

    }

    /**
     * 如果加号菜单显示的话，隐藏掉
     */
    private void checkBG() {
        // The overlay's visibility is used to tell whether the menu is open, because the overlay
        // is shown while the menu is up.
        if (mFlMainBg.getVisibility() == View.VISIBLE) {
            startAnimation();
        }

    }

    /**
     * 点击加号开启动画
     */
    private void startAnimation() {
        // While an animation is running, taps are ignored, so mIsShow cannot flip in the middle of
        // an animation.
        if (mIsAnimation) return;
        ObjectAnimator icon_anim;
        if (!mIsShow) {
            mLlMainMenu2.setVisibility(View.VISIBLE);
            startAnimationUp();
            // Opening turns the plus from 0 to 45 degrees and closing turns it from 45 to 90. The
            // next opening starts again from 0, so the angle jumps from 90 back to 0.
            icon_anim = ObjectAnimator.ofFloat(mIvPlus, "rotation", 0.0F, 45.0F);
        } else {
            startAnimationDown();
            icon_anim = ObjectAnimator.ofFloat(mIvPlus, "rotation", 45.0F, 90.0F);
        }
        icon_anim.start();
        // The flag flips as soon as the animation starts, not when it ends.
        mIsShow = !mIsShow;
    }


    /**
     * 向下执行动画
     */
    private void startAnimationDown() {
        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // The menu shrinks toward its bottom centre while it fades out. fillAfter keeps that final
        // state after the 300 ms run.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //标记动画正在进行
                mIsAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //标记动画已停止
                mIsAnimation = false;
                // Both the overlay and the menu are hidden only after the closing animation ends.
                mFlMainBg.setVisibility(View.GONE);
                mLlMainMenu2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mLlMainMenu2.startAnimation(animationSet);

    }

    /**
     * 向上执行动画
     */
    private void startAnimationUp() {
        mLlMainMenu2.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The reverse of startAnimationDown: the menu grows from its bottom centre while it fades
        // in.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimation = false;
                // Makes sure the overlay is visible once the menu has finished opening, even when
                // the menu was opened without going through the iv_plus case.
                mFlMainBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mLlMainMenu2.startAnimation(animationSet);

    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open plus menu and stops there.
            if (null != mFlMainBg && mFlMainBg.getVisibility() == View.VISIBLE) {
                startAnimation();
                return true;
            }
            // Example: a press at 10000 ms with mExitTime 0 shows the toast and stores 10000. A
            // press at 11500 ms (gap 1500) finishes the activity, while a press at 12500 ms (gap
            // 2500) shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("PersonageFragment", "onResume  PersonageFragment");
        // Push delivery is resumed each time the activity comes to the foreground.
        JPushInterface.resumePush(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Both receivers, the EventBus registration and the view binding set up in onCreate are
        // released here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);
        if (null != mReceiver) {
            unregisterReceiver(mReceiver);
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Registered with the app's own LocalBroadcastManager at the highest system priority, for
        // push messages passed on inside the app.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);

        IntentFilter mintentFilter2 = new IntentFilter();
        mintentFilter2.addAction(MESSAGE_REFRESH_MYHOME);
        mReceiver = new MessageReceiver();
        // This registration takes the refresh action from any sender through the framework's
        // broadcast system.
        registerReceiver(mReceiver, mintentFilter2);

    }

    /**
     * The same class serves both registrations and branches on the intent's action.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // For push messages, the text is assembled from the message and extras strings;
                // the extras line is added only when extras is not empty.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                } else if (MESSAGE_REFRESH_MYHOME.equals(intent.getAction())) {
                    //跳转到个人家园
                    mVpMain.setCurrentItem(2, false);
                    setSelected(mIcon03, mTvIco3, 2);
                    checkBG();
                }

            }catch (Exception e){
            }

        }
    }


}
