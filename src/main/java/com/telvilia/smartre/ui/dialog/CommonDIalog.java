/*
 * Shows a two-button prompt dialog and reports which button was pressed. The static show() removes
 * any dialog already added under the same tag, creates a new instance, shows it and stores the
 * texts and colors in its arguments. onCreateView reads them back and uses default labels and
 * colors for any value that is null or empty, and onStart sets the window size. The listener and
 * the current dialog live in static fields, so the newest show() call decides which callback runs
 * and which dialog dismissDialog closes.
 */
package com.telvilia.smartre.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.mvp.view.activity.FeeActivity;
import com.telvilia.smartre.utils.UIUtils;

public class CommonDIalog extends DialogFragment {
    private static final String NAME = "CommonDIalog";
    //点击确定、取消的事件回调
    private static FeeActivity.CancleOrConfirmListener mListener;
    private static CommonDIalog mDialog;

    /**
     * 一般弹框
     *
     * @param manager
     * @param title
     * @param desc
     * @param isHind 是否可取消
     * @param listener 取消确定按钮监听事件
     * @param cancleText
     * @param confirmText
     * @param cancleColor
     * @param confirmColor
     * @return
     */
    public static CommonDIalog show(FragmentManager manager,
                                    String title,
                                    String desc,
                                    Boolean isHind,
                                    FeeActivity.CancleOrConfirmListener listener,
                                    String cancleText,
                                    String confirmText,
                                    String cancleColor,
                                    String confirmColor) {
        // Runs pending transactions first so that findFragmentByTag also finds a dialog whose
        // show() transaction has not run yet.
        manager.executePendingTransactions();
        mListener=listener;
        CommonDIalog checkDialog = (CommonDIalog) manager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        if (checkDialog != null) {
            transaction = manager.beginTransaction();
        }
        if (transaction != null) {
            transaction.remove(checkDialog).commit();
        }
        mDialog = getInstance();
        mDialog.show(manager, NAME);
        // isHind is unboxed here, so passing null throws a NullPointerException.
        mDialog.setCancelable(isHind);
        Bundle bundle=new Bundle();
        bundle.putString("title",title);
        bundle.putString("desc",desc);
        bundle.putString("cancleText",cancleText);
        bundle.putString("confirmText",confirmText);
        bundle.putString("cancleColor",cancleColor);
        bundle.putString("confirmColor",confirmColor);
        // show() commits a transaction rather than building the view at once, so these arguments
        // are set before onCreateView reads them.
        mDialog.setArguments(bundle);
        return mDialog;
    }

    private static CommonDIalog getInstance() {
        CommonDIalog dialog = new CommonDIalog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A dialog created other than through show() has no arguments, and the reads below would
        // then fail on a null bundle.
        Bundle bundle=getArguments();
        String title=bundle.getString("title");
        String desc=bundle.getString("desc");
        String cancleText=bundle.getString("cancleText");
        String confirmText=bundle.getString("confirmText");
        String cancleColor=bundle.getString("cancleColor");
        String confirmColor=bundle.getString("confirmColor");
        View view = inflater.inflate(R.layout.dialog_clean, container);
        view.findViewById(R.id.line_behind_title).setVisibility(View.GONE);//不显示标题下方的分割线
        TextView titleTv = (TextView) view.findViewById(R.id.tv_dialog_title);
        titleTv.setTextSize(16);
        titleTv.setTextColor(Color.parseColor("#2a2a2a"));

        TextView descTv = (TextView) view.findViewById(R.id.clean_content);
        descTv.setTextSize(14);
        titleTv.setTextColor(Color.parseColor("#2a2a2a"));
        TextView btn_clean_cancel = (TextView) view.findViewById(R.id.btn_clean_cancel);
        TextView btn_clean_confirm = (TextView) view.findViewById(R.id.btn_clean_confirm);
        // Null or empty values fall back to defaults, e.g. a null title shows "提示" and a null
        // confirm text shows "确定".
        titleTv.setText((notNull(title))?title:"提示");
        descTv.setText((notNull(desc))?desc:"");
        btn_clean_cancel.setText((notNull(cancleText))?cancleText:"取消");
        btn_clean_confirm.setText((notNull(confirmText))?confirmText:"确定");
        // Color strings must be in a form Color.parseColor accepts, such as "#ff0000"; any other
        // non-empty string throws IllegalArgumentException.
        btn_clean_cancel.setTextColor((notNull(cancleColor))?Color.parseColor(cancleColor):Color.parseColor("#999999"));
        btn_clean_confirm.setTextColor((notNull(confirmColor))?Color.parseColor(confirmColor):Color.parseColor("#d8b277"));
        btn_clean_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set the dialog stays open, and only the listener can close
                // it, for example through dismissDialog().
                if (mListener != null) mListener.Cancle(); else dismiss();
            }
        });
        btn_clean_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.Confirm(); else dismiss();
            }
        });
        return view;
    }
    /**
     * Treats the empty string like null, so passing "" for a text or color picks the default.
     */
    public boolean notNull(String s){
        return s!=null&&!s.equals("");
    }
    @Override
    public void onStart() {
        super.onStart();
        // safety check
        if (getDialog() == null)
            return;
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        // The dialog takes three quarters of the screen width, e.g. a 1080 px wide screen gives
        // 810 px.
        p.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.75);
        getDialog().getWindow().setAttributes(p);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Closes only the dialog from the latest show() call and does nothing if show() was never
     * called.
     */
    public static void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



}
