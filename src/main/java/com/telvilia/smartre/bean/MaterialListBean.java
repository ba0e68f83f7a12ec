/*
 * Gson target for a page of building materials; PageData supplies the paging fields and each row
 * is a list summary of one material.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 材料列表
 */
public class MaterialListBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.RowsBean> {

        public static class RowsBean {

            /**
             * A boxed Long, so a missing id stays null rather than 0, and unboxing it without a
             * check throws NullPointerException.
             */
            private Long materialId;//材料id
            private String materialName;//名称
            private String materialBrand;//品牌
            private String materialModel;//型号
            /**
             * Only the warranty date is in the list row; the production date and parameters come
             * with MaterialDetailBean.
             */
            private String materialWarrantyDate;//质保日期
            private String materialPic;//图片

            public Long getMaterialId() {
                return materialId;
            }

            public String getMaterialName() {
                return materialName;
            }

            public String getMaterialBrand() {
                return materialBrand;
            }

            public String getMaterialModel() {
                return materialModel;
            }

            public String getMaterialWarrantyDate() {
                return materialWarrantyDate;
            }

            public String getMaterialPic() {
                return materialPic;
            }
        }
    }
}
