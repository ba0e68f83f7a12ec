/*
 * Constants for goods listings and fee screens: sale states, publisher types, request and result
 * codes, fee item and expense categories, and paging defaults.
 */
package com.telvilia.smartre.conf;

/**
 * 定义Goods的数据状态
 */
public class TConf {
    public static final int STATE_SELL = 1;
    public static final int STATE_SOLD = 2;
    public static final int STATE_CANCEL = 3;


    public static final int TYPE_PERSON = 1;
    public static final int TYPE_PUBLIC = 2;

    /**
     * REQUEST_CODE and REQUEST_CODE_FEE are both 1, and the goods and fee result codes share
     * values (RESULT_CODE_REPLY and RESULT_CODE_FEE_PAID are both 2). The receiving screen must
     * therefore know which flow it started.
     */
    public static final int REQUEST_CODE = 1;
    //启动二级页面：
    public static final int RESULT_CODE_REPLY = 2;
    public static final int RESULT_CODE_PUBLISH = 3;
    public static final int RESULT_CODE_GOODS = 4;
    public static final int RESULT_CODE_REFRESH_REPLY = 5;

    public static final String EXTRA_NAME = "goodsId";
    public static final String EXTRA_NAME_REPLY = "EXTRA_NAME_REPLY";

    public static final int IMAGE_MAX_SIZE = 9;


    //物业费
    public static final int ITEM_TYPE_PROPERTY = 1;
    //水费电费
    public static final int ITEM_TYPE_WATER_ELECTRICITY = 2;
    //购买车位
    public static final int ITEM_TYPE_BUY_PARKING = 3;
    //车位租赁
    public static final int ITEM_TYPE_LEASE_PARKING = 4;
    //能量消耗
    public static final int ITEM_TYPE_ENERY_CONSUMPTION = 5;


    public static final int EXPENSE_TYPE_UNPAID = 1;
    public static final int EXPENSE_TYPE_PAID = 2;

    public static final int RESULT_CODE_FEE_DELETED = 1 ;
    public static final int RESULT_CODE_FEE_PAID = 2 ;

    public static final int REQUEST_CODE_FEE = 1 ;

    /**
     * Paging starts at page 1, not 0, with 10 items per page.
     */
    public static final int  PAGE_BEGIN = 1 ;
    public static final int  PAGE_SIZE = 10 ;
    public static final int INVALIDE_NUM = -1 ;




}
