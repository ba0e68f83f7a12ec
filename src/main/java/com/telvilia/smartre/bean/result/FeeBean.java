/*
 * Abstract base for rows in a fee list: it holds a per-row selection flag and an item type code
 * set by callers, while each subclass supplies getType.
 */
package com.telvilia.smartre.bean.result;

import com.telvilia.smartre.interfaces.Typeable;

import java.io.Serializable;

/**
 * Fee item基类
 */
public abstract class FeeBean implements Typeable , Serializable {
    /**
     * Codes that getType can return to tell title rows from fee rows; PayBean always reports
     * TYPE_FEE.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_FEE = 2;
    private boolean isCheck ;
    private int itemType ;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
