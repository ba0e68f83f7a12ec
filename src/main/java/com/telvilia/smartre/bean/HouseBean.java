/*
 * Gson target for every house in the estate from house/v1/findAllHouse, laid out as a tree:
 * buildings hold units, units hold houses, a building may also list small villas directly, and
 * free-standing villas sit beside the buildings. Every nested level is Serializable, and
 * CommonBean is too, so the whole structure can be put into a Bundle.
 */
package com.telvilia.smartre.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 小区所有房屋（house/v1/findAllHouse），通过 Bundle 传递
 */
public class HouseBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<BuildsBean> builds;//楼栋
        private List<VillaBean> villa;//别墅

        public List<BuildsBean> getBuilds() {
            return builds;
        }

        public List<VillaBean> getVilla() {
            return villa;
        }

        public static class BuildsBean implements Serializable {

            private String buildingName;//楼栋名称
            private List<UnitsBean> units;//单元
            /**
             * Reuses HousesBean, so these villas carry the same house number and id fields as a
             * unit's houses but belong to no unit.
             */
            private List<UnitsBean.HousesBean> littltvilla;//楼栋里的小别墅

            public String getBuildingName() {
                return buildingName;
            }

            public List<UnitsBean> getUnits() {
                return units;
            }

            public List<UnitsBean.HousesBean> getLittltvilla() {
                return littltvilla;
            }

            public static class UnitsBean implements Serializable {

                private String unitName;//单元名称
                private List<HousesBean> houses;//房屋

                public String getUnitName() {
                    return unitName;
                }

                public List<HousesBean> getHouses() {
                    return houses;
                }

                public static class HousesBean implements Serializable {

                    private String houseNum;//房号
                    /**
                     * An int id, while HouseAuthBean carries houseId as a String.
                     */
                    private int houseId;//房屋id

                    public String getHouseNum() {
                        return houseNum;
                    }

                    public int getHouseId() {
                        return houseId;
                    }
                }
            }
        }

        /**
         * 别墅，与 HousesBean 同结构
         */
        public static class VillaBean extends BuildsBean.UnitsBean.HousesBean {
        }
    }
}
