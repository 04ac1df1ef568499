/*
 * Models the post-list response: a status and message wrapping a DataBean whose list holds
 * ListBean posts. Each post carries its author, text, time, media addresses and like and comment
 * counts. Only ListBean implements Serializable, so single posts can go through Java serialization
 * while the wrapper classes cannot. All members are plain fields reached through matching getters
 * and setters.
 */
package com.galravio.module_base.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * description: 有料列表(Api.Fact_GetFactList, Api.User_Fact)
 */
public class FactListBean {
    //0 成功
    private int status;
    private String desc;
    /**
     * Null until set, and getList on it can also return null, so check both levels before
     * iterating.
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

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            /**
             * Fixed at 1, and Java serialization compares this number when it reads a post back.
             * It stays the same after field changes unless someone edits it by hand.
             */
            private static final long serialVersionUID = 1L;

            private String personalnewsId;
            //发布人昵称
            private String name;
            //发布人头像
            private String headPath;
            //发布人头像(缩略图)
            private String headIconPath;
            //文字内容
            private String info;
            //发布时间
            private long time;
            //图片或视频地址
            private List<String> pathList;
            //图片或视频地址(低清)
            private List<String> pathLowList;
            /**
             * Both counts are stored values, and nothing here adjusts likeCount when isLike
             * changes. A caller that toggles a like must update the count itself, for example from
             * 4 to 5 when isLike goes from "0" to "1".
             */
            private int commentCount;
            private int likeCount;
            //"1" 已点赞, "0" 未点赞
            private String isLike = "0";

            public String getPersonalnewsId() {
                return personalnewsId;
            }

            public void setPersonalnewsId(String personalnewsId) {
                this.personalnewsId = personalnewsId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHeadPath() {
                return headPath;
            }

            public void setHeadPath(String headPath) {
                this.headPath = headPath;
            }

            public String getHeadIconPath() {
                return headIconPath;
            }

            public void setHeadIconPath(String headIconPath) {
                this.headIconPath = headIconPath;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }

            public List<String> getPathList() {
                return pathList;
            }

            /**
             * Stores the caller's list reference itself. pathLowList is set separately, so nothing
             * here keeps the two lists the same length.
             */
            public void setPathList(List<String> pathList) {
                this.pathList = pathList;
            }

            public List<String> getPathLowList() {
                return pathLowList;
            }

            public void setPathLowList(List<String> pathLowList) {
                this.pathLowList = pathLowList;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            /**
             * Returns "0" on a new object because of the field initializer. After that it returns
             * whatever the last setIsLike stored, including null, since the setter does not check
             * its argument.
             */
            public String getIsLike() {
                return isLike;
            }

            public void setIsLike(String isLike) {
                this.isLike = isLike;
            }
        }
    }
}
