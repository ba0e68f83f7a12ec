/*
 * Serializable page of results: rows holds one page and total the full count across all pages;
 * both fields only have getters.
 */
package com.telvilia.smartre.bean.result.comon;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据 {rows, total}，total 为总条数
 */
public class PageData<T> implements Serializable {

    private List<T> rows;
    private int total;

    public List<T> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
