package com.telvilia.smartre.bean;

import java.io.Serializable;

/**
 * Serializable so it can travel in an Intent or Bundle; the field names follow the keys in the
 * sample payload above.
 */
public class IntentReportBean implements Serializable {

    /**
     * type : 2
     * id : 35
     * topicTitle : 第一贴
     * username : 测试
     * floorNum : 1
     * headUrl : /uploads/userInfo/cdc5b3f2-3c67-4e78-a5b4-cbf271f64c9c.jpg
     * topicContent : 这是第一贴
     * seeNum : 0
     * commentNum : 1
     * time : 一分钟前
     * content : 牛逼
     */

    public int type;
    /**
     * Boxed type, so it may stay null when the payload omits it.
     */
    public Long id;
    public String topicTitle;
    public String username;
    public String floorNum;
    public String headUrl;
    public String topicContent;
    public String seeNum;
    public String commentNum;
    public String time;
    public String content;
}
