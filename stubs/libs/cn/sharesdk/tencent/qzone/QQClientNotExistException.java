// Stand-in for ShareSDK (cn.sharesdk.tencent.qzone.QQClientNotExistException): the QQ client is
// not installed.
package cn.sharesdk.tencent.qzone;

public class QQClientNotExistException extends RuntimeException {
}
