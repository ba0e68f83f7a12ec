/*
 * Builds the full address of each server endpoint the app calls by joining the shared base
 * HTTP_URL with a path of the form module/v1/action. Request helpers such as HttpHouseRequest pass
 * these strings both as the request URL and as the request tag. The final entries are compile-time
 * constants, so Java copies their text into the classes that read them. A change to HTTP_URL
 * reaches those classes only after they are recompiled. The few non-final entries are computed
 * when the class initialises and, as plain static fields, can be reassigned at runtime.
 */
package com.telvilia.smartre.http;

/**
 * Holds only static String fields and no methods. The segment after HTTP_URL names the server
 * module, such as user, system, auth, forum, house, member or interaction. That segment, not the
 * numbered section comment above an entry, decides where a request goes.
 */
public class HttpConstants {

    ////////当前url地址=HTTP_URL+URL_XX  如 getSMSCode
    public static final String HTTP_URL = "https://api.example/app/";
    // 用户(User)
    public static final String REGISTER_USER = HTTP_URL + "user/v1/register";//注册
    /**
     * Resolves to HTTP_URL followed by user/v1/login, that is, the base, the module, the v1
     * version segment and the action. Every entry in this first block uses the user module.
     */
    public static final String LOGIN_ACCOUNT = HTTP_URL + "user/v1/login";//登录
    /**
     * validatePhoneNum checks a phone number, while VALIDATE_CODE below checks an SMS code. The
     * two are separate steps with separate endpoints.
     */
    public static final String VALIDATE_PHONE_NUMBER = HTTP_URL + "user/v1/validatePhoneNum";//验证手机号
    /**
     * Several endpoints issue SMS codes: this getSMSCode, GET_SMS_CODE (getLoginSmsCode),
     * URL_GET_CODE_REGISTER (getSMSCodeWhenRegister) and the auth module's getSmsCode. The path
     * decides which server flow sends the code, so they are not interchangeable.
     */
    public static final String GET_REGISTER_SMS_CODE = HTTP_URL + "user/v1/getSMSCode";//获取注册验证码
    /**
     * Not final, so unlike most neighbours it is not a compile-time constant. Its value is built
     * when the class initialises, read at each use, and can be replaced by any code that assigns
     * the field.
     */
    public static String GET_SMS_CODE = HTTP_URL + "user/v1/getLoginSmsCode";//获取登录验证码
    /**
     * Pairs with the registration and login SMS endpoints above; the server reports a wrong or
     * expired code with values such as U0053 and U0054 from HttpCodeConstants.
     */
    public static final String VALIDATE_CODE = HTTP_URL + "user/v1/validateSMSCode";//验证验证码
    /**
     * Also non-final, like GET_SMS_CODE and UPDATE_PHONE. These three are the only user endpoints
     * whose value other code can change at runtime.
     */
    public static String GET_EDIT_USER_NAME = HTTP_URL + "user/v1/updateName";//修改昵称
    /**
     * resetPassword and UPDATE_PASSWORD (updatePassword) are different actions in the same module.
     * Swapping them sends the request to the other flow.
     */
    public static final String RESET_PASSWORD = HTTP_URL + "user/v1/resetPassword";//忘记密码
    public static final String SET_USER_HEADER = HTTP_URL + "user/v1/updateHead";//修改头像
    /**
     * Non-final as well, so a reassignment here affects every later request that reads
     * UPDATE_PHONE.
     */
    public static String UPDATE_PHONE = HTTP_URL + "user/v1/updatePhone";//修改手机号
    public static final String UPDATE_PASSWORD = HTTP_URL + "user/v1/updatePassword";//密码修改
    /**
     * findUser returns the profile that the update endpoints in this block change.
     */
    public static final String GET_USER_INFO = HTTP_URL + "user/v1/findUser";//查询个人信息
    public static final String GET_EDIT_USER_GENDER = HTTP_URL + "user/v1/updateGender";//修改性别
    // 1、登出接口(Logout)
    public static final String LOGIN_OUT = HTTP_URL + "system/v1/logOff";//退出登登录
    /**
     * The ad list and the ad detail both sit in the user module, and their actions findAds and
     * findAd differ only by the trailing s.
     */
    public static final String URL_AD = HTTP_URL + "user/v1/findAds";//广告
    public static final String URL_AD_DETAIL = HTTP_URL + "user/v1/findAd";//广告详情
    // 1.1、反馈建议(ReportAdvice)
    public static final String REPORT_ADVICE = HTTP_URL + "system/v1/addFeedBack";//反馈建议

    // 2.公告(Announcement)
    // 2.1、查询最新公告(FindLatestAnnouncement
    public static final String URL_ANNOUNCE = HTTP_URL + "user/v1/findAnnounce";
    /**
     * URL_ANNOUNCE (findAnnounce) and this findAllAnnounce are separate actions of the user
     * module.
     */
    public static final String URL_ALL_ANNOUNCE = HTTP_URL + "user/v1/findAllAnnounce";

    // 3、消息通知(MessageNotification)
    // 3.1、更新消息通知接口(UpdateMessageNotification)
    public static final String URL_UPDATE_NOTICE_STATUS = HTTP_URL + "notice/v1/updateNoticeStatus";
    // 3.2、所有消息通知(MessageNotification)
    public static final String URL_ALL_TOPIC_REPLY_NOTICE = HTTP_URL + "notice/v1/findAllTopicReplyNotice";
    // 4、留言板(Discussion)
    // 4.1、查询话题列表
    public static final String URL_FINDPOST = HTTP_URL + "forum/v1/findPost";
    // 4.1、查询置顶帖子列表
    public static final String URL_FINDTOPTOPIC = HTTP_URL + "forum/v1/findAllImportantTopic";
    // 4.2、查询基本内容
    public static final String URL_FINDBASICTOPIC = HTTP_URL + "forum/v1/findBasicTopic";
    // 4.3、楼主查询
    public static final String URL_FINDALLONLY = HTTP_URL + "forum/v1/findAllOnlyTopicAuthor";
    // 4.4、查询话题回复列表
    public static final String URL_FINDALLTOPIC = HTTP_URL + "forum/v1/findAllTopic";
    // 4.5、查询所有回复列表
    public static final String URL_FINDALLREPLYINFO = HTTP_URL + "forum/v1/findAllReplyInfo";
    // 4.5、查询单条记录
    public static final String URL_FINDALLPOSTINFO = HTTP_URL + "forum/v1/findAllPostInfo";
    // 4.6、添加话题
    public static final String URL_ADDTOPIC = HTTP_URL + "forum/v1/addTopic";
    // 4.7、添加回复
    public static final String URL_REPLYTOPI = HTTP_URL + "forum/v1/replyTopic";
    // 4.8、举报话题
    public static final String URL_REPORT_TOPIC = HTTP_URL + "forum/v1/reportTopic";
    // 4.9、话题收藏
    public static final String URL_SET_TOPIC = HTTP_URL + "forum/v1/setTopic";
    // 4.10、图片上传
    public static final String URL_UPLOADPICTURE = HTTP_URL + "forum/v1/uploadPicture";
    // 4.11、举报楼层
    public static final String URL_REPORT_POST = HTTP_URL + "forum/v1/reportPost";
    // 4.12、回复楼层
    public static final String URL_REPLYPOST = HTTP_URL + "forum/v1/replyPost";

    // 5、揪错误(CheckErrors)
    // 5.1、查询法规
    public static final String URL_FINDALLLAW = HTTP_URL + "document/v1/findAllLaw";
    // 5.1、查询法制建筑楼层图
    public static final String URL_FINDBUILDINGPIC = HTTP_URL + "/document/v1/findBuildingPic";

    // 6、随手拍(ShakeShoot)
    // 6.1、小区编码查询
    public static final String HOUSE_DRAW_TYPE = HTTP_URL + "house/v1/findHousePicture";
    // 6.1、图片上传
    public static final String URL_UPLOADIMAGE = HTTP_URL + "auth/v1/uploadImage";

    // 7、添加主子帐号-主账号(AddMasterSubAccountMaster)
    // 7.1、判断认证状态
    public static final String URL_FINDHOUSEAUTH = HTTP_URL + "auth/v1/findHouseAuth";
    // 7.1、添加房屋拥有权认证
    public static final String URL_ADDHOUSEOWNERAUTHR = HTTP_URL + "auth/v1/activateHouseOwner";
    // 7.1、房屋获取验证码
    public static final String URL_MASTER_AUTHGET_CODE = HTTP_URL + "auth/v1/getSmsCode";
    // 7.1、添加房屋成员
    public static final String URL_MASTERAADDMEMBER = HTTP_URL + "auth/v1/addMember";
    // 8、添加主子帐号-子账号(AddMasterSubAccountSlave)
    // 8.1、查询所有房屋
    public static final String URL_FINDALLHOUSE = HTTP_URL + "house/v1/findAllHouse";
    // 8.1、添加房屋认证
    public static final String URL_ADDHOUSEMEMBER = HTTP_URL + "auth/v1/addHouseMember";

    // 9、帐号管理(AccountManagement)
    // 9.1、账号管理
    public static final String HOUSE_USER_AUTH = HTTP_URL + "auth/v1/findHouse";
    // 9.1、认证处理
    public static final String URL_ALL_MEMBER_AUTH = HTTP_URL + "auth/v1/findAllMemberAuth";
    // 9.2、认证处理详情
    public static final String URL_MEMBER_AUTH_DETAIL = HTTP_URL + "auth/v1/findMemberAuthDetail";
    // 9.3、认证处理(同意或拒绝)
    public static final String URL_DEAL_WITH_MEMBER_AUTH = HTTP_URL + "auth/v1/dealWithMemberAuth";
    // 9.4、认证撤销
    public static final String URL_UPDATEAUTHREVOKE = HTTP_URL + "auth/v1/updateAuth";

    // 10、账号管理(AccountManagement)
    // 10.1、房屋分享
    public static final String HOUSE_SHARE_DRAW_URL = HTTP_URL + "house/v1/sharePicture";
    // 10.2、成员删除
    public static final String URL_DELETE_MEMBER = HTTP_URL + "member/v1/deleteMember";

    // 11、成员列表(MemberList)
    // 11.1、成员列表
    public static final String URL_FIND_MEMBER = HTTP_URL + "member/v1/findMember";

    // 12、我的发布
    // 12.1、我的发布列表
    public static final String GET_FAVORITE_POST = HTTP_URL + "interaction/v1/findAllMyCollectTopic";
    /**
     * GET_FAVORITE_POST, this and GET_REPLAY_POST all use the interaction module and differ only
     * in the middle of the action name: Collect, Publish or Reply.
     */
    public static final String GET_RELEASE_POST = HTTP_URL + "interaction/v1/findAllMyPublishTopic";
    /**
     * The path says findAllMyReplyTopic even though the field name spells replay.
     */
    public static final String GET_REPLAY_POST = HTTP_URL + "interaction/v1/findAllMyReplyTopic";

    // 13、版本
    public static final String URL_FINDALLVERSION = HTTP_URL + "version/v1/findAllVersion";
    /**
     * Uses the version module with the findAppVersion action, next to URL_FINDALLVERSION's
     * findAllVersion. HttpCodeConstants keeps a matching V block, V0001 and V0002.
     */
    public static final String URL_FIND_VERSION = HTTP_URL + "version/v1/findAppVersion";

    // 14、注册
    // 14.1、获取注册验证码
    public static final String URL_GET_CODE_REGISTER = HTTP_URL + "user/v1/getSMSCodeWhenRegister";

    // 15、园区活动
    // 15.1、发起活动
    public static final String URL_ACTIVITY_PICTURE = HTTP_URL + "activity/v1/uploadImage";
    // 15.2、取消参与
    public static final String ABANDON_JOIN_EVENT = HTTP_URL + "activity/v1/deleteJoinActivity";
    // 15.3、已参与活动列表
    public static final String GET_USER_JOIN_EVENT = HTTP_URL + "activity/v1/findMyJoinActivity";
    // 15.3、我发起的活动列表
    public static final String GET_USER_RELEASE_EVENT = HTTP_URL + "activity/v1/findMyReleaseActivity";
    // 15.3、撤销发布
    public static final String UNPUBLISH_RELEASE_EVENT = HTTP_URL + "activity/v1/deleteActivity";

    // 16、交易大厅(TradeHall)
    // 16.1、物品列表接口(所有商品)
    public static final String URL_TRADE_FINDGOODS = HTTP_URL + "transaction/v1/findGoods";
    // 16.2、物品回复列表
    public static final String URL_TRADE_FINDGOODSREPLY = HTTP_URL + "transaction/v1/findGoodsReply";
    // 16.3、添加物品回复
    public static final String URL_TRADE_ADDGOODSREPLY = HTTP_URL + "transaction/v1/addGoodsReply";
    // 16.4、图片上传
    public static final String URL_TRADE_UPLOADIMAGE = HTTP_URL + "transaction/v1/uploadImage";
    // 17、我的交易(MyTrading)  17.1---17.5
    // 17.1、我的商品列表
    public static final String URL_MYTRADE_FINDALLMYGOODS = HTTP_URL + "interaction/v1/findAllMyGoods";
    // 17.2、商品操作-删除/下架
    public static final String URL_MYTRADE_OPERATIONGOODS = HTTP_URL + "interaction/v1/operationGoods";
    // 4.3、查询商品详情(我的)
    public static final String URL_MYTRADE_FINDGOODSINFO = HTTP_URL + "interaction/v1/findGoodsInfo";
    // 查询商品回复(我的)
    public static final String URL_MYTRADE_FINDGOODSREPLYS = HTTP_URL + "interaction/v1/findGoodsReplys";
    // 17.4、发布交易
    public static final String URL_TRADE_ADDGOODS = HTTP_URL + "transaction/v1/addGoods";
    // 17.5、我的回复列表
    public static final String URL_MYTRADE_FINDALLMYGOODSREPLY = HTTP_URL + "interaction/v1/findAllMyGoodsReply";
    // 17.5、图片上传(我的)
    public static final String URL_MYTRADE_UPLOADGOODSPICTURE = HTTP_URL + "interaction/v1/uploadGoodsPicture";
    // 17.5、修改商品
    public static final String URL_MYTRADE_UPDATEGOODS = HTTP_URL + "interaction/v1/updateGoods";
    // 17.1、查询所有维修类型
    public static final String URL_REPAIR_TYPE = HTTP_URL + "repair/v1/findOrderType";
    // 17.2、新增维修
    public static final String URL_REPAIR_ADD = HTTP_URL + "repair/v1/addRepair";
    // 17.3、上传维修照片
    public static final String URL_REPAIR_UPLOADIMAGE = HTTP_URL + "repair/v1/uploadImage";

    // 18、法制建设
    // 18.1、文库列表
    public static final String URL_ALL_MATERIAL = HTTP_URL + "material/v1/findAllMaterial";

    // 19、文库
    public static final String URL_MATERIAL = HTTP_URL + "material/v1/findMaterial";

    // 21、房屋的户型和功能间列表
    public static final String URL_ALL_HOUSE_TYPE_FUNCTION = HTTP_URL + "houseType/v1/findAllHouseTypeFunction";

    // 22、分享
    public static final String URL_SHARE = "https://share.example:10002/web/enablement.html?";


}
