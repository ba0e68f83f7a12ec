/*
 * Holds the latest version's details under data: number, download url, platform type, description
 * and whether the update is forced, all read-only.
 */
package com.telvilia.smartre.bean;

/**
 * 版本信息
 */
public class VersionUpdateBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept as a string, so comparing versions needs parsing; plain string order would put 1.10
         * before 1.9.
         */
        private String versionNo;//版本号
        private String versionUrl;//下载地址
        private int versionType;//1 Android
        private String versionDesc;//更新说明
        private int isForce;//1 强制 2 可选

        public String getVersionNo() {
            return versionNo;
        }

        public String getVersionUrl() {
            return versionUrl;
        }

        public int getVersionType() {
            return versionType;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public int getIsForce() {
            return isForce;
        }
    }
}
