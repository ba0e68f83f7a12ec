/*
 * Typeable marker for trade detail rows, with type codes 1 for goods and 2 for replies.
 */
package com.telvilia.smartre.bean.result;

import com.telvilia.smartre.interfaces.Typeable;

/**
 * 闲置交易
 */
public interface TradeDetailBean extends Typeable{
    public static final int TYPE_GOODS = 1 ;
    public static final int TYPE_REPLY = 2 ;
}
