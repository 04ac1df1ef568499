/*
 * Holds the invitation-record response: a status where 0 means success, a desc message, and a list
 * of invited users with the time each one entered the invitation code.
 */
package com.galravio.module_mine.bean;

import java.util.List;

/**
 * description: 邀请记录(Api.User_InviterList)
 */
public class InvitationRecordBean {
    //0 成功
    private int status;
    private String desc;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One invitee record. time is in seconds, so it must be multiplied by 1000 before it is used
     * as a millisecond timestamp.
     */
    public static class DataBean {
        //填写邀请码的时间(秒)
        private long time;
        //被邀请人手机号
        private String phone;
        //被邀请人昵称
        private String nick;

        public long getTime() {
            return time;
        }

        public String getPhone() {
            return phone;
        }

        public String getNick() {
            return nick;
        }
    }
}
