/*
 * Models the login and user-refresh response: a status and message plus a DataBean holding the
 * account's details. These are the id, token, profile text, avatar addresses, phone, third-party
 * open ids and several int codes. Every member is a plain field with a getter and setter and no
 * validation. The only logic is DataBean.toString, which builds a one-line text of the fields.
 */
package com.galravio.module_base.Bean;

/**
 * description: 用户登录/刷新用户信息返回数据(data 字段与 userSP 中保存的键同名)
 */
public class UserBean {
    private int status;
    private String desc;
    /**
     * Null until set, and getData is the only path to every user field, so check it for null
     * before calling any DataBean getter.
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
         * The id, token and profile values are all Strings that default to null, and nothing here
         * trims or checks them.
         */
        private String userId;
        /**
         * Kept as a plain String with a public getter and setter. toString below does not include
         * it, so printing a DataBean through toString leaves the token out.
         */
        private String userToken;
        private String userNick;
        private String userSign;
        private String userHeadPath;
        private String userHeadLowPath;
        private String userPhone;
        private String userInvitation;
        private String userName;
        /**
         * Creation time is held as a String, not a number, so any date arithmetic needs parsing
         * first.
         */
        private String userCreattime;
        private String weCatOpenId;
        private String qqOpenId;
        private String iconUrl;
        /**
         * These int codes default to 0 when never set, so through this class a 0 cannot be told
         * apart from a missing value.
         */
        private int userUseFlag;
        private int userStatus;
        private int userSource;
        private int userSex;
        private int osType;
        private int userScore;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public String getUserSign() {
            return userSign;
        }

        public void setUserSign(String userSign) {
            this.userSign = userSign;
        }

        public String getUserHeadPath() {
            return userHeadPath;
        }

        public void setUserHeadPath(String userHeadPath) {
            this.userHeadPath = userHeadPath;
        }

        public String getUserHeadLowPath() {
            return userHeadLowPath;
        }

        public void setUserHeadLowPath(String userHeadLowPath) {
            this.userHeadLowPath = userHeadLowPath;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserInvitation() {
            return userInvitation;
        }

        public void setUserInvitation(String userInvitation) {
            this.userInvitation = userInvitation;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserCreattime() {
            return userCreattime;
        }

        public void setUserCreattime(String userCreattime) {
            this.userCreattime = userCreattime;
        }

        public String getWeCatOpenId() {
            return weCatOpenId;
        }

        public void setWeCatOpenId(String weCatOpenId) {
            this.weCatOpenId = weCatOpenId;
        }

        public String getQqOpenId() {
            return qqOpenId;
        }

        public void setQqOpenId(String qqOpenId) {
            this.qqOpenId = qqOpenId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getUserUseFlag() {
            return userUseFlag;
        }

        public void setUserUseFlag(int userUseFlag) {
            this.userUseFlag = userUseFlag;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }

        public int getUserSource() {
            return userSource;
        }

        public void setUserSource(int userSource) {
            this.userSource = userSource;
        }

        public int getUserSex() {
            return userSex;
        }

        public void setUserSex(int userSex) {
            this.userSex = userSex;
        }

        public int getOsType() {
            return osType;
        }

        public void setOsType(int osType) {
            this.osType = osType;
        }

        public int getUserScore() {
            return userScore;
        }

        public void setUserScore(int userScore) {
            this.userScore = userScore;
        }

        /**
         * Builds the text by concatenation in field order, putting each String field in single
         * quotes and printing ints bare. A null String prints as the word null inside the quotes,
         * for example userNick='null', and userToken is the one field left out.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "userId='" + userId + '\'' +
                    ", userNick='" + userNick + '\'' +
                    ", userSign='" + userSign + '\'' +
                    ", userHeadPath='" + userHeadPath + '\'' +
                    ", userHeadLowPath='" + userHeadLowPath + '\'' +
                    ", userPhone='" + userPhone + '\'' +
                    ", userInvitation='" + userInvitation + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userCreattime='" + userCreattime + '\'' +
                    ", weCatOpenId='" + weCatOpenId + '\'' +
                    ", qqOpenId='" + qqOpenId + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", userUseFlag=" + userUseFlag +
                    ", userStatus=" + userStatus +
                    ", userSource=" + userSource +
                    ", userSex=" + userSex +
                    ", osType=" + osType +
                    ", userScore=" + userScore +
                    '}';
        }
    }
}
