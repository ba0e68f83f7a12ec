/*
 * Abstract TextWatcher with empty beforeTextChanged and onTextChanged, so subclasses implement
 * only afterTextChanged, which stays abstract here.
 */
package com.telvilia.smartre.comment;

import android.text.TextWatcher;

/**
 * 只需实现 afterTextChanged 的 TextWatcher
 */
public abstract class AfterTextChangedWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
