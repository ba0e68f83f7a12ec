/*
 * Shows a centered prompt whose icon marks success, warning or error and whose text is HTML.
 * show() removes any dialog under the same tag and shows a new instance. It then attaches the tag
 * and text as arguments, which onCreateView reads to pick the icon and fill the message. The
 * static dismissDialog() lets callers close the current prompt without holding a reference.
 */
package com.telvilia.smartre.ui.dialog;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.utils.UIUtils;

/**
 * 成功，失败，警告三种不同提示语框
 *
 */

public class PromptBoxDialog extends DialogFragment {
    private static final String NAME = "ReportDialog";
    public static final int TAG_SUCCESS = 0X01;
    public static final int TAG_WARN = 0X02;
    public static final int TAG_ERROR = 0X03;
    private static PromptBoxDialog mDialog;

    public static PromptBoxDialog show(FragmentManager manager, int tag, String desc, boolean cancelable) {
        manager.executePendingTransactions();
        PromptBoxDialog fragment = (PromptBoxDialog) manager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        if (fragment != null) {
            transaction = manager.beginTransaction();
        }
        if (transaction != null) {
            transaction.remove(fragment).commit();
        }
        // show() only commits its transaction asynchronously, so the arguments set after it are in
        // place before onCreateView runs.
        mDialog = getInstance();
        mDialog.show(manager, NAME);
        mDialog.setCancelable(cancelable);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putString("desc", desc);
        mDialog.setArguments(bundle);
        return mDialog;
    }

    private static PromptBoxDialog getInstance() {
        PromptBoxDialog fragment = new PromptBoxDialog();
        fragment.setStyle(STYLE_NO_FRAME, R.style.dialog);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reassigned so that a re-created instance is the one dismissDialog() closes.
        mDialog = this;
        Bundle bundle = getArguments();
        int tag = bundle.getInt("tag");
        String desc = bundle.getString("desc");
        View view = inflater.inflate(R.layout.dialog_prompt, container);
        ImageView ivPrompt = (ImageView) view.findViewById(R.id.iv_dialog_prompt);
        TextView tvPrompt = (TextView) view.findViewById(R.id.tv_dialog_prompt);
        // A tag other than TAG_SUCCESS, TAG_WARN or TAG_ERROR matches no case and leaves the icon
        // as the layout defines it.
        switch (tag) {
            case TAG_SUCCESS:
                ivPrompt.setImageResource(R.drawable.icon_prompt_success);
                break;
            case TAG_WARN:
                ivPrompt.setImageResource(R.drawable.icon_prompt_warn);
                break;
            case TAG_ERROR:
                ivPrompt.setImageResource(R.drawable.icon_prompt_error);
                break;
        }
        // desc is parsed as HTML, so callers can format the message with tags such as <br/>.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvPrompt.setText(Html.fromHtml(desc, 0)); // for 24 api and more
        } else {
            tvPrompt.setText(Html.fromHtml(desc)); // or for older api
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            // 75% of screen width: a 1080 px screen gives 810 px.
            p.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.75);
            getDialog().getWindow().setAttributes(p);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * Static, so it closes whichever prompt mDialog last named, no matter which caller runs it.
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
