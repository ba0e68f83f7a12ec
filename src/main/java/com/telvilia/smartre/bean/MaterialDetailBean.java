/*
 * Gson target for one building material's detail: CommonBean's code plus a data object with
 * picture, name, brand, model, specification, origin, production and warranty dates, and a list of
 * extra name and value parameters.
 */
package com.telvilia.smartre.bean;

import java.util.List;

/**
 * 材料详情
 */
public class MaterialDetailBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String materialPic;//图片
        private String materialName;//名称
        private String materialBrand;//品牌
        private String materialModel;//型号
        private String materialSpecification;//规格
        private String materialOrigin;//产地
        /**
         * Dates are kept as strings exactly as the server sends them; nothing here parses or
         * checks them.
         */
        private String materialProduceDate;//生产日期
        private String materialWarrantyDate;//质保日期
        /**
         * Free-form name and value pairs beyond the fixed fields, in the JSON array's order; null
         * when the JSON omits the list.
         */
        private List<MaterialparmsBean> materialparms;//参数

        public String getMaterialPic() {
            return materialPic;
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

        public String getMaterialSpecification() {
            return materialSpecification;
        }

        public String getMaterialOrigin() {
            return materialOrigin;
        }

        public String getMaterialProduceDate() {
            return materialProduceDate;
        }

        public String getMaterialWarrantyDate() {
            return materialWarrantyDate;
        }

        public List<MaterialparmsBean> getMaterialparms() {
            return materialparms;
        }

        public static class MaterialparmsBean {

            private String parmName;//参数名
            private String parmContent;//参数值

            public String getParmName() {
                return parmName;
            }

            public String getParmContent() {
                return parmContent;
            }
        }
    }
}
