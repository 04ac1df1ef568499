/*
 * Holds the comment-list response as a tree of plain objects. At the top are a status code and a
 * message, plus a DataBean with the total count and the top-level comments. Each ListBean entry
 * may carry its own replies as further ListBean entries. Every class only stores values through
 * getter and setter pairs named after its fields, and no method computes or checks anything.
 */
package com.galravio.module_base.Bean;

import java.util.List;

/**
 * description: 评论列表(Api.GetCommentList)
 */
public class CommentBean {
    //0 成功
    private int status;
    private String desc;
    /**
     * Null until set, so check it before calling getList or getCommentCount.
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
        /**
         * Holds only the top-level comments, because replies sit inside each entry's replyList.
         * The list size can therefore be smaller than commentCount: 3 comments with 2 replies each
         * give a size of 3 and a count of 9.
         */
        private List<ListBean> list;
        //评论总数(含回复)
        private int commentCount;

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One comment or reply, since the same type serves both levels. Because replyList holds
         * ListBean again, the type itself places no limit on nesting depth.
         */
        public static class ListBean {
            private String commentId;
            //评论人昵称
            private String name;
            /**
             * headPath and headLowPath are two separate avatar addresses kept side by side, and
             * nothing here fills one from the other.
             */
            private String headPath;
            private String headLowPath;
            //三方登录头像
            private String iconUrl;
            //评论内容
            private String info;
            //评论时间
            private long time;
            //点赞数
            private int likes;
            //1 已点赞
            private int loveFlag;
            //回复列表
            private List<ListBean> replyList;

            /**
             * Returns the stored list itself, so it is null when no list was set, and changes made
             * through it affect this entry.
             */
            public List<ListBean> getReplyList() {
                return replyList;
            }

            public void setReplyList(List<ListBean> replyList) {
                this.replyList = replyList;
            }

            public String getCommentId() {
                return commentId;
            }

            public void setCommentId(String commentId) {
                this.commentId = commentId;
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

            public String getHeadLowPath() {
                return headLowPath;
            }

            public void setHeadLowPath(String headLowPath) {
                this.headLowPath = headLowPath;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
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

            public int getLikes() {
                return likes;
            }

            public void setLikes(int likes) {
                this.likes = likes;
            }

            public int getLoveFlag() {
                return loveFlag;
            }

            public void setLoveFlag(int loveFlag) {
                this.loveFlag = loveFlag;
            }
        }
    }
}
