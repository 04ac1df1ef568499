/*
 * Event with a status string, the id of the commented item and a comment count that starts at 0.
 * The status is free text with no constants defined here, so senders and receivers must spell the
 * listed values exactly the same.
 */
package com.galravio.module_base.Bean.eventBusBean;

/**
 * description: 评论列表状态事件(isLoadMore, isCommentLoadMore, refreshData, isLoadMoreFinish)及评论数
 */
public class CommentStatusEB {
    private String commentStatus;
    private String 被评论的文稿ID;
    private int 评论数;

    public String getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String get被评论的文稿ID() {
        return 被评论的文稿ID;
    }

    public void set被评论的文稿ID(String 被评论的文稿ID) {
        this.被评论的文稿ID = 被评论的文稿ID;
    }

    public int get评论数() {
        return 评论数;
    }

    public void set评论数(int 评论数) {
        this.评论数 = 评论数;
    }
}
