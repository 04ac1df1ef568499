/*
 * Plain data holder for a live TV detail reply, with an integer status and text desc at the top
 * level and the content itself in the nested DataBean. Every member is a private field with a
 * matching getter and setter. No method checks or converts a value, so any field left unset reads
 * as null, or 0 for the int fields.
 */
package com.galravio.module_live.bean;

import java.util.List;

/**
 * description: 电视直播详情(Api.GetDetails)
 */
public class PlayLiveReleaseInfoBean {
    /**
     * Defaults to 0 when never set, because it is a primitive int.
     */
    private int status;
    private String desc;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the detail reply. The collection and like flags are strings to compare with "1",
     * while the comment switch is an int, so callers need string equality for the first two and
     * integer comparison for the third.
     */
    public static class DataBean {
        //是否已收藏 "1" 已收藏
        private String collectionFlag;
        //是否已点赞 "1" 已点赞
        private String loveFlag;
        /**
         * Two separate cover image path lists. Each getter returns the stored list reference
         * itself, and that reference stays null until its setter is called.
         */
        private List<String> coverimgLowPathList;
        private List<String> coverimgPathList;
        private String title;
        private String news;
        //直播流地址
        private String liveUrl;
        //是否可以评论 1 可以
        private int comment;
        /**
         * Kept as a String like the flags, and passed through without any parsing.
         */
        private String releaseSourceId;

        public String getCollectionFlag() {
            return collectionFlag;
        }

        public void setCollectionFlag(String collectionFlag) {
            this.collectionFlag = collectionFlag;
        }

        public String getLoveFlag() {
            return loveFlag;
        }

        public void setLoveFlag(String loveFlag) {
            this.loveFlag = loveFlag;
        }

        public List<String> getCoverimgLowPathList() {
            return coverimgLowPathList;
        }

        public void setCoverimgLowPathList(List<String> coverimgLowPathList) {
            this.coverimgLowPathList = coverimgLowPathList;
        }

        public List<String> getCoverimgPathList() {
            return coverimgPathList;
        }

        public void setCoverimgPathList(List<String> coverimgPathList) {
            this.coverimgPathList = coverimgPathList;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNews() {
            return news;
        }

        public void setNews(String news) {
            this.news = news;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public String getReleaseSourceId() {
            return releaseSourceId;
        }

        public void setReleaseSourceId(String releaseSourceId) {
            this.releaseSourceId = releaseSourceId;
        }
    }
}
