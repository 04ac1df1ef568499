/*
 * Holds a question-detail response as plain getter and setter objects. The top level carries data,
 * status and desc; data wraps a single map. The map carries the question's own fields plus two
 * lists, rateList and the reply thread in replyList. No method checks or converts anything: each
 * getter returns exactly what was stored, and a field never set stays null, or 0 for an int.
 * ChatListAdapter draws the ReplyListBean entries, reading each one's user type, content, creation
 * time and headPath.
 */
package com.galravio.module_net_ask_politics.bean;

import java.util.List;

public class ChatListBean {

    private DataBean data;
    /**
     * Top-level status, separate from MapBean's status field of the same name; this code does not
     * link the two.
     */
    private int status;
    private String desc;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Reads the top-level status, not the one inside MapBean.
     */
    public int getstatus() {
        return status;
    }

    public void setstatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Only a wrapper: the whole payload sits in map, so callers reach any field through
     * getData().getMap(), and either step is null if it was never set.
     */
    public static class DataBean {

        private MapBean map;

        public MapBean getMap() {
            return map;
        }

        public void setMap(MapBean map) {
            this.map = map;
        }

        public static class MapBean {

            private String politicsContent;
            private int flag;
            private String politicsUnitName;
            private String questionerPhonenumber;
            private String questionerId;
            /**
             * Typed Object, so pathList, coverimgPathList and atlasList carry no element type; a
             * caller has to check and cast whatever was stored.
             */
            private Object pathList;
            private String questionerFullname;
            private String unitClassifyId;
            /**
             * The question's status as an int, 0 when never set; nothing in this class gives the
             * values a meaning.
             */
            private int status;
            /**
             * Kept as a String, not a number, so any time built from it starts as text handling,
             * as ChatListAdapter does with the reply time.
             */
            private String createTime;
            private String unitClassifyName;
            private Object coverimgPathList;
            private Object atlasList;
            private String politicsUnitId;
            private String politicsTitle;
            private String politicsId;
            private String headPath;
            /**
             * Both lists are null, not empty, until they are set. A null replyList passed to
             * ChatListAdapter gives zero items, because its getItemCount treats null as empty.
             */
            private List<RateListBean> rateList;
            private List<ReplyListBean> replyList;

            public String getPoliticsContent() {
                return politicsContent;
            }

            public void setPoliticsContent(String politicsContent) {
                this.politicsContent = politicsContent;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public String getPoliticsUnitName() {
                return politicsUnitName;
            }

            public void setPoliticsUnitName(String politicsUnitName) {
                this.politicsUnitName = politicsUnitName;
            }

            public String getQuestionerPhonenumber() {
                return questionerPhonenumber;
            }

            public String getQuestionerId () {
                return questionerId;
            }

            public void setQuestionerId (String questionerId) {
                this.questionerId = questionerId;
            }

            public void setQuestionerPhonenumber(String questionerPhonenumber) {
                this.questionerPhonenumber = questionerPhonenumber;
            }

            public Object getPathList() {
                return pathList;
            }

            public void setPathList(Object pathList) {
                this.pathList = pathList;
            }

            public String getQuestionerFullname() {
                return questionerFullname;
            }

            public void setQuestionerFullname(String questionerFullname) {
                this.questionerFullname = questionerFullname;
            }

            public String getUnitClassifyId() {
                return unitClassifyId;
            }

            public void setUnitClassifyId(String unitClassifyId) {
                this.unitClassifyId = unitClassifyId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUnitClassifyName() {
                return unitClassifyName;
            }

            public void setUnitClassifyName(String unitClassifyName) {
                this.unitClassifyName = unitClassifyName;
            }

            public Object getCoverimgPathList() {
                return coverimgPathList;
            }

            public void setCoverimgPathList(Object coverimgPathList) {
                this.coverimgPathList = coverimgPathList;
            }

            public String getHeadPath() {
                return headPath;
            }

            public void setHeadPath(String headPath) {
                this.headPath = headPath;
            }

            public String getPoliticsUnitId() {
                return politicsUnitId;
            }

            public void setPoliticsUnitId(String politicsUnitId) {
                this.politicsUnitId = politicsUnitId;
            }

            public String getPoliticsTitle() {
                return politicsTitle;
            }

            public void setPoliticsTitle(String politicsTitle) {
                this.politicsTitle = politicsTitle;
            }

            public String getPoliticsId() {
                return politicsId;
            }

            public void setPoliticsId(String politicsId) {
                this.politicsId = politicsId;
            }

            public Object getAtlasList() {
                return atlasList;
            }

            public void setAtlasList(Object atlasList) {
                this.atlasList = atlasList;
            }

            /**
             * Returns the stored list itself. An adapter built with this list sees any later
             * change to it, but it must be notified before redrawing.
             */
            public List<ReplyListBean> getReplyList() {
                return replyList;
            }

            public void setReplyList(List<ReplyListBean> replyList) {
                this.replyList = replyList;
            }

            public List<RateListBean> getRateList() {
                return rateList;
            }

            public void setRateList(List<RateListBean> rateList) {
                this.rateList = rateList;
            }

            /**
             * One entry of rateList, holding a message and a time as plain strings with no
             * parsing.
             */
            public static class RateListBean {

                private String message;
                private String time;

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }
            }

            /**
             * One reply in the thread. ChatListAdapter binds politicsReplyContent to the bubble
             * text, politicsReplyCreatetime to the time, headPath to the avatar and the user type
             * to the side.
             */
            public static class ReplyListBean {

                private String politicsReplyId;
                /**
                 * Object-typed like MapBean's fields of the same names, with no element type.
                 */
                private Object coverimgPathList;
                /**
                 * Passed unchanged to the avatar view's setImageURI(String) in ChatListAdapter.
                 */
                private String headPath;
                /**
                 * Text, not a number: ChatListAdapter appends "000" before formatting, so "123"
                 * becomes "123000", and a null value becomes "null000".
                 */
                private String politicsReplyCreatetime;
                private String userName;
                /**
                 * In ChatListAdapter, 1 draws the reply on the right and 2 on the left. Any other
                 * value, including the default 0 when the field is never set, is drawn on the
                 * left too.
                 */
                private int politicsReplyUsertype;
                private Object pathList;
                private String politicsReplyContent;
                private Object atlasList;

                /**
                 * ChatListAdapter reads this twice per item, once for the view type and again
                 * while binding. If the value changes between those reads without the adapter
                 * being notified, the bind check no longer matches the holder.
                 */
                public int getPoliticsReplyUsertype () {
                    return politicsReplyUsertype;
                }

                public void setPoliticsReplyUsertype (int politicsReplyUsertype) {
                    this.politicsReplyUsertype = politicsReplyUsertype;
                }

                public String getPoliticsReplyId() {
                    return politicsReplyId;
                }

                public void setPoliticsReplyId(String politicsReplyId) {
                    this.politicsReplyId = politicsReplyId;
                }

                public Object getCoverimgPathList() {
                    return coverimgPathList;
                }

                public void setCoverimgPathList(Object coverimgPathList) {
                    this.coverimgPathList = coverimgPathList;
                }

                public String getHeadPath() {
                    return headPath;
                }

                public void setHeadPath(String headPath) {
                    this.headPath = headPath;
                }

                public String getPoliticsReplyCreatetime() {
                    return politicsReplyCreatetime;
                }

                public void setPoliticsReplyCreatetime(String politicsReplyCreatetime) {
                    this.politicsReplyCreatetime = politicsReplyCreatetime;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public Object getPathList() {
                    return pathList;
                }

                public void setPathList(Object pathList) {
                    this.pathList = pathList;
                }

                public String getPoliticsReplyContent() {
                    return politicsReplyContent;
                }

                public void setPoliticsReplyContent(String politicsReplyContent) {
                    this.politicsReplyContent = politicsReplyContent;
                }

                public Object getAtlasList() {
                    return atlasList;
                }

                public void setAtlasList(Object atlasList) {
                    this.atlasList = atlasList;
                }
            }
        }
    }
}
