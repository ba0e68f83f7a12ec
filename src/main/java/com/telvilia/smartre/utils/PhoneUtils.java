/*
 * Phone number helpers: masking, three checks that each return true when the number fails, and a
 * confirmation dialog before dialing. call puts the number into the dialog's arguments rather than
 * a field, so it survives when the system recreates the DialogFragment.
 */
package com.telvilia.smartre.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 手机号校验（返回 true 表示不合格）、号码打码和拨号确认。
 */
public class PhoneUtils {

    /**
     * 138****1234
     */
    public static String phoneHide(String phone) {
        // Null and strings shorter than 11 characters come back unchanged; otherwise everything
        // from index 7 is kept, so "13812341234" gives "138****1234".
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean phoneNotNull(String phone) {
        // Returns true for null or empty text, meaning the number is missing.
        return TextUtils.isEmpty(phone);
    }

    public static boolean phoneNotLength(String phone) {
        // Throws on null, so phoneNotNull is checked before it.
        return phone.length() != 11;
    }

    public static boolean phoneNotMatch(String phone) {
        // True unless the whole string is 11 digits: a 1, then a digit from 3 to 9, then nine more
        // digits.
        return !RegexUtils.isMobileExact(phone);
    }

    /**
     * 确认后打开拨号界面
     */
    public static void call(String phone, FragmentManager manager, Context context) {
        CallDialog dialog = new CallDialog();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        dialog.setArguments(args);
        dialog.show(manager, "CallDialog");
    }

    /**
     * Public static with the default constructor, as the framework requires in order to recreate
     * the dialog.
     */
    public static class CallDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final String phone = getArguments().getString("phone");
            return new AlertDialog.Builder(getActivity())
                    .setMessage("拨打电话 " + phone + " ?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The fragment's startActivity opens the dialer with the number filled
                            // in; the call is not placed automatically.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                        }
                    })
                    .create();
        }
    }
}
