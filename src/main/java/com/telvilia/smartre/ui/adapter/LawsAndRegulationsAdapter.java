/*
 * Keeps its own document list for paging and passes the whole accumulated list to the parent's
 * setData after each change, so display is left to DocListAdapter.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;

import com.telvilia.smartre.bean.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律法规列表：每行是一个文档，显示同 DocListAdapter，只多了分页的追加
 */
public class LawsAndRegulationsAdapter extends DocListAdapter {
    /**
     * Holds every page loaded so far; it is separate from whatever list the parent keeps.
     */
    private List<Document> mDatas = new ArrayList<>();

    public LawsAndRegulationsAdapter(Context context) {
        super(context);
    }

    /**
     * Clears first, so this starts over from the first page.
     */
    public void setmDatas(List<Document> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        setData(mDatas);
    }

    /**
     * Appends a page to the rows already loaded, then hands the parent the full list, not just the
     * new page.
     */
    public void addmDatas(List<Document> datas) {
        mDatas.addAll(datas);
        setData(mDatas);
    }

    public List<Document> getmDatas() {
        return mDatas;
    }
}
