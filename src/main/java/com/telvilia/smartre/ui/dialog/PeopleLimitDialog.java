/*
 * Shows a non-cancelable notice that the registration places have been exceeded, with the
 * remaining count from the arguments shown in red. show() removes any copy under the same tag and
 * attaches the arguments before showing. The confirm button is the only way to close it.
 */
package com.telvilia.smartre.ui.dialog;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.utils.UIUtils;

public class PeopleLimitDialog extends DialogFragment {
    private static final String NAME = "people_dialog";
    private static PeopleLimitDialog mDialog;

    /**
     * args must be non-null and carry a "number" string, because onCreateView reads it without a
     * check.
     */
    public static PeopleLimitDialog show(FragmentManager manager, Bundle args) {
        manager.executePendingTransactions();

        PeopleLimitDialog fragment = (PeopleLimitDialog) manager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        if (fragment != null) {
            transaction = manager.beginTransaction();
        }
        if (transaction != null) {
            transaction.remove(fragment).commit();
        }

        mDialog = getInstance();
        mDialog.setArguments(args);
        mDialog.show(manager, NAME);
        // setCancelable(false) blocks closing by back press or by a touch outside the dialog.
        mDialog.setCancelable(false);
        return mDialog;
    }

    private static PeopleLimitDialog getInstance() {
        PeopleLimitDialog fragment = new PeopleLimitDialog();
        fragment.setStyle(STYLE_NO_FRAME, R.style.dialog);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_people_limit, container);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_dialog_desc);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        // For example, number "3" yields a red, twice-enlarged 3, then a line break and the notice
        // text.
        String number = getArguments().getString("number");
        String desc = "当前报名人数还剩<font color='#ff0000'><big><big>" + number + "</big></big></font>名,<br/>您已超出名额，请重新报名!";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Flag 0 is FROM_HTML_MODE_LEGACY, which matches the one-argument form used below API
            // 24.
            tvDesc.setText(Html.fromHtml(desc, 0)); // for 24 api and more
        } else {
            tvDesc.setText(Html.fromHtml(desc)); // or for older api
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            // 80% of screen width: a 720 px screen gives 576 px.
            p.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.8);
            getDialog().getWindow().setAttributes(p);
        }
    }

    /**
     * Dismisses this instance directly, not the static mDialog.
     */
    private void dismissDialog() {
        dismiss();
    }
}
