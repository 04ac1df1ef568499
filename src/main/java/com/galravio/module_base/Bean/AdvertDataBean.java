/*
 * Data holder for the advert response: status, desc and a list of DataBean items, each an advert's
 * id, area, types, media paths, link, display time and modify time. Fields go through plain
 * accessors, and only setWebAdvertLowPath adjusts its input.
 */
package com.galravio.module_base.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 广告数据(Api.Advert)
 */
public class AdvertDataBean {
    private int status;
    private String desc;
    /**
     * Starts empty, so getData returns an empty list when nothing was set, though setData(null)
     * still stores null.
     */
    private List<DataBean> data = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Int fields stay 0 and the strings without initializers stay null when absent.
     */
    public static class DataBean {
        private String webAdvertId;
        //广告位置
        private int webAdvertArea;
        //广告文件类型
        private int webAdvertType;
        private int webAdType;
        /**
         * Starts as empty text, but setWebAdvertPath stores null as given.
         */
        private String webAdvertPath = "";
        /**
         * Starts as empty text and its setter maps null to empty, so when set through setters this
         * field is never null.
         */
        private String webAdvertLowPath = "";
        private String webAdvertLinkurl;
        //展示时长(秒)
        private int webAdvertDuration;
        private String webAdvertModifytime;

        public String getWebAdvertId() {
            return webAdvertId;
        }

        public void setWebAdvertId(String webAdvertId) {
            this.webAdvertId = webAdvertId;
        }

        public int getWebAdvertArea() {
            return webAdvertArea;
        }

        public void setWebAdvertArea(int webAdvertArea) {
            this.webAdvertArea = webAdvertArea;
        }

        public int getWebAdvertType() {
            return webAdvertType;
        }

        public void setWebAdvertType(int webAdvertType) {
            this.webAdvertType = webAdvertType;
        }

        public int getWebAdType() {
            return webAdType;
        }

        public void setWebAdType(int webAdType) {
            this.webAdType = webAdType;
        }

        public String getWebAdvertPath() {
            return webAdvertPath;
        }

        public void setWebAdvertPath(String webAdvertPath) {
            this.webAdvertPath = webAdvertPath;
        }

        public String getWebAdvertLowPath() {
            return webAdvertLowPath;
        }

        public void setWebAdvertLowPath(String webAdvertLowPath) {
            this.webAdvertLowPath = webAdvertLowPath == null ? "" : webAdvertLowPath;
        }

        public String getWebAdvertLinkurl() {
            return webAdvertLinkurl;
        }

        public void setWebAdvertLinkurl(String webAdvertLinkurl) {
            this.webAdvertLinkurl = webAdvertLinkurl;
        }

        public int getWebAdvertDuration() {
            return webAdvertDuration;
        }

        public void setWebAdvertDuration(int webAdvertDuration) {
            this.webAdvertDuration = webAdvertDuration;
        }

        public String getWebAdvertModifytime() {
            return webAdvertModifytime;
        }

        public void setWebAdvertModifytime(String webAdvertModifytime) {
            this.webAdvertModifytime = webAdvertModifytime;
        }
    }
}
