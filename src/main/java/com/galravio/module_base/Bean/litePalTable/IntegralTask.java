/*
 * LitePal-persisted row linking a task_id to a module_id and an int task_seconds, with plain
 * accessors and no behavior of its own.
 */
package com.galravio.module_base.Bean.litePalTable;

import org.litepal.crud.LitePalSupport;

/**
 * description: 积分任务：module_id "2" 阅读、"3" 分享、"4" 发布、"5" 评论
 */
public class IntegralTask extends LitePalSupport {
    private long id;
    private String task_id;
    /**
     * module_id is a String, so matching it against the codes listed above needs string equality
     * such as equals("2"), not numeric comparison.
     */
    private String module_id;
    private int task_seconds;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public int getTask_seconds() {
        return task_seconds;
    }

    public void setTask_seconds(int task_seconds) {
        this.task_seconds = task_seconds;
    }
}
