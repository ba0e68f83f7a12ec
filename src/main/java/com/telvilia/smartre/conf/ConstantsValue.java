/*
 * Shared constants: keys for stored user data and intent extras, request and result codes, role
 * and gender codes, date patterns, share parameters, and a set of bit flags with their combined
 * mask.
 */
package com.telvilia.smartre.conf;

/**
 * given value
 */
public class ConstantsValue {

    public static final int MESSAGE_NO_REPLY = 0;
    public static final int MESSAGE_IS_REPLY = 1;
        // 用户token
    public static final String USER_TOKEN = "user_token";
    // 用户id
    public static final String USER_ID = "user_id";
    //用户注册短信的id
    public static final String USER_SMS_ID="user_sms_id";
    //用户的电话
    public static final String USER_PHONE = "user_phone";


    //业主身份 1 业主(所有权) ； 2 非所有权成员 3  非所有权非成员
    public static final int HOUSE_OWNER = 1;
    public static final int HOUSE_MEMBER = 2;
    public static final int HOUSE_NOT_MEMBER = 3;

    //租户的身份 6 租客(使用权)
    public static final int HOUSE_TYPE = 6;

    //验证码类型
    public static final String REGISTER_CODE = "register";

    public static final String REGISTER_COMMON_CODE = "common";

    public static final String SELECT_SEX = "select_sex";

    public static final String USER_TYPE = "user_type";

    /**
     * These are boxed Integer values, not int, so compare them with equals or unbox them before
     * matching a gender value.
     */
    public static final Integer SELECT_MALE = 1;//男性

    public static final Integer SELECT_FEMALE = 2;//女性

    public static final int CODE_RESULT_REQUEST = 0xa2;

    public static final String AUTH_TYPE = "auth_type";
    public static final String AUTH_ROOM = "auth_room";
    public static final String CUR_AUTH_ROOM = "CUR_AUTH_ROOM";


    public static final String NOTICE_MESSAGE="message_notice";

    public static final String DOWNLOAD_PICTURE="download_picture";

    /**
     * Date patterns for SimpleDateFormat. The second one writes the year, month and day with
     * Chinese unit characters after them.
     */
    public static final String TIME_Y_M_D_H_M="yyyy-MM-dd HH:mm";
    public static final String TIME_Y_M_D_H_M_CNY="yyyy年MM月dd日 HH:mm";

    //房屋id
    public static final String HOUSE_ID = "house_id";


    /**
     * Each flag is its own bit (1, 2, 4, 8, 16), so flags can be joined with OR and tested with
     * AND.
     */
    public static final int MASK_CANCEL = 0x1;
    public static final int MASK_FINISH = 0x2;
    public static final int MASK_ACCEPTED  = 0x4;
    public static final int MASK_TOREPAIR  = 0x8;
    public static final int MASK_ALL  = 0x10;

    /**
     * All five flag bits together: 0x1|0x2|0x4|0x8|0x10 = 0x1f, which is 31.
     */
    public static final int MASK = 0x1f;

    public static final String ShARE_CODE = "share_code";
    public static final String ShARE_URL = "share_url";
    /**
     * Share platform codes 1 to 5. They are separate from the SHARE_TYPE_* content codes below.
     */
    public static final int ShARE_PLATFORM_WECHAT = 1;
    public static final int ShARE_PLATFORM_WECHAT_FRIEND = 2;
    public static final int ShARE_PLATFORM_QQ = 3;
    public static final int ShARE_PLATFORM_QQZONE = 4;
    public static final int ShARE_PLATFORM_BLOG = 5;

    public static final String FORGET_PASSWORD= "phone";
    public static final String FORGET_CODE= "code";

    public static final String REG_PAK_URL = "^(http|https|ftp)://.*\\.apk\\b";

    public static final int INTENT_CODE_REQUEST = 0x6f;
    public static final int INTENT_CODE_RESULT = 0xe9;
    public static final int INTENT_CODE_RESULT_ACTION_RELEASE = 0xde;
    public static final int INTENT_CODE_OHER = 0x29a;


    //平台分享类型
    public static final int SHARE_TYPE_FORUM = 1;
    public static final int SHARE_TYPE_DRAW = 2;

    public static final String SHARE_TYPE = "type";
    public static final String SHARE_TITLE = "text";
    public static final String SHARE_DESC = "activityDesc";
    public static final String SHARE_URL = "url";
    public static final String SHARE_PICTURE_URL = "picurl";

    public static final String INTENT_SIGN_UP = "sign_up";
    public static final int HANDLER_UPDATE = 0x3ea ;
    public static final String PHONE_NUMBER = "Phone_number";
    public static final String PATH = "path";

   public static final int REQUEST_CODE_GALLERY = 0xa0;
   public static final int REQUEST_CODE_CAMERA = 0xa1;


}
