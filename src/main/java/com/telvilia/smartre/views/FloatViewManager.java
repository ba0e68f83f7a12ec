/*
 * Shows a draggable floating button in a system overlay window and, when it is tapped, swaps it
 * for a full-screen dimmed panel listing hotlines fetched over the network. Only one of the two
 * overlay views is attached at a time, because each show method first removes both. The button's
 * touch listener tracks the drag, snaps the button to the left or right edge on release, and saves
 * its position in shared preferences for the next show. The panel keeps the adapter and the last
 * load state across openings, so a list that already loaded is shown again without a new request.
 * Call destroy when finished to cancel the request and detach the windows.
 */
package com.telvilia.smartre.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.Hotline;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.adapter.PhoneAdapter;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.List;

public class FloatViewManager {
    /**
     * Log tag, plus the shared preference keys that store the button's last x and y between shows.
     */
    private static final String TAG = "FloatViewManager";
    private static final String FLOATVIEW_X = "FLOATVIEW_X";
    private static final String FLOATVIEW_Y = "FLOATVIEW_Y";
    private WindowManager mWindowManager;
    private LayoutInflater mLayoutInflater;
    private int screenWidth;
    private int screenHeight;
    private View mFloatViewOfButton;
    private View mFloatViewOfBig;
    private PhoneAdapter mAdapter;
    private LoadStateLayout loadStateLayout;
    /**
     * Last value passed to changeLoadState. It is only updated while a panel layout exists, and it
     * outlives each panel so that reopening can skip or repeat the request.
     */
    private int loadState = 0;
    private Context mContext;
    private ResponseApi mResponseApi;
    private Disposable mDisposable;

    /**
     * Cached once in the constructor and subtracted from every raw touch Y, so that drag and tap
     * maths all use the same offset.
     */
    private int statusBarHeight;
    //布局原比例上的直接坐标
    private float xInView;
    private float yInView;
    //布局动态的坐标
    private float xInScreen;
    private float yInScreen;
    //布局上次的坐标
    private float xScreen;
    private float yScreen;

    /**
     * Screen size is read once here, so a later rotation or resize is not reflected in the edge
     * snapping or the default position.
     */
    public FloatViewManager(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutInflater = LayoutInflater.from(mContext);
        mResponseApi = RetrofitManager
                .getInstance(context)
                .createApi(ResponseApi.class);
        Display display = mWindowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        statusBarHeight = getStatusBarHeight(mContext);
    }

    /**
     * Reads the platform's internal status bar dimension id by reflection and resolves it to
     * pixels. Any failure, such as a missing class or field, is printed and leaves the result at
     * 0.
     */
    private int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = field.getInt(o);
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @SuppressLint("InflateParams")
    public void showFloatViewOfButton() {
        // Removes the panel or an old button first, so only this new button stays attached.
        destroyFloatView();
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        //不抢占焦点
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // On first use there is no saved position, so the button starts at x = screenWidth (the
        // right edge) and half the screen height down.
        params.x = (Integer) ShareperencesUtils.get(mContext, FLOATVIEW_X, screenWidth);
        params.y = (Integer) ShareperencesUtils.get(mContext, FLOATVIEW_Y, screenHeight / 2);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mFloatViewOfButton = mLayoutInflater.inflate(R.layout.window_float_button, null);
        View button = mFloatViewOfButton.findViewById(R.id.button);
        // Measured up front with unbounded specs, so the view knows its own wrapped size before it
        // is attached.
        mFloatViewOfButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The listener writes into the final params captured here, so each MOVE changes the same
        // layout object that is passed to updateViewLayout.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The touch offset inside the button is kept so that the button does not
                        // jump under the finger while dragging; the raw start point is later used
                        // to tell a tap from a drag.
                        xInView = event.getX();
                        yInView = event.getY();
                        xScreen = event.getRawX();
                        yScreen = event.getRawY() - statusBarHeight;
                        Log.d(TAG, xScreen + "按下" + yScreen);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - statusBarHeight;
                        // Places the window's top-left corner at the finger minus the original
                        // offset. For example, a finger at (400, 600) with an offset of (20, 30)
                        // gives x = 380 and y = 570.
                        params.x = (int) (xInScreen - xInView);
                        params.y = (int) (yInScreen - yInView);
                        mWindowManager.updateViewLayout(mFloatViewOfButton, params);
                        Log.d(TAG, "移动");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d(TAG, xInScreen + "触摸弹起" + yInScreen);
                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - statusBarHeight;
                        //使点固定在边界上（抬起时距离边界近）
                        if (xInScreen <= screenWidth / 2) {
                            params.x = 0;
                        } else {
                            params.x = screenWidth;
                        }
                        //计算点（上次的位置与这次的位置）距离给一点范围。并显示更多;否则就松开
                        double distance = Math.sqrt(
                                Math.pow(Math.abs(xInScreen - xScreen), 2)
                                        + Math.pow(Math.abs(yInScreen - yScreen), 2));
                        // A total move of 5 px or less counts as a tap. For example, down at (100,
                        // 300) and up at (103, 304) is a distance of 5, so the panel opens instead
                        // of the button being repositioned.
                        if (distance <= MOVE_THRESHOLD) {
                            showFloatViewOfBig();
                        } else {
                            mWindowManager.updateViewLayout(mFloatViewOfButton, params);
                        }
                        //保存位置
                        ShareperencesUtils.put(mContext, FLOATVIEW_X, params.x);
                        ShareperencesUtils.put(mContext, FLOATVIEW_Y, params.y);
                        break;
                }
                return true;
            }
        };
        button.setOnTouchListener(onTouchListener);
        showFloatView(mFloatViewOfButton, params);
    }
    /**
     * Distance in pixels between the down point and the up point, at or below which a release
     * counts as a tap.
     */
    private static final int MOVE_THRESHOLD = 5;

    private void showFloatViewOfBig() {
        // Detaches the button so the panel replaces it. A new panel view is inflated on each open.
        destroyFloatView();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        //不抢占焦点，背景变暗
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Half-strength dimming of whatever lies behind the full-screen panel.
        params.dimAmount = 0.5f;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        mFloatViewOfBig = mLayoutInflater.inflate(R.layout.window_float_phone, null);
        mFloatViewOfBig.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Any touch on the panel that the content area does not consume closes the panel and
        // brings the button back.
        mFloatViewOfBig.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showFloatViewOfButton();
                return true;
            }
        });
        View layout_content = mFloatViewOfBig.findViewById(R.id.layout_content);
        // Consumes touches inside the content area, so they never reach the parent's close
        // listener above.
        layout_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        loadStateLayout = (LoadStateLayout) mFloatViewOfBig.findViewById(R.id.loadStateLayout);
        // The empty, loading and error views must be set before getErrorView is used to attach the
        // retry handler.
        loadStateLayout.setEmptyView(R.layout.pager_empty);
        loadStateLayout.setLoadingView(R.layout.pager_loading);
        loadStateLayout.setErrorView(R.layout.pager_error_white);
        loadStateLayout.getErrorView().findViewById(R.id.error_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        RecyclerView recyclerView = (RecyclerView) mFloatViewOfBig.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable.divider));
        // The adapter is created once and reused by later panels, so it keeps its data between
        // openings.
        if (mAdapter == null) {
            mAdapter = new PhoneAdapter(mContext);
        }
        recyclerView.setAdapter(mAdapter);

        showFloatView(mFloatViewOfBig, params);
        // 0: 未加载, 3: 加载失败
        if (loadState == 0 | loadState == 3) {
            requestData();
        } else {
            changeLoadState(loadState);

        }
    }

    private void requestData() {
        // Sets state 0 for the duration of the request. A panel reopened while the request is
        // still running therefore sees 0 and starts another one.
        changeLoadState(0);
        mResponseApi.findHotlines()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<List<Hotline>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only the latest subscription is kept, and it is what cancelRequest
                        // disposes.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonResult<List<Hotline>> value) {
                        if (value == null) {
                            changeLoadState(3);
                        } else {
                            String code = value.getCode();
                            // "00000" is the success code. With a success code, a null or empty
                            // list gives state 1 and any other list gives state 2 along with the
                            // data; any other code gives state 3, and the code is passed to
                            // CodeUtils.
                            if (TextUtils.equals(code, "00000")) {
                                List<Hotline> data = value.getData();
                                if (data == null || data.isEmpty()) {
                                    changeLoadState(1);
                                } else {
                                    changeLoadState(2);
                                    mAdapter.setData(data);
                                }
                            } else {
                                changeLoadState(3);
                                CodeUtils.show(mContext, code);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures become state 3, so the retry button and the
                        // next panel opening both refetch.
                        changeLoadState(3);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void changeLoadState(int loadState) {
        // Before the first panel exists the call is ignored entirely, including the stored state.
        if (loadStateLayout != null) {
            this.loadState = loadState;
            loadStateLayout.setState(loadState);
        }
    }

    private void cancelRequest() {
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
    }

    private void removeFloatView(View floatView) {
        if (floatView != null) {
            // A view without a parent is not attached, so this skips removal and calling it
            // repeatedly is harmless.
            if (floatView.getParent() != null) {
                mWindowManager.removeView(floatView);
            }
        }
    }

    private void showFloatView(View floatView, WindowManager.LayoutParams params) {
        // Adds only when detached, which avoids adding the same view to the window manager twice.
        if (floatView.getParent() == null) {
            mWindowManager.addView(floatView, params);
        }
    }

    private void destroyFloatView() {
        removeFloatView(mFloatViewOfButton);
        removeFloatView(mFloatViewOfBig);
    }

    public void destroy() {
        cancelRequest();
        destroyFloatView();
        // Clearing these references means this manager cannot show views again after this call.
        mWindowManager = null;
        mResponseApi = null;
        mContext = null;
    }
}
