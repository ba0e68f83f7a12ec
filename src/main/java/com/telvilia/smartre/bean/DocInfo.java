/*
 * Document detail parsed from JSON: a download flag, the name and the HTML content.
 */
package com.telvilia.smartre.bean;

/**
 * 资料详情
 */
public class DocInfo {

    private int isDownload;//0 允许下载
    private String docName;//资料名称
    private String docContent;//资料内容（html）

    public int getIsDownload() {
        return isDownload;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocContent() {
        return docContent;
    }
}
