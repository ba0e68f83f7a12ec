package com.telvilia.smartre.bean.result;

/**
 * 缴费列表 {total, page}，total 是应缴金额合计（字符串），page 是分页数据
 */
public class PageResult<T> {

    private T page;//分页数据
    /**
     * The total is a string as sent, so parse it before doing arithmetic.
     */
    private String total;//金额合计

    public T getPage() {
        return page;
    }

    public String getTotal() {
        return total;
    }
}
