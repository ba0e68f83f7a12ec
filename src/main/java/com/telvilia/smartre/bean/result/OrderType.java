/*
 * Holds a repair type from a flat list. Each entry knows its parent id, while the child list and
 * selected flag are app-side state set after loading. Equality and hash follow typeId only.
 */
package com.telvilia.smartre.bean.result;

import java.util.List;

/**
 * 报修类型（repair/v1/findOrderType 返回平铺列表，children 和 check 由 app 自己设置）
 * 按 typeId 判断相等
 */
public class OrderType {

    private String typeId;//类型id
    private String typeName;//类型名称
    private String parentId;//父类型id，为空表示一级类型
    /**
     * transient marks the child list and the selected flag as app-side state, so Java
     * serialization skips them; neither affects equals.
     */
    private transient List<OrderType> children;//子类型
    private transient boolean check;//是否选中

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getParentId() {
        return parentId;
    }

    public List<OrderType> getChildren() {
        return children;
    }

    public void setChildren(List<OrderType> children) {
        this.children = children;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Two types with null typeId count as equal, and hashCode then returns 0 for both, keeping the
     * pair consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderType other = (OrderType) o;
        return typeId != null ? typeId.equals(other.typeId) : other.typeId == null;
    }

    @Override
    public int hashCode() {
        return typeId != null ? typeId.hashCode() : 0;
    }
}
