/*
 * Maps each server result code to a named String constant, grouped by feature area: users,
 * versions, houses, property fees, uploads, message board, reminders, photo reports, repairs and
 * the trade hall. Response beans expose the code field of a JSON reply, and request code compares
 * it against these values, as HttpHouseRequest.houseDrawType does with CODE_SUCCESS through
 * TextUtils.equals. Most codes are five-character strings, either repeated digits or a letter
 * prefix plus four digits. Comparison must therefore be by string content, never by reference or
 * as a number.
 */
package com.telvilia.smartre.http;

/**
 * Holds only static constants and has no methods. Several codes share a meaning but not a value:
 * U0003, U0054 and H1049 all mean a wrong verification code, and 11111 and U0002 both mean no
 * permission. A check must use the exact constant that the called endpoint returns.
 */
public class HttpCodeConstants {
    /*********************************协商成功*************************************/
    public static final String CODE_SUCCESS = "00000";
    /*********************************协商失败*************************************/
    public static final String CODE_FAIL = "99999";
    ////失败类型code
    public final static String CODE_NO_PERMISSION = "11111";//没有权限
    /**
     * The repeated-digit codes 11111 to 55555 are failure types that sit beside CODE_FAIL and
     * carry no letter prefix, so dispatching on the first letter would not reach them.
     */
    public final static String ACCOUNT_DELETE = "22222";//账号已被删除
    public final static String LOGIN_OUT_DATE = "33333";//登录已失效，请重新登录
    public final static String ACCOUNT_FORBID_SAY = "44444";//帐号已被禁言
    public final static String ACCOUNT_FORBID_LOGIN = "55555";//帐号已被禁止登录
    /**
     * Breaks the five-character pattern of the other codes, so a length or prefix test on codes
     * would not match it; only a full string comparison does.
     */
    public static final String NET_ERROR = "NET_ERROR";//网络异常
    ///公共方法返回的错误码
    public static final String NO_PHONE = "U0001";//用户没有手机号码
    public static final String NO_PERMISSION = "U0002";//没有权限
    public static final String NO_ERROR_CODE = "U0003";//验证码错误
    public static final String NO_REGISTER = "U0004";//未注册
    //注册页返回错误码
    public static final String SMS_CODE_OVERDUE = "U0053";//验证码失效
    public static final String SMS_CODE_ERROR = "U0054";//验证码错误
    public static final String PHONE_REGISTERED = "U0055";//手机号已被注册
    public static final String NAME_FORMAT_ERROR = "U0059";//用户姓名格式错误
    public static final String NAME_REPEAT = "U0060";//用户名重复
    public static final String OLD_PASSWORD_ERROR = "U0067";//原用户密码错误
    public static final String NEW_PASSWORD_ERROR = "U0069";//新密码不能与旧密码相同
    public static final String PHONE_NOT_REGISTER = "U0070";//该手机号码未注册
    public static final String NOT_PERSON = "U0071";//用户不是个人类型
    public static final String NO_LOGIN = "U0073";//用户未登陆
    /**
     * Sits after U0073 although its number is lower; entries are grouped by screen, not sorted by
     * code.
     */
    public static final String PASSWORD_FORMAT_ERROR = "U0057";//密码格式错误
    public static final String GET_MORE = "U0075";

    /******************************************
     * 版本
     */
    public static final String VERSION_ID_NULL = "V0001";//版本id为空
    public static final String VERSION_IS_DELETE = "V0002";//版本已被删除

    /*******************************************
     * 房屋
     */
    public static final String HOUSE_BUYSPACE_NULL = "F0060";//建筑面积buySpace不能为空;
    public static final String HOUSE_RENTSPACE_NULL = "F0061";//使用面积rentSpace不能为空;
    public static final String HOUSE_IS_CHANGE = "F0062";//房屋信息已被修改！请刷新后再重新操作！;
    public static final String HOUSE_ID_NULL = "F0051";//houseId来源get请求，如果不存在返回F0051错房屋id为空
    public static final String ITEM_TYPE_NULL = "F0052";//itemType来源请求参数，如果不存在返回此错误码
    /**
     * Uses an H prefix inside a block of F codes, so a code's letter does not always tell which
     * block holds it.
     */
    public static final String HOUSE_NOT_EXITS = "H1004";//所查询房屋不存在

    public static final String HOUSE_IS_DELETE = "F0053";//房屋不存在
    public static final String HOUSE_DELIVERTIME_NULL = "F0054";//交房时间不能为空
    public static final String ITEM_IS_NULL = "F0055";//报修项目不能为空
    public static final String HOUSE_NOTRELA_ITEM = "F0056";//房屋未关联此物业费项目
    public static final String MONTHS_NULL = "F0058";//月份范围格式错误
    /**
     * HOUSE_IS_DELETE (F0053) and this H1042 both cover a house that is gone; handling one of them
     * does not handle the other.
     */
    public static final String HOUSE_DELETE = "H1042";//您所请求的房屋已被删除
    public static final String HOUSE_DELETE_MEMBER = "H1043";//您所请求的房屋的认证已被删除
    public static final String MEMBERIDNULL = "H1009";//用户id不为空
    public static final String EXPENSE_ITEM_DELETE = "F0059";//消费项已被删除
    public static final String USERNAMENULL = "H1007";//用户姓名不能为空
    public static final String PHONENUM_FORMAT = "H1047";//手机号码格式不正确
    public static final String PHONENUM_NULL = "H1046";//手机号不能为空
    public static final String MEMBER_IS_EXIST = "H1050";//房屋成员已经存在
    public static final String MEMBER_IS_OWNER = "H1051";//房屋成员已经是房屋主
    public static final String NAME_PHONE_NOT_MATCH = "H1048";//成员姓名与手机号码不匹配
    public static final String VALIDATE_CODE_ERROR = "H1049";//验证码错误
    public static final String NOTAUTHING = "H1033";//认证正在处理中
    public static final String NOTAUTHDELETE = "H1034";//认证已删除
    public static final String HOUSE_NOT_DRAW = "H1022";//房屋图信息不能为空
    public static final String HOUSE_NOT_CAD_DRAW = "H1027";//未查询到编码对应的cad索引图！

    /**********************************************
     * 物业费
     */
    public static final String PAY_FEE_DELETED = "P0006";
    public static final String PAY_FEE_UNPAID = "P0007";//物业费单未缴费
    public static final String PAY_FEE_NO_NULL = "P0008";//物业费单号不能为空
    public static final String PAY_FEE_PAID = "P0010";//物业费已缴费
    public static final String PAY_FEE_PAING = "P0011";//物业费正在支付中
    public static final String ALREADY_GET_RECEIPT = "P0012";//已开回执
    /**
     * Belongs to the A range for activities even though it is listed among property fee codes.
     */
    public static final String EVENT_CANCEL = "A0134";//活动已取消不能参与
    public final static String EXPENSE_ID_NULL = "F0057";


    /****************************
     * 交易文件上传/活动
     */
    public final static String TRADE_GOODS_IMAGE_NAME_BIG = "P0005";//商品图片名称不能大于90字节
    /**
     * Has the same value, P0005, as TRADE_GOODS_IMAGE_NAME_BIG, so a reply carrying P0005 matches
     * both names. That value also falls in the P range used by the property fee codes P0006 to
     * P0012.
     */
    public static final String FILE_NAME_MAX = "P0005";
    /**
     * ERROR_FORMAT (U0065) and FILE_BIG (U0064) use the U prefix of the user codes even though
     * they sit in the upload block.
     */
    public static final String ERROR_FORMAT = "U0065";//名称含有非法字符
    public static final String FILE_BIG = "U0064";


    /********************************
     * 留言板
     */
    public static final String CODE_FAIL_TOPIC = "T0017";//话题id不能为空
    public static final String CODE_FAIL_TOPIC_NULL = "T0005";//话题内容存在非法字符
    public static final String CODE_FLOOR_ID_FAIL = "T0009";//楼层id不能为空
    public static final String CODE_FLOOR_DELETEED_FAIL = "T0021";//楼层已删除
    public static final String CODE_TOPIC_COLLEC_FAIL = "T0019";//您未收藏该帖子
    public static final String CODE_TOPIC_REPORT_FAIL = "T0020";
    public static final String CODE_OPERATION_ERROR = "T0023";//操作类型为空


    /********************************
     * 公告提醒
     */
    public final static String REMINDER_COMPLETE = "R0019";//抄表流水编码不能为空,无法生成回执单！
    /**
     * Reminder and repair codes share the R prefix and are told apart only by number: R0001 to
     * R0008 for repairs, R0016 to R0022 for reminders.
     */
    public static final String REMINDER_NO_ORDERNO = "R0016";//工单编号不能为空，无法生成评分流水！
    public static final String REMINDER_FREQUENTLY = "R0021";//您已经发起过该设备抄表提醒，请勿频繁操作。
    public static final String REMINDER_EARLY = "R0022";//未到设备抄表时间，不能发起抄表提醒。


    /************************************
     * 随手拍
     */
    public static final String FILE_IS_NULL = "D0102";//检测到附件为空，请确认该附件是否损坏！
    public static final String FILE_TYPE_ERROR = "D0104";//附件类型有误
    /**
     * The photo report codes run from D0100 to D0104, and the repair block continues the D
     * sequence with D0105 to D0107. A new D code must avoid that whole range.
     */
    public static final String FILE_SIZE_MAX = "D0103";// 检测到附件超过20M，上传失败！
    public static final String USER_ID_NULL = "D0101";//用户id不能为空
    public static final String KEY_WORD_RULE = "D0100";//发布失败，检测到敏感词汇！


    /**************************************
     * 维修
     */
    public static final String REPAIR_CONTACT_NULL = "R0001";//报修联系人不能为空
    public static final String REPAIR_CONTACT_ILLEGAL = "R0002";//报修联系人格式不正确
    public static final String REPAIR_PHONE_NULL = "R0003";//报修电话不能为空
    public static final String REPAIR_PHONE_ILLEGAL = "R0004";//报修电话不合法
    public static final String REPAIR_HOUSE_NULL = "R0006";//报修地址不能为空,
    public static final String REPAIR_TYPE_NULL = "R0005";//报修类型不能为空
    public static final String REPAIR_AREA_NULL = "R0007";//报修区域不能为空
    public static final String REPAIR_HOUSE_NOT_EXIST = "R0008";//数据库未查询到报修地址对应的信息,
    /**
     * Has no comment and lives in the repair block, but its D0105 value continues the photo report
     * sequence that ends at D0104.
     */
    public static final String LAW_ID_NULL = "D0105";
    public static final String LAW_NOT_EXIST = "D0106";//不存在该法规信息
    public static final String BUILDING_PIC_DELETE = "D0107";//批量删除的参数为空, 或者 文件记录不存在


    /*************************************************
     * 交易大厅
     */
    public static final String TRADE_GOODS_DELETED = "G0100";
    /**
     * Trade hall codes run from G0100 to G0117, and every trade hall check compares against this G
     * series.
     */
    public static final String TRADE_GOODS_REJECT = "G0101";//驳回
    public static final String TRADE_GOODS_ID_IS_NULL = "G0102";//商品id不能为空
    public static final String TRADE_GOODS_TITLE_IS_ILLEGAL = "G0103";//标题包含非法字符, 请重新输入
    public static final String TRADE_GOODS_DESC_GREATER_THAN_500 = "G0104";//简述不能大于500个字符
    public static final String TRADE_GOODS_PRICE_IS_ILLEGAL = "G0105";//价格只能为正整数
    public static final String TRADE_GOODS_LINKNAME_IS_ILLEGAL = "G0106";//联系人包含非法字符, 请重新输入
    public static final String TRADE_GOODS_PHONE_IS_ILLEGAL = "G0107";//手机号码不是有效的手机号
    public static final String TRADE_GOODS_IMAGE_NUM_GREATER_THAN_9 = "G0108";//图片数量最多为9张
    public static final String TRADE_GOODS_IMAGE_SIZE_GREATER_THAN_20 = "G0109";//图片大小最多为20M
    public static final String TRADE_GOODS_IMAGE_TYPE_ILLEGAL = "G0110";//图片格式有误
    public static final String TRADE_GOODS_IMAGE_IS_NULL = "G0111";//图片格式不能为空
    public static final String TRADE_GOODS_PRICE_IS_NULL = "G0113";//价格不能为空
    public static final String TRADE_GOODS_LINKNAME_IS_NULL = "G0114";//联系人姓名不能为空
    public static final String TRADE_GOODS_PHONE_IS_NULL = "G0115";//联系电话不能为空
    public static final String TRADE_SEARCH_KEY_IS_ILLEGAL = "G0116";//搜索关键字包含非法字符,请重新输入
    /**
     * Has the highest number in the G series, so a new trade hall code would follow G0117.
     */
    public static final String TRADE_GOODS_TITLE_IS_NULL = "G0117";

}
