// 替身：venshine WheelView 1.3.x (com.wx.wheelview.widget) 的 WheelView：显示 wheelSize 行的 ListView，
// 上下各垫 wheelSize/2 个空行让当前项停在正中；滚动停下时对齐到最近一行，点一行也选中它；
// 选中项（含设置数据、setSelection 之后）交给 OnWheelItemSelectedListener。只含本工程用到的成员。
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {
    private int mWheelSize = 3;
    private int mItemHeight;
    private int mCurrentPosition = -1;
    private List<T> mList;
    private BaseWheelAdapter<T> mWheelAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private Skin mSkin;
    private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;
    // 上下垫的空行
    private final List<View> mPadViews = new ArrayList<>();
    private final Paint mPaint = new Paint();

    private final Runnable mSelectedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnWheelItemSelectedListener != null && mList != null
                    && mCurrentPosition >= 0 && mCurrentPosition < mList.size()) {
                mOnWheelItemSelectedListener.onItemSelected(mCurrentPosition, mList.get(mCurrentPosition));
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOverScrollMode(OVER_SCROLL_NEVER);
        addPadViews();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    alignToNearest();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position - getHeaderViewsCount());
            }
        });
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /** 皮肤（本工程只用到 Holo：选中行上下各画一条线） */
    public enum Skin {
        Holo
    }

    /** 样式，-1 表示不设置 */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        /**
         * This stub reads only backgroundColor and holoBorderColor. The text colours and sizes are
         * stored but never applied to the rows, unlike WheelView, which styles the selected and
         * other rows with them.
         */
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    /**
     * WheelView throws on an even size, but this stub accepts any value. With 4, two pad rows go
     * above and two below and the widget is four rows tall, so no row sits exactly in the middle.
     */
    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        for (View pad : mPadViews) {
            removeHeaderView(pad);
            removeFooterView(pad);
        }
        mPadViews.clear();
        addPadViews();
        requestLayout();
    }

    private void addPadViews() {
        for (int i = 0; i < mWheelSize / 2 * 2; i++) {
            View pad = new View(getContext());
            pad.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
            mPadViews.add(pad);
            if (i < mWheelSize / 2) {
                addHeaderView(pad, null, false);
            } else {
                addFooterView(pad, null, false);
            }
        }
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        if (mList != null) {
            adapter.setData(mList);
        }
        setAdapter(adapter);
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        invalidate();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mOnWheelItemSelectedListener = listener;
    }

    /** 换数据，尽量保持当前位置 */
    public void setWheelData(List<T> list) {
        mList = list;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(list);
        }
        setSelection(mCurrentPosition < 0 ? 0 : mCurrentPosition);
    }

    /** 换数据并回到第一项 */
    public void resetDataFromTop(List<T> list) {
        mCurrentPosition = 0;
        setWheelData(list);
    }

    /** 把第 position 项滚到正中并选中它 */
    @Override
    public void setSelection(int position) {
        int count = mList == null ? 0 : mList.size();
        mCurrentPosition = Math.max(0, Math.min(position, count - 1));
        // 顶上一行是第 position 项时，它正好在中间（上面垫了 wheelSize/2 行）
        setSelectionFromTop(mCurrentPosition, 0);
        removeCallbacks(mSelectedRunnable);
        post(mSelectedRunnable);
    }

    private void alignToNearest() {
        if (mItemHeight <= 0 || getChildCount() == 0) {
            return;
        }
        View top = getChildAt(0);
        int position = getFirstVisiblePosition() + (-top.getTop() > mItemHeight / 2 ? 1 : 0);
        int count = mList == null ? 0 : mList.size();
        position = Math.max(0, Math.min(position, count - 1));
        setSelectionFromTop(position, 0);
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            removeCallbacks(mSelectedRunnable);
            post(mSelectedRunnable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 量一行的高度，整个控件高 wheelSize 行
        if (mItemHeight == 0 && mWheelAdapter != null && mWheelAdapter.getCount() > 0) {
            View item = mWheelAdapter.getView(0, null, this);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            item.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = item.getMeasuredHeight();
            for (View pad : mPadViews) {
                pad.getLayoutParams().height = mItemHeight;
            }
        }
        if (mItemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * mWheelSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.Holo && mItemHeight > 0) {
            mPaint.setColor(mStyle.holoBorderColor != -1 ? mStyle.holoBorderColor : Color.LTGRAY);
            mPaint.setStrokeWidth(2);
            int top = mItemHeight * (mWheelSize / 2);
            canvas.drawLine(0, top, getWidth(), top, mPaint);
            canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mPaint);
        }
    }
}
