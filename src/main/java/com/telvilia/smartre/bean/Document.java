/*
 * Lightweight document reference, id and name only, Serializable so it can be put into a Bundle.
 */
package com.telvilia.smartre.bean;

import java.io.Serializable;

/**
 * 资料（通过 Bundle 传递，所以是 Serializable）
 */
public class Document implements Serializable {

    private String docId;//资料id
    private String docName;//资料名称

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }
}
