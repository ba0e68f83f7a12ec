/*
 * Shape of a JPush custom message's JSON, which MyReceiver parses with Gson; it has no code field
 * because it does not extend CommonBean.
 */
package com.telvilia.smartre.bean;

/**
 * 推送消息内容（不是服务器接口返回的数据）
 */
public class NoticeMessageBean {

    private String sendType;//smart01 ~ smart04
    private String sendNo;
    private String sendId;
    private String sendTitle;
    private String sendContent;

    public String getSendType() {
        return sendType;
    }

    public String getSendNo() {
        return sendNo;
    }

    public String getSendId() {
        return sendId;
    }

    public String getSendTitle() {
        return sendTitle;
    }

    public String getSendContent() {
        return sendContent;
    }
}
