/*
 * Turns status codes returned by the server into feedback for the user. isSuccess recognizes the
 * single success code, and show maps each known failure code to a toast message and, for some
 * codes, to follow-up work. That follow-up takes three forms: posting events on the default
 * EventBus so subscribed screens can reload, finishing the calling screen when the record it shows
 * is gone or access was lost, and calling clearPersonInfo for codes that end the session, which
 * wipes stored user data and restarts at the login screen. show has no branch for the success
 * code, so passing it, or any unlisted code, does nothing. The class keeps no state and every
 * method is static.
 */
package com.telvilia.smartre.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.database.DBManage;
import com.telvilia.smartre.event.BackEvent;
import com.telvilia.smartre.event.CountEvent;
import com.telvilia.smartre.event.RefreshAuthenEvent;
import com.telvilia.smartre.event.RefreshEvent;
import com.telvilia.smartre.event.UpdateActivityEvent;
import com.telvilia.smartre.event.UpdateEvent;
import com.telvilia.smartre.event.UpdatePostEvent;
import com.telvilia.smartre.mvp.view.activity.FeeActivity;
import com.telvilia.smartre.mvp.view.activity.PayActivity;
import com.telvilia.smartre.ui.activity.ActivityActivity;
import com.telvilia.smartre.ui.activity.ActivityDetailsActivity;
import com.telvilia.smartre.ui.activity.ApplicantsActivity;
import com.telvilia.smartre.ui.activity.HouseSurveyActivity;
import com.telvilia.smartre.ui.activity.LoginActivity;
import com.telvilia.smartre.ui.activity.RepairActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Static-only holder whose behavior is keyed entirely on string codes, so supporting a new server
 * code means adding a case to show and, if the code should end the session, calling
 * clearPersonInfo from that case.
 */
public class CodeUtils {

    /**
     * Throwing here instead of leaving the constructor empty also stops instantiation through
     * reflection, which can bypass the private modifier.
     */
    private CodeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断code是否是成功的状态码
     * @param code
     * @return
     */
    public static boolean isSuccess(String code) {
        // TextUtils.equals compares by content and tolerates null, so a null code returns false
        // instead of throwing; for example "00000" gives true while "00001", "" or null all give
        // false.
        return TextUtils.equals(code, "00000");
    }

    /**
     * 展示toast
     *
     * @param context
     * @param code
     */
    public static void show(Context context, String code) {
        // Switching on a String calls hashCode on it, so a null code throws NullPointerException
        // here and callers must pass a non-null code. Codes with no case, including the success
        // code, fall out of the switch with no toast and no side effect because there is no
        // default branch. Java rejects a duplicate case label at compile time, so a new code that
        // already appears below has to be edited in place rather than added again.
        switch (code) {
            case "U0001":
                // Most branches only show a fixed message through ToastUtils.showToast with the
                // passed context and a short duration; the branches commented below are the ones
                // that do more or differ.
                ToastUtils.showToast(context, "账号或密码错误，请重新输入", Toast.LENGTH_SHORT);
                break;
            case "U0002":
                ToastUtils.showToast(context, "账号禁止登录，请联系管理员", Toast.LENGTH_SHORT);
                break;
            case "U0003":
                ToastUtils.showToast(context, "验证码错误，请输入正确的验证码", Toast.LENGTH_SHORT);
                break;
            case "U0004":
                ToastUtils.showToast(context, "账号错误，请确认账号状态", Toast.LENGTH_SHORT);
                // Besides the toast, this posts a CountEvent on the default EventBus; U0055, U0070
                // and U0075 post the same event, so any subscriber reacts to all four codes in the
                // same way.
                EventBus.getDefault().post(new CountEvent());
                break;
            case "U0053":
                ToastUtils.showToast(context, "验证码已过期，请重新获取", Toast.LENGTH_SHORT);
                break;
            case "U0054":
                ToastUtils.showToast(context, "验证码错误，请重新输入", Toast.LENGTH_SHORT);
                break;
            case "U0055":
                ToastUtils.showToast(context, "该号码已被注册，请重新输入新的手机号码", Toast.LENGTH_SHORT);
                EventBus.getDefault().post(new CountEvent());
                break;
            case "U0057":
                ToastUtils.showToast(context, "密码格式错误，特殊字符只可使用,./!@#$%&", Toast.LENGTH_SHORT);
                break;
            case "U0059":
                ToastUtils.showToast(context, "请输入中文，英文，数字，下划线，减号", Toast.LENGTH_SHORT);
                break;
            case "U0060":
                ToastUtils.showToast(context, "昵称重复，请重新输入新的昵称", Toast.LENGTH_SHORT);
                break;
            case "U0064":
                ToastUtils.showToast(context, "文件过大，请重新选择", Toast.LENGTH_SHORT);
                break;
            case "U0065":
                ToastUtils.showToast(context, "文件格式错误，请重新选择图片", Toast.LENGTH_SHORT);
                break;
            case "U0067":
                ToastUtils.showToast(context, "旧密码错误，请重新输入旧密码", Toast.LENGTH_SHORT);
                break;
            case "U0069":
                ToastUtils.showToast(context, "新密码格式错误，特殊字符只可使用,./!@#$%&", Toast.LENGTH_SHORT);
                break;
            case "U0070":
                // Unlike its neighbours, this message is read from a string resource through the
                // passed context, so that context must be able to load the app's resources.
                ToastUtils.showToast(context, context.getString(R.string.to_go_register), Toast.LENGTH_SHORT);
                EventBus.getDefault().post(new CountEvent());
                break;
            case "U0071":
                ToastUtils.showToast(context, "不是本人，请输入正确的手机号码", Toast.LENGTH_SHORT);
                break;
            case "U0073":
                ToastUtils.showToast(context, "未登录，请前往登陆", Toast.LENGTH_SHORT);
                break;
            case "U0075":
                ToastUtils.showToast(context, "验证码获取频繁，请稍后再试", Toast.LENGTH_SHORT);
                EventBus.getDefault().post(new CountEvent());
                break;
            case "U0068":
                ToastUtils.showToast(context, "验证码不能为空，请输入验证码", Toast.LENGTH_SHORT);
                break;
            // 99999 and A0121 both report a server error with almost the same text; neither clears
            // the session or posts an event.
            case "99999":
                ToastUtils.showToast(context, "服务器异常,请稍后再试", Toast.LENGTH_SHORT);
                break;
            // 11111, 22222, 33333 and 55555 end the session: each shows its message and then calls
            // clearPersonInfo, which wipes stored user data and restarts the app at LoginActivity.
            // 44444 only shows a message and leaves the user signed in.
            case "11111":
                //账号在其他设备登录
                ToastUtils.showToast(MyApplication.getContext(), "您的账号已在其他设备登录", Toast.LENGTH_SHORT);
                //清空保存的用户信息，跳转到登录页面
                clearPersonInfo(context);
                break;
            case "22222":
                //账号被删除
                ToastUtils.showToast(context, "该账号已被管理员删除", Toast.LENGTH_SHORT);
                //清空保存的用户信息，跳转到登录页面
                clearPersonInfo(context);
                break;
            // This toast uses the passed context, unlike 11111 and 55555, and it is shown before
            // clearPersonInfo starts LoginActivity with the task cleared.
            case "33333":
                //登录信息已过期
                ToastUtils.showToast(context, "登录信息过期，请重新登录", Toast.LENGTH_SHORT);
                //清空保存的用户信息，跳转到登录页面
                clearPersonInfo(context);
                break;
            case "44444":
                //已被管理员禁言
                ToastUtils.showToast(context, "您已被管理员禁言", Toast.LENGTH_SHORT);
                break;
            // As with 11111, the toast goes through MyApplication.getContext() instead of the
            // passed context, and the session is cleared only after the toast is requested.
            case "55555":
                //已被管理员禁止登录
                ToastUtils.showToast(MyApplication.getContext(), "您已被管理员禁止登录", Toast.LENGTH_SHORT);
                clearPersonInfo(context);
                break;
            case "H1002":
                //上传图片格式错误
                ToastUtils.showToast(context, "上传图片格式错误", Toast.LENGTH_SHORT);
                break;
            case "H1003":
                //上传图片过大
                ToastUtils.showToast(context, "上传图片过大", Toast.LENGTH_SHORT);
                break;
            case "H1008":
                //姓名格式错误
                ToastUtils.showToast(context, "姓名格式错误", Toast.LENGTH_SHORT);
                break;
            // This and many later branches call showShortToastSafe, which takes no context at all,
            // so they behave the same whatever context the caller passes in.
            case "H1009":
                //成员id为空
                ToastUtils.showShortToastSafe("成员id为空");
                break;
            case "H1011":
                //身份证格式错误
                ToastUtils.showToast(context, "身份证格式错误", Toast.LENGTH_SHORT);
                break;
            case "H1042":
                //认证的房屋已不存在
                ToastUtils.showToast(context, "您认证的房屋已不存在,如有疑问请联系管理员", Toast.LENGTH_SHORT);
                break;
            case "H1043":
                //该成员已删除
                ToastUtils.showToast(context, "该成员用户已删除成功", Toast.LENGTH_SHORT);
                // After the toast, two events go out on the default EventBus, UpdateEvent first
                // and then RefreshAuthenEvent, so screens subscribed to either can reload their
                // member or authentication data.
                EventBus.getDefault().post(new UpdateEvent());
                EventBus.getDefault().post(new RefreshAuthenEvent());
                break;
            case "H1007":
                //姓名不能为空
                ToastUtils.showShortToastSafe("姓名不能为空");
                break;
            case "H1046":
                //号码不能为空
                ToastUtils.showShortToastSafe("号码不能为空");
                break;
            case "H1033":
                //当前状态不是认证中
                ToastUtils.showShortToastSafe("当前状态不是认证中");
                break;
            // H1034 shows exactly the same text as H1033; the codes stay as separate cases but
            // give the user identical feedback.
            case "H1034":
                //当前状态不是认证中
                ToastUtils.showShortToastSafe("当前状态不是认证中");
                break;
            case "H1047":
                //号码格式错误
                ToastUtils.showShortToastSafe("号码格式错误");
                break;
            case "H1048":
                //户主激活信息不匹配
                ToastUtils.showShortToastSafe("户主激活信息不匹配");
                break;
            case "H1049":
                //验证码错误
                ToastUtils.showShortToastSafe("验证码错误");
                break;
            case "H1050":
                //已存在该成员
                ToastUtils.showShortToastSafe("已存在该成员");
                break;
            case "H1051":
                ToastUtils.showShortToastSafe("该用户已经是户主");
                break;
            // H1019, H1020, H1021, H1037, H1038 and H1039 all show the same generic submit-failed
            // message, so the toast alone does not tell the user which of these codes came back.
            case "H1019":
                //提交失败
                ToastUtils.showToast(context, "提交失败", Toast.LENGTH_SHORT);
                break;
            case "H1020":
                //提交失败
                ToastUtils.showToast(context, "提交失败", Toast.LENGTH_SHORT);
                break;
            case "H1021":
                //提交失败
                ToastUtils.showToast(context, "提交失败", Toast.LENGTH_SHORT);
                break;
            case "H1030":
                //您已不是该房户主
                ToastUtils.showToast(context, "您已不是该房户主", Toast.LENGTH_SHORT);
                break;
            case "H1031":
                //您已不是户主
                ToastUtils.showToast(context, "您已不是户主", Toast.LENGTH_SHORT);
                break;
            case "H1032":
                //您已不是该房户主
                ToastUtils.showToast(context, "您已不是该房户主", Toast.LENGTH_SHORT);
                break;
            case "H1037":
                //提交失败
                ToastUtils.showToast(context, "提交失败", Toast.LENGTH_SHORT);
                break;
            case "H1038":
                //提交失败
                ToastUtils.showToast(context, "提交失败", Toast.LENGTH_SHORT);
                break;
            case "H1039":
                //提交失败
                ToastUtils.showToast(context, "提交失败", Toast.LENGTH_SHORT);
                break;
            case "H1035":
                //该房屋没有户主
                ToastUtils.showToast(context, "该房屋没有户主", Toast.LENGTH_SHORT);
                break;
            case "H1004":
                //该房屋未验证
                ToastUtils.showToast(context, "该房屋未验证", Toast.LENGTH_SHORT);
                break;
            // This branch reads its text from a string resource through the application context,
            // while H1027 below hard-codes its own text for a similar situation.
            case "H1022":
                //该房屋CAD图纸不存在
                ToastUtils.showToast(context, MyApplication.getContext().getString(R.string.house_draw_no_exits), Toast.LENGTH_SHORT);
                break;
            case "H1027":
                //该房屋CAD图纸不存在
                ToastUtils.showToast(context, "该房屋CAD图纸不存在", Toast.LENGTH_SHORT);
                break;
            case "H1023":
                //该家装材料不存在
                ToastUtils.showToast(context, "该家装材料不存在", Toast.LENGTH_SHORT);
                break;

            case "H1036":
                //已经进行了成员认证不能再次提交成员认证
                ToastUtils.showToast(context, "已经进行了成员认证不能再次提交成员认证", Toast.LENGTH_SHORT);
                break;
            case "H1005":
                //已对此套房屋发起过认证
                ToastUtils.showToast(context, "已对此套房屋发起过认证", Toast.LENGTH_SHORT);
                break;
            case "H1006":
                //已是该房屋户主
                ToastUtils.showToast(context, "已是该房屋户主", Toast.LENGTH_SHORT);
                break;
            case "H1015":
                //认证失败
                ToastUtils.showToast(context, "认证失败", Toast.LENGTH_SHORT);
                break;
            case "H1016":
                //该审核已结束
                ToastUtils.showToast(context, "该审核已结束", Toast.LENGTH_SHORT);
                break;
            case "H1017":
                //该请求已撤销
                ToastUtils.showToast(context, "该请求已撤销", Toast.LENGTH_LONG);
                break;
            case "H1018":
                //该请求已删除
                ToastUtils.showToast(context, "该请求已删除", Toast.LENGTH_LONG);
                break;
            case "H1045":
                //您已不是该房屋成员
                ToastUtils.showToast(context, "您已不是该房屋成员", Toast.LENGTH_SHORT);
                // Only these three screen classes are closed; the instanceof test guards the cast,
                // so a context of any other class, including a non-Activity context, gets the
                // toast and nothing else.
                if (context instanceof HouseSurveyActivity || context instanceof RepairActivity || context instanceof FeeActivity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                    // finish() only asks the activity to close, so BackEvent is posted while this
                    // activity is still alive and its subscribers are still registered.
                    EventBus.getDefault().post(new BackEvent());
                    // This log call only records that the branch ran and has no effect on
                    // behaviour.
                    Log.i("房屋删除", "获得当前已交账单 -------- 111111111 ");
                }
                // A PayActivity is handled separately: besides finishing itself it calls the
                // static FeeActivity.finishFeeActivity so the fee screen is asked to finish too,
                // and then posts BackEvent as in the branch above.
                if (context instanceof PayActivity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                    FeeActivity.finishFeeActivity();
                    EventBus.getDefault().post(new BackEvent());
                }
                break;
            case "A0121":
                ToastUtils.showToast(context, "服务器异常，请稍后重试", Toast.LENGTH_SHORT);
                break;
            case "A0122":
                ToastUtils.showToast(context, "该活动已被删除", Toast.LENGTH_SHORT);
                // UpdateActivityEvent is posted before any screen is closed, so subscribed screens
                // get the refresh even when the calling context is not one of the three classes
                // finished below.
                EventBus.getDefault().post(new UpdateActivityEvent());
                // As in the H1045 branch, the cast is guarded by instanceof, so other contexts
                // only get the toast and the event.
                if (context instanceof ActivityActivity || context instanceof ActivityDetailsActivity || context instanceof ApplicantsActivity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                break;
            case "A0123":
                ToastUtils.showToast(context, "该活动已不存在", Toast.LENGTH_SHORT);
                EventBus.getDefault().post(new UpdateActivityEvent());
                if (context instanceof ActivityActivity || context instanceof ActivityDetailsActivity || context instanceof ApplicantsActivity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
                break;
            case "A0124":
                ToastUtils.showToast(context, "该活动已被取消", Toast.LENGTH_SHORT);
                // A0124 posts UpdateActivityEvent like A0122 and A0123 but leaves the current
                // screen open.
                EventBus.getDefault().post(new UpdateActivityEvent());
                break;
            case "A0128":
                ToastUtils.showToast(context, "姓名不能为空", Toast.LENGTH_SHORT);
                break;
            case "A0129":
                ToastUtils.showToast(context, "姓名长度不能超过20个字", Toast.LENGTH_SHORT);
                break;
            case "A0135":
                ToastUtils.showToast(context, "姓名不能输入\\<>'\"%", Toast.LENGTH_SHORT);
                break;
            case "A0130":
                ToastUtils.showToast(context, "联系电话不能为空", Toast.LENGTH_SHORT);
                break;
            case "A0131":
                ToastUtils.showToast(context, "联系电话格式不正确", Toast.LENGTH_SHORT);
                break;
            case "A0132":
                ToastUtils.showToast(context, "该手机号码已报名", Toast.LENGTH_SHORT);
                break;
            case "A0140":
                ToastUtils.showToast(context, "已报名过该活动", Toast.LENGTH_SHORT);
                break;
            case "A0142":
                ToastUtils.showToast(context, "该活动报名截止", Toast.LENGTH_SHORT);
                break;
            case "A0143":
                ToastUtils.showToast(context, "该活动人数已满", Toast.LENGTH_SHORT);
                break;
            // A0133 is matched but does nothing, so it behaves like an unknown code: no toast, no
            // event and no screen change.
            case "A0133":
                break;
            case "A0100":
                ToastUtils.showToast(context, "图片为空", Toast.LENGTH_SHORT);
                break;
            case "A0101":
                ToastUtils.showToast(context, "请上传图片 bmp、jpg、jpeg、png格式的图片", Toast.LENGTH_SHORT);
                break;
            case "A0102":
                ToastUtils.showToast(context, "单个图片大于20M无法上传", Toast.LENGTH_SHORT);
                break;
            case "A0103":
                ToastUtils.showToast(context, "图片最多只能上传9张", Toast.LENGTH_SHORT);
                break;
            case "A0104":
                ToastUtils.showToast(context, "活动主题不能为空", Toast.LENGTH_SHORT);
                break;
            case "A0105":
                ToastUtils.showToast(context, "活动主题不能超过20个字", Toast.LENGTH_SHORT);
                break;
            case "A0136":
                ToastUtils.showToast(context, "活动主题不能输入\\<>'\"%", Toast.LENGTH_SHORT);
                break;
            case "A0106":
                ToastUtils.showToast(context, "活动地点不能为空", Toast.LENGTH_SHORT);
                break;
            case "A0107":
                ToastUtils.showToast(context, "活动地点不能超过50个字", Toast.LENGTH_SHORT);
                break;
            case "A0137":
                ToastUtils.showToast(context, "活动地点不能输入\\<>'\"%", Toast.LENGTH_SHORT);
                break;
            case "A0108":
                ToastUtils.showToast(context, "开始时间不能为空", Toast.LENGTH_SHORT);
                break;
            case "A0109":
                ToastUtils.showToast(context, "结束时间不能为空", Toast.LENGTH_SHORT);
                break;
            case "A0114":
                ToastUtils.showToast(context, "开始时间不能小于当前时间", Toast.LENGTH_SHORT);
                break;
            case "A0110":
                ToastUtils.showToast(context, "结束时间不能小于当前时间", Toast.LENGTH_SHORT);
                break;
            case "A0111":
                ToastUtils.showToast(context, "报名截止时间不能为空", Toast.LENGTH_SHORT);
                break;
            case "A0112":
                ToastUtils.showToast(context, "结束时间不能小于报名截止时间", Toast.LENGTH_SHORT);
                break;
            case "A0138":
                ToastUtils.showToast(context, "报名截止时间不能小于当前时间", Toast.LENGTH_SHORT);
                break;
            case "A0113":
                ToastUtils.showToast(context, "人数限制必须在1~1000之内", Toast.LENGTH_SHORT);
                break;
            case "A0115":
                ToastUtils.showToast(context, "联系人不能为空", Toast.LENGTH_SHORT);
                break;
            case "A0116":
                ToastUtils.showToast(context, "联系人不能超过10个字", Toast.LENGTH_SHORT);
                break;
            case "A0139":
                ToastUtils.showToast(context, "联系人不能输入\\<>'\"%", Toast.LENGTH_SHORT);
                break;
            case "A0117":
                ToastUtils.showToast(context, "联系电话不能为空", Toast.LENGTH_SHORT);
                break;
            case "A0118":
                ToastUtils.showToast(context, "联系电话格式不正确", Toast.LENGTH_SHORT);
                break;
            case "A0119":
                ToastUtils.showToast(context, "活动详情描述不能超过500个字", Toast.LENGTH_SHORT);
                break;
            case "A0134":
                ToastUtils.showToast(context, "该活动已结束", Toast.LENGTH_SHORT);
                break;
            case "R0019":
                ToastUtils.showShortToastSafe("报修单状态已变更，请刷新页面重新操作");
                break;
            case "R0021":
                ToastUtils.showShortToastSafe("离上次催单还未满1小时，请稍后再试");
                break;
            case "U0072":
                ToastUtils.showToast(context, "操作时间过长，请返回上一页面重新操作", Toast.LENGTH_SHORT);
                break;
            case "T0002":
                ToastUtils.showToast(context, "帖子标题格式不符合要求", Toast.LENGTH_SHORT);
                break;
            case "T0004":
                ToastUtils.showToast(context, "帖子内容长度不能超过1000", Toast.LENGTH_SHORT);
                break;
            case "T0005":
                ToastUtils.showToast(context, "帖子ID为空错误", Toast.LENGTH_SHORT);
                break;
            case "T0006":
                ToastUtils.showToast(context, "帖子已不存在", Toast.LENGTH_SHORT);
                // The cast here is unchecked, unlike the H1045 and A0122 branches, so a caller
                // passing T0006 must pass an Activity or a ClassCastException is thrown. The local
                // needs a name of its own because a variable declared directly in a case stays in
                // scope for the rest of the switch block, which is why later branches use
                // activity3, activity4 and activity5.
                Activity activity = (Activity) context;
                activity.finish();
                // UpdatePostEvent is posted after finish(), so screens subscribed to it can
                // refresh their post data once the missing post's screen has been asked to close.
                EventBus.getDefault().post(new UpdatePostEvent());
                break;
            case "T0007":
                ToastUtils.showToast(context, "帖子已不存在", Toast.LENGTH_SHORT);
                Activity activity3 = (Activity) context;
                activity3.finish();
                EventBus.getDefault().post(new UpdatePostEvent());
                // T0007 differs from T0006 and T0017 only by also posting a RefreshEvent built
                // with the argument 1, so subscribers to either event type are notified.
                EventBus.getDefault().post(new RefreshEvent(1));
                break;
            case "T0009":
                ToastUtils.showToast(context, "楼层ID为空错误", Toast.LENGTH_SHORT);
                break;
            case "T0017":
                ToastUtils.showToast(context, "帖子已不存在", Toast.LENGTH_SHORT);
                Activity activity4 = (Activity) context;
                activity4.finish();
                EventBus.getDefault().post(new UpdatePostEvent());
                break;
            case "T0019":
                ToastUtils.showToast(context, "帖子已被本用户收藏错误", Toast.LENGTH_SHORT);
                break;
            case "T0020":
                ToastUtils.showToast(context, "举报内容格式错误", Toast.LENGTH_SHORT);
                break;
            case "T0021":
                ToastUtils.showToast(context, "该楼层已不存在", Toast.LENGTH_SHORT);
                // Like the other T branches that close the screen, this cast is unchecked and
                // requires an Activity, but T0021 posts no event after finishing.
                Activity activity5 = (Activity) context;
                activity5.finish();
                break;
            case "T0022":
                ToastUtils.showToast(context, "帖子标题长度不能超过50字", Toast.LENGTH_SHORT);
                break;
            case "T0023":
                ToastUtils.showToast(context, "操作异常错误", Toast.LENGTH_SHORT);
                break;
            case "T0027":
                ToastUtils.showToast(context, "举报内容不能超过100个字符", Toast.LENGTH_SHORT);
                break;
            case "T0028":
                ToastUtils.showToast(context, "举报内容不能为空", Toast.LENGTH_SHORT);
                break;
            case "P0005":
                // P0005 and the G branches pass a string resource id instead of literal text to
                // showShortToastSafe, so their messages come from the app's resources.
                ToastUtils.showShortToastSafe(R.string.trade_goods_image_name_size);
                break;
            case "G0100":
                //商品被删除
                ToastUtils.showShortToastSafe(R.string.trade_goods_deleted);
                break;
            case "G0101":
                //被拒绝
                ToastUtils.showShortToastSafe(R.string.trade_goods_reject);
                break;
            case "G0102":
                //ID为空
                ToastUtils.showShortToastSafe(R.string.trade_goods_id_is_null);
                break;
            case "G0103":
                //标题不符合
                ToastUtils.showShortToastSafe(R.string.trade_goods_title_is_illegal);
                break;
            case "G0104":
                //描述大于500
                ToastUtils.showShortToastSafe(R.string.trade_goods_desc_greater_than_500);
                break;
            case "G0105":
                //价格不合法
                ToastUtils.showShortToastSafe(R.string.trade_goods_price_is_illegal);
                break;
            case "G0106":
                //联系人错误
                ToastUtils.showShortToastSafe(R.string.trade_goods_linkname_is_illegal);
                break;
            case "G0107":
                //联系电话错误
                ToastUtils.showShortToastSafe(R.string.trade_goods_phone_is_illegal);
                break;
            case "G0108":
                //图片超过9张
                ToastUtils.showShortToastSafe(R.string.trade_goods_image_num_greater_than_9);
                break;
            case "G0109":
                //图片大小超过5m
                ToastUtils.showShortToastSafe(R.string.trade_goods_image_size_greater_than_5);
                break;
            case "G0110":
                //图片类型非法
                ToastUtils.showShortToastSafe(R.string.trade_goods_image_type_illegal);
                break;
            case "G0111":
                //图片为空
                ToastUtils.showShortToastSafe(R.string.trade_goods_image_is_null);
                break;
            case "G0117":
                //标题为空
                ToastUtils.showShortToastSafe(R.string.trade_goods_title_is_null);
                break;
            case "G0113":
                //价格为空
                ToastUtils.showShortToastSafe(R.string.trade_goods_price_is_null);
                break;
            case "G0114":
                //联系人为空
                ToastUtils.showShortToastSafe(R.string.trade_goods_linkname_is_null);
                break;
            case "G0115":
                //联系电话为空
                ToastUtils.showShortToastSafe(R.string.trade_goods_phone_is_null);
                break;
            case "G0116":
                //搜索关键字不合法
                ToastUtils.showShortToastSafe(R.string.trade_search_key_is_illegal);
                break;
            case "R0001":
                //联系人姓名为空错误
                ToastUtils.showShortToastSafe("报修联系人姓名为空");
                break;
            case "R0002":
                //联系人姓名格式错误
                ToastUtils.showShortToastSafe("报修联系人姓名格式错误");
                break;
            case "R0003":
                //联系人号码为空错误
                ToastUtils.showShortToastSafe("报修联系人号码为空");
                break;
            case "R0004":
                //联系人号码格式错误
                ToastUtils.showShortToastSafe("报修联系人号码格式错误");
                break;
            case "R0005":
                //报修类型为空
                ToastUtils.showShortToastSafe("报修类型为空");
                break;
            case "R0006":
                //报修房屋为空
                ToastUtils.showShortToastSafe("报修房屋为空");
                break;
            case "R0007":
                //报修区域为空
                ToastUtils.showShortToastSafe("报修区域为空");
                break;
            case "R0008":
                //报修房屋不存在
                ToastUtils.showShortToastSafe("报修房屋不存在");
                break;
            case "D0100":
                //查询关键词格式错误
                ToastUtils.showShortToastSafe("查询关键词格式错误");
                break;
            case "D0101":
                //管理员ID为空
                ToastUtils.showShortToastSafe("管理员ID为空");
                break;
            case "D0102":
                //文件为空
                ToastUtils.showShortToastSafe("文件为空");
                break;
            case "D0103":
                //文件大小超过20M
                ToastUtils.showShortToastSafe("文件大小超过20M");
                break;
            case "D0104":
                //文件格式错误
                ToastUtils.showShortToastSafe("文件格式错误");
                break;
            case "D0105":
                //法规ID为空
                ToastUtils.showShortToastSafe("法规ID为空");
                break;
            case "D0106":
                //法规文件不存在
                ToastUtils.showShortToastSafe("法规文件不存在");
                break;
            case "D0107":
                //小区楼盘图片已被删除
                ToastUtils.showShortToastSafe("小区楼盘图片已被删除");
                break;
            case "V0001":
                //版本ID为空
                ToastUtils.showShortToastSafe("版本ID为空");
                break;
            case "V0002":
                //版本已被删除
                ToastUtils.showShortToastSafe("版本已被删除");
                break;
            case "R0010":
                //该报修单并未完成
                ToastUtils.showToast(context, "该报修单并未完成", Toast.LENGTH_SHORT);
                break;
            case "R0011":
                //该报修单已完成评论
                ToastUtils.showToast(context, "该报修单已完成评论", Toast.LENGTH_SHORT);
                break;
            // R0012, R0013 and R0014 share one branch through fall-through, so all three show the
            // same prompt to give a star rating.
            case "R0012":
            case "R0013":
            case "R0014":
                //至少填写星级评价后提交
                ToastUtils.showToast(context, "请填写星级评价后提交", Toast.LENGTH_SHORT);
                break;
            case "R0015":
                //文字评价字数过多
                ToastUtils.showToast(context, "您的文字评价已超过字数限制", Toast.LENGTH_SHORT);
                break;
            case "R0016":
                //报修单编号为空
                ToastUtils.showShortToastSafe("报修单编号为空");
                break;
            case "R0022":
                ToastUtils.showShortToastSafe("报修单正在处理中，请耐心等候");
                break;
            // The F and P branches below only show text; none of them finishes the screen or posts
            // an event, unlike H1045, which closes the fee and pay screens.
            case "F0051":
                //房屋ID为空
                ToastUtils.showShortToastSafe("房屋ID为空");
                break;
            case "F0052":
                //收费类型为空
                ToastUtils.showShortToastSafe("收费类型为空");
                break;
            case "F0053":
                //房屋被删除
                ToastUtils.showShortToastSafe("房屋被删除");
                break;
            case "F0054":
                //房屋交付时间不能为空
                ToastUtils.showShortToastSafe("房屋交付时间不能为空");
                break;
            case "F0055":
                //没有该收费类型的收费项
                ToastUtils.showShortToastSafe("没有该收费类型的收费项");
                break;
            case "F0056":
                //房屋没有绑定收费项
                ToastUtils.showShortToastSafe("房屋没有绑定收费项");
                break;
            case "F0057":
                //收费项ID为空
                ToastUtils.showShortToastSafe("收费项ID为空");
                break;
            case "F0058":
                //月数为空
                ToastUtils.showShortToastSafe("月数为空");
                break;
            case "F0059":
                //收费项被删除
                ToastUtils.showShortToastSafe("收费项被删除");
                break;
            case "F0060":
                //房屋购买停车位为空
                ToastUtils.showShortToastSafe("房屋购买停车位为空，请返回重新操作");
                break;
            case "F0061":
                //房屋租赁停车位为空
                ToastUtils.showShortToastSafe("房屋租赁停车位为空，请返回重新操作");
                break;
            case "F0062":
                //房屋信息已更改
                ToastUtils.showShortToastSafe("房屋信息已更改，请返回重新选择房屋");
                break;
            case "P0006":
                //该账单已不存在
                ToastUtils.showShortToastSafe("该账单已不存在");
                break;
            case "P0007":
                //账单未缴费
                ToastUtils.showShortToastSafe("账单未缴费");
                break;
            case "P0008":
                //账单编号为空
                ToastUtils.showShortToastSafe("账单编号为空");
                break;
            case "P0010":
                //账单已付款
                ToastUtils.showShortToastSafe("账单已付款");
                break;
            case "P0011":
                //账单待支付
                ToastUtils.showShortToastSafe("账单待支付");
                break;
            case "P0012":
                //该账单已索要收据
                ToastUtils.showShortToastSafe("该账单已索要收据，请刷新页面重新操作");
                break;
            case "P0013":
                //收据还未送出
                ToastUtils.showShortToastSafe("收据还未送出，请先索要");
                break;

        }
    }

    /**
     * 清空保存的用户信息，跳转到登录页面
     *
     * @param context
     */
    private static void clearPersonInfo(Context context) {
        //清空sharedpreferences
        ShareperencesUtils.clear(UIUtils.getContext());
        //清数据库保存的用户信息
        DBManage dbManage = new DBManage(UIUtils.getContext());
        // Shared preferences are cleared first and then the user info in the database is dropped;
        // both steps use UIUtils.getContext() rather than the passed context, so they do not
        // depend on which screen triggered the logout.
        dbManage.dropUserInfo();
        //清除通知栏
        NotificationManager manager = (NotificationManager) UIUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, so no notification from the
        // old session stays visible after the user is signed out.
        manager.cancelAll();
        //重新转到登录界面
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the passed context is not an
        // Activity, and together with FLAG_ACTIVITY_CLEAR_TASK it finishes every activity already
        // in the task, so back navigation cannot return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // All stored user data is wiped before this call, so LoginActivity starts with no saved
        // user to pick up.
        context.startActivity(intent);
    }
}
