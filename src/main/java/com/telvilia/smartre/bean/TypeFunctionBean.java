/*
 * Lists a floor plan's function rooms as a bare list under data; each entry pairs a string id with
 * a display name, and nothing is paged.
 */
package com.telvilia.smartre.bean;

import java.util.List;

/**
 * 户型的功能间
 */
public class TypeFunctionBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String functionId;//功能间id
        private String functionName;//名称

        public String getFunctionId() {
            return functionId;
        }

        public String getFunctionName() {
            return functionName;
        }
    }
}
