/*
 * Empty fragment holding only a log tag constant.
 */
package com.telvilia.smartre.ui.fragment;

import android.support.v4.app.Fragment;

public class CodeLoginFragment extends Fragment {
    private static final String TAG = "CodeLoginFragment";
}
