/*
 * A document's download URL together with its file name.
 */
package com.telvilia.smartre.bean;

/**
 * 资料下载地址
 */
public class DocUrl {

    private String fileUrl;//文件地址
    private String fileName;//文件名

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
