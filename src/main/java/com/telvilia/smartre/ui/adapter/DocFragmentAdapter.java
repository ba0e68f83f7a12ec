/*
 * Starts with no pages and builds them once document categories arrive: each category gets a
 * DocListFragment created with that category's id and titled with its name.
 */
package com.telvilia.smartre.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telvilia.smartre.bean.DocType;
import com.telvilia.smartre.ui.fragment.main.DocListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区资料：每个资料分类一页，分类加载后再设置
 */
public class DocFragmentAdapter extends ChangeFragmentAdapter {

    public DocFragmentAdapter(FragmentManager fm) {
        super(fm, null, null);
    }

    /**
     * Replaces the page list and the title array together so their indexes stay matched; three
     * categories give three pages titled in list order. notifyDataSetChanged makes the pager
     * reread getCount.
     */
    public void setmTabtitles(List<DocType> types) {
        List<Fragment> fragments = new ArrayList<>();
        String[] titles = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            titles[i] = types.get(i).getTypeName();
            fragments.add(DocListFragment.newInstance(types.get(i).getTypeId()));
        }
        mFragments = fragments;
        mTitles = titles;
        notifyDataSetChanged();
    }
}
