package com.telvilia.smartre.interfaces;

/**
 * recyclerView item点击
 */
public interface OnClickItemListener {
    //点击
    void clickItem(int position);
    //长按
    void longClickItem(int position);
    //点击右边操作菜单
    void clickSwipeMenu(int position);
}
