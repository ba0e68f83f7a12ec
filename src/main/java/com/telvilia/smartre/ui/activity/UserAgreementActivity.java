/*
 * Shows the user agreement by reading the agreement.txt asset on a background AsyncTask and
 * placing its text in a scrollable TextView once the task finishes on the main thread.
 */
package com.telvilia.smartre.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 用户协议界面
 */
public class UserAgreementActivity extends BaseActivity {
    private static final String TAG = "UserAgreementActivity";
    private TextView mTxtAgreement;
    private String resource;
    @SuppressLint("StaticFieldLeak")
    private AsyncTask readResTask = new AsyncTask() {
        @Override
        protected Object doInBackground(Object[] objects) {
            resource = readAssertResource(mContext, "agreement.txt");
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Guards against a missing view before the text is applied.
            if (mTxtAgreement != null) {
                mTxtAgreement.setText(resource);
            }
        }
    };

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_agreement);
    }

    @Override
    public void initView() {
        mTxtAgreement = (TextView) findViewById(R.id.user_agreement);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("用户协议");
        // Starts the read after the view has been looked up in initView, so onPostExecute finds
        // it.
        readResTask.execute();
        mTxtAgreement.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Returns an empty string when the asset cannot be opened or read, so the screen then shows no
     * text instead of failing.
     */
    public static String readAssertResource(Context context, String strAssertFileName) {
        AssetManager assetManager = context.getAssets();
        String strResponse = "";
        try {
            InputStream ims = assetManager.open(strAssertFileName);
            strResponse = getStringFromInputStream(ims);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strResponse;
    }

    private static String getStringFromInputStream(InputStream inputStream) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            br = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // readLine drops line endings and each line gets "\n" back, so "a\r\nb" becomes
            // "a\nb\n", ending with a trailing newline.
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped asset stream, including when reading
            // fails partway.
            CloseUtils.closeIO(br);
        }
        return sb.toString();
    }
}
