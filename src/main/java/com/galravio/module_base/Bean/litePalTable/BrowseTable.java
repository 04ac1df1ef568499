/*
 * LitePal-persisted record pairing a newsId string with an int count num and a long time value;
 * the class only stores and exposes these, so incrementing, saving and clearing rows is left to
 * its callers.
 */
package com.galravio.module_base.Bean.litePalTable;

import org.litepal.crud.LitePalSupport;

/**
 * description: 本地浏览量：每篇稿件(newsid)一行，记录尚未上传的浏览次数
 */
public class BrowseTable extends LitePalSupport {
    private long id;
    private String newsId;
    private int num;
    private long time;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
