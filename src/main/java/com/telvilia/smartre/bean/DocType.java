/*
 * One document category: an id and a display name, both strings.
 */
package com.telvilia.smartre.bean;

/**
 * 资料分类
 */
public class DocType {

    private String typeId;//分类id
    private String typeName;//分类名称

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
