/*
 * Pairs a service hotline number with its name; unlike most beans here, both fields have setters,
 * so instances can be built or edited in code.
 */
package com.telvilia.smartre.bean.result;

/**
 * 服务热线
 */
public class Hotline {

    private String hotline;//电话
    private String hotlineName;//名称

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getHotlineName() {
        return hotlineName;
    }

    public void setHotlineName(String hotlineName) {
        this.hotlineName = hotlineName;
    }
}
