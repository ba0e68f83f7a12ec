/*
 * Confirmation dialog for clearing the app cache. The static show removes any dialog already added
 * under the same tag and shows a new one. Confirm clears the cache, reports the remaining size to
 * the static listener, closes the dialog, and shows a PromptBoxDialog that is closed 1500 ms
 * later. The listener and the current dialog are kept in static fields, so they are shared by
 * every instance.
 */
package com.telvilia.smartre.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.utils.CacheCleanUtils;
import com.telvilia.smartre.utils.ThreadUtils;
import com.telvilia.smartre.utils.UIUtils;

public class CleanCacheDialog extends DialogFragment implements View.OnClickListener {

    private TextView mTxtCleanCommit;
    private TextView mTxtCleanCancel;

    /**
     * Shared by every instance and set through setListener; while it is null, confirm does nothing
     * and the dialog stays open.
     */
    private static CacheCleanListener mListener;
    /**
     * The instance that dismissDialog closes: set by show and again in onCreateView, and cleared
     * in onDestroy.
     */
    private static CleanCacheDialog mDialog;

    /**
     * TAG for the lookup and NAME for show are the same string, so show finds a dialog added by an
     * earlier call.
     */
    private static final String TAG = "CleanCacheDialog";
    private static final String NAME = "CleanCacheDialog";

    public static void setListener(CacheCleanListener cacheCleanListener) {
        mListener = cacheCleanListener;
    }

    public static CleanCacheDialog show(FragmentManager fm) {
        // Runs pending transactions first so that a dialog still being added is found by the tag
        // lookup.
        fm.executePendingTransactions();
        CleanCacheDialog dg = (CleanCacheDialog) fm.findFragmentByTag(TAG);
        FragmentTransaction ft = null;
        if (dg != null) {
            ft = fm.beginTransaction();
        }

        if (ft != null) {
            ft.remove(dg).commit();
        }

        // A new instance is made on every call; cancelable is set on it after show.
        mDialog = getInstance();
        mDialog.show(fm, NAME);
        mDialog.setCancelable(true);

        return mDialog;
    }

    public static CleanCacheDialog getInstance() {
        CleanCacheDialog dialog = new CleanCacheDialog();
        dialog.setStyle(STYLE_NO_FRAME, R.style.dialog);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        // Re-pointing the static field here keeps dismissDialog aimed at the live dialog after the
        // system re-creates it.
        mDialog = this;
        View view = inflater.inflate(R.layout.dialog_clean, null);
        mTxtCleanCancel = (TextView) view.findViewById(R.id.btn_clean_cancel);
        mTxtCleanCommit = (TextView) view.findViewById(R.id.btn_clean_confirm);

        mTxtCleanCancel.setOnClickListener(this);
        mTxtCleanCommit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clean_cancel:
                dismissDialog();
                break;

            case R.id.btn_clean_confirm:
                if (mListener != null) {
                    CacheCleanUtils.clearAllCache(getActivity());
                    // Measured after clearing, so the listener receives the size that remains.
                    String totalCacheSize = CacheCleanUtils.getTotalCacheSize(getActivity());
                    mListener.cleanSuccess(totalCacheSize);
                    dismissDialog();

                    PromptBoxDialog.show(getFragmentManager(), 1, "清理缓存成功", false);

                    // Closes the prompt after a 1500 ms delay.
                    ThreadUtils.runSleepThread(1500, new Runnable() {
                        @Override
                        public void run() {
                            PromptBoxDialog.dismissDialog();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            //设置dialog大小
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            // Only the width is changed, to 80% of the screen; the height stays as the layout sets
            // it.
            p.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.8);
            getDialog().getWindow().setAttributes(p);
        }
    }

    /**
     * Dismisses the instance held in the static field, which may not be the one the click came
     * from.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference when the instance it points to is destroyed.
        if (mDialog == this) {
            mDialog = null;
        }
    }

    public interface CacheCleanListener {
        void cleanSuccess(String cacheSize);
    }
}
