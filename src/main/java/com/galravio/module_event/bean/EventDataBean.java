/*
 * Holds the parsed event-detail response: a status code and a data object carrying the event's
 * text, images, counts, time range and list of entries.
 */
package com.galravio.module_event.bean;

import java.util.List;

/**
 * description: 活动详情(Api.Event_Info)
 */
public class EventDataBean {

    /**
     * As a plain int, status reads 0 when never set, which is the same value as success.
     */
    private int status;             //0:成功
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every value here is read-only; only an entry's vote count can change after the object is
     * filled.
     */
    public static class DataBean {
        private String activityId;      //活动Id
        private String title;           //活动标题
        private String headPath;        //活动图片
        private String headLowPath;     //活动图片(缩略图)
        private String introduce;       //活动介绍
        private String rule;            //活动规则
        private int state;              //1:投票中
        private int userCount;          //参与人数
        /**
         * The event total is kept apart from each entry's count, and setVoteCount on an entry does
         * not change it.
         */
        private int voteCount;          //总票数
        private String beginTime;       //开始时间(秒)
        private String endTime;         //结束时间(秒)
        /**
         * This is null when never set, so check it before iterating.
         */
        private List<ContentBean> content;  //参赛作品

        public String getActivityId() {
            return activityId;
        }

        public String getTitle() {
            return title;
        }

        public String getHeadPath() {
            return headPath;
        }

        public String getHeadLowPath() {
            return headLowPath;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getRule() {
            return rule;
        }

        public int getState() {
            return state;
        }

        public int getUserCount() {
            return userCount;
        }

        public int getVoteCount() {
            return voteCount;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String contentId;       //作品Id
            private String title;           //作品标题
            private String headPath;        //作品图片
            private String headLowPath;     //作品图片(缩略图)
            private String introduce;       //作品介绍
            private int voteCount;          //票数

            public String getContentId() {
                return contentId;
            }

            public String getTitle() {
                return title;
            }

            public String getHeadPath() {
                return headPath;
            }

            public String getHeadLowPath() {
                return headLowPath;
            }

            public String getIntroduce() {
                return introduce;
            }

            public int getVoteCount() {
                return voteCount;
            }

            /**
             * This is the only setter in the file, and it lets a displayed entry's vote count be
             * changed in place.
             */
            public void setVoteCount(int voteCount) {
                this.voteCount = voteCount;
            }
        }
    }
}
