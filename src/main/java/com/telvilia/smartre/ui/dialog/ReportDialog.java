/*
 * Asks the user to confirm a report and, on confirm, calls a listener shared by all instances.
 * show() removes any dialog already added under the same tag, creates a fresh instance and keeps
 * it in a static field, so the static dismissDialog closes whichever one is current. onCreateView
 * also stores itself there, which covers an instance the fragment manager recreates. The listener
 * is static too, so it stays set across dialogs until replaced, and it is called after dismissal.
 * In onStart the window is narrowed to 75% of the screen width and centered.
 */
package com.telvilia.smartre.ui.dialog;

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
import com.telvilia.smartre.utils.UIUtils;

/**
 * 标题栏“更多”弹出的举报框；监听是静态的，每次 show 后重新设置
 */
public class ReportDialog extends DialogFragment {
    private static final String NAME = "ReportDialog";
    /**
     * The most recently shown or created instance; the buttons dismiss through it rather than
     * through this.
     */
    private static ReportDialog mDialog;
    private static OnReportClickListener mOnReportClickListener;

    public static ReportDialog show(FragmentManager manager) {
        // Runs pending transactions first so findFragmentByTag also sees a dialog whose show is
        // still queued.
        manager.executePendingTransactions();
        ReportDialog fragment = (ReportDialog) manager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        // A transaction is opened only when an old dialog exists; together with the next check,
        // this removes only that old one.
        if (fragment != null) {
            transaction = manager.beginTransaction();
        }
        if (transaction != null) {
            transaction.remove(fragment).commit();
        }
        mDialog = getInstance();
        mDialog.show(manager, NAME);
        return mDialog;
    }

    private static ReportDialog getInstance() {
        ReportDialog fragment = new ReportDialog();
        // STYLE_NO_FRAME drops the default frame and uses the app's dialog theme, so the layout's
        // own background shows.
        fragment.setStyle(STYLE_NO_FRAME, R.style.dialog);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set again on every view creation so the static dismiss targets the instance currently on
        // screen.
        mDialog = this;
        View view = inflater.inflate(R.layout.dialog_clean, container);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(R.string.report);
        ((TextView) view.findViewById(R.id.clean_content)).setText("是否举报该内容？");
        ((TextView) view.findViewById(R.id.btn_clean_confirm)).setText(R.string.report);
        view.findViewById(R.id.btn_clean_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        view.findViewById(R.id.btn_clean_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the report action happens with the dialog
                // already closing.
                dismissDialog();
                if (mOnReportClickListener != null) {
                    mOnReportClickListener.reportAction();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart; a 720-pixel-wide screen gives a 540-pixel dialog.
        if (getDialog() != null) {
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            p.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.75);
            getDialog().getWindow().setAttributes(p);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    public interface OnReportClickListener {
        void reportAction();
    }

    public static void setOnReportClickListener(OnReportClickListener l) {
        mOnReportClickListener = l;
    }

    private static void dismissDialog() {
        // Null before any show, in which case there is nothing to close.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
