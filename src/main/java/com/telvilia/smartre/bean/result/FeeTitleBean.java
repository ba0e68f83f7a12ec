/*
 * Builds a fee-list title row whose getType is fixed at TYPE_TITLE, while the itemType given to
 * the constructor is passed on to FeeBean's setItemType.
 */
package com.telvilia.smartre.bean.result;

/**
 * 费用列表中的分组标题（物业费、停车费...），由 app 自己生成
 */
public class FeeTitleBean extends FeeBean {

    private String title;

    public FeeTitleBean(String title, int itemType) {
        this.title = title;
        setItemType(itemType);
    }

    @Override
    public int getType() {
        return TYPE_TITLE;
    }

    public String getTitle() {
        return title;
    }
}
