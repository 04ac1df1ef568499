/*
 * Plain data holder for the live event detail response: status and desc beside one DataBean with
 * the stream URL, flags, covers and publish data. No method does more than read or write one
 * field.
 */
package com.fentato.module_live_event.bean;

import java.util.List;

/**
 * description: 活动直播详情(Api.GetDetails)
 */
public class PlayLiveEventInfoBean {
    private int status;
    private String desc;
    /**
     * Null until set, so getData can return null.
     */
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
     * No field has a default: missing strings and the cover list stay null and comment stays 0.
     */
    public static class DataBean {
        //是否已收藏 "1" 已收藏
        private String collectionFlag;
        //是否已点赞 "1" 已点赞
        private String loveFlag;
        //直播流地址
        private String liveUrl;
        /**
         * Unlike ColumnChildBean.ScriptsBean, no getter here replaces a null list with an empty
         * one.
         */
        private List<String> coverimgPathList;
        //发布时间(秒)
        private String releaseCreateTime;
        private String title;
        //创建者
        private String createUser;
        //是否可以评论 1 可以
        private int comment;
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

        public String getLiveUrl() {
            return liveUrl;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public List<String> getCoverimgPathList() {
            return coverimgPathList;
        }

        public void setCoverimgPathList(List<String> coverimgPathList) {
            this.coverimgPathList = coverimgPathList;
        }

        /**
         * Kept as a String here, while ScriptsBean holds its same-named field as a long.
         */
        public String getReleaseCreateTime() {
            return releaseCreateTime;
        }

        public void setReleaseCreateTime(String releaseCreateTime) {
            this.releaseCreateTime = releaseCreateTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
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
