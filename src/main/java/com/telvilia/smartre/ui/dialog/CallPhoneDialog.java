/*
 * Confirms a phone number before dialing: the dialog shows the number given to setPhone, and the
 * confirm button closes it and opens the system dialer with that number filled in. It reuses a
 * shared dialog layout, retitling it and relabeling its confirm button. Once the content is set,
 * the window is sized to 80% of the screen width.
 */
package com.telvilia.smartre.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.utils.UIUtils;

/**
 * 拨打电话确认框：显示号码，确定后打开拨号界面
 */
public class CallPhoneDialog extends Dialog {
    private Context mContext;
    /**
     * Read when onCreate fills the content text and again when confirm is tapped.
     */
    private String mPhone;

    public CallPhoneDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    /**
     * 在 show() 之前调用
     */
    public void setPhone(String phone) {
        // The shown text is taken in onCreate, which runs only on the first show, while the dial
        // action reads the number at tap time.
        mPhone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clean);
        TextView title = (TextView) findViewById(R.id.tv_dialog_title);
        title.setText("拨打电话");
        TextView content = (TextView) findViewById(R.id.clean_content);
        content.setText(mPhone);
        TextView confirm = (TextView) findViewById(R.id.btn_clean_confirm);
        confirm.setText("呼叫");
        findViewById(R.id.btn_clean_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // ACTION_DIAL opens the dialer with the number prefilled and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
                mContext.startActivity(intent);
            }
        });
        // Sized after setContentView; a 1080-pixel-wide screen gives an 864-pixel-wide dialog.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (UIUtils.getScreenWidth(mContext) * 0.8);
        getWindow().setAttributes(p);
    }
}
