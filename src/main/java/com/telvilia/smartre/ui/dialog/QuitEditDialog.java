/*
 * Asks the user to confirm leaving an edit, with a custom or default message, and reports a
 * confirm through a static listener. show() removes any dialog under the same tag, even after
 * state is saved, and shows a new non-cancelable instance with the given arguments. Cancel only
 * closes the dialog. Confirm closes it and then calls the listener registered through
 * setOnQuitEditListener. The listener, the message view and the current instance are static, so
 * all instances share them.
 */
package com.telvilia.smartre.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.utils.UIUtils;

public class QuitEditDialog extends DialogFragment {
    private static final String NAME = "quit_edit_dialog";
    private static QuitEditDialog mDialog;
    private static OnQuitEditListener mOnQuitEditListener;
    private static TextView content;

    public static QuitEditDialog show(FragmentManager manager, Bundle args) {
        manager.executePendingTransactions();
        QuitEditDialog fragment = (QuitEditDialog) manager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        if (fragment != null) {
            transaction = manager.beginTransaction();
        }
        if (transaction != null) {
            // commitAllowingStateLoss lets the old copy be removed even after the activity has
            // saved its state, where commit() would throw.
            transaction.remove(fragment).commitAllowingStateLoss();
        }
        // mDialog is assigned only here, so an instance the system re-creates is never mDialog.
        mDialog = getInstance();
        mDialog.setArguments(args);
        mDialog.show(manager, NAME);
        mDialog.setCancelable(false);
        return mDialog;
    }

    private static QuitEditDialog getInstance() {
        QuitEditDialog fragment = new QuitEditDialog();
        fragment.setStyle(STYLE_NO_FRAME, R.style.dialog);
        return fragment;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_clean, container);
        // Kept in a static field, so it names the message view of the most recently created
        // instance.
        content = (TextView) view.findViewById(R.id.clean_content);
        // Reads arguments from this instance; an empty or
        // missing "content" falls back to the default text.
        if (!TextUtils.isEmpty(getArguments().getString("content"))) {
            content.setText(getArguments().getString("content"));
        } else {
            content.setText("是否退出编辑");
        }
        TextView confirmBtn = (TextView) view.findViewById(R.id.btn_clean_confirm);
        // Only the confirm label is recoloured; the cancel button keeps the layout's colour.
        confirmBtn.setTextColor(Color.parseColor("#d8b277"));
        view.findViewById(R.id.btn_clean_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        view.findViewById(R.id.btn_clean_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener is called; the listener itself is
                // cleared only later, in onDestroy.
                dismissDialog();
                if (mOnQuitEditListener != null) {
                    mOnQuitEditListener.onQuitEdit();
                }
            }
        });
        return view;
    }

    /**
     * Saves the dialog state through the default implementation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            p.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.8);
            getDialog().getWindow().setAttributes(p);
        }
    }

    public interface OnQuitEditListener {
        void onQuitEdit();
    }

    /**
     * Holds one listener for all instances; a later call replaces the earlier one.
     */
    public static void setOnQuitEditListener(OnQuitEditListener l) {
        mOnQuitEditListener = l;
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * Clears the static listener when the current instance is destroyed, so callers must register it again before each show().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The mDialog == this test keeps a destroyed older instance from clearing a listener meant
        // for the newer one. A re-created instance never matches, so its destruction leaves the
        // listener set.
        if (mOnQuitEditListener != null && mDialog == this) {
            mOnQuitEditListener = null;
        }
    }
}
