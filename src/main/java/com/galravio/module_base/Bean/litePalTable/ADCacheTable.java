/*
 * Row class for LitePal: each field becomes a column, and saving or querying goes through the
 * methods inherited from LitePalSupport. A row records an advert's id, area and type codes, remote
 * path, link, display duration and modify time. It also holds the local cached file name and the
 * server address used for the download.
 */
package com.galravio.module_base.Bean.litePalTable;

import org.litepal.crud.LitePalSupport;

/**
 * description: 广告缓存表：一个已下载的广告文件一行
 */
public class ADCacheTable extends LitePalSupport {
    /**
     * LitePal assigns this id when the row is saved, so there is no setter, and a new unsaved
     * object reports 0.
     */
    private long id;
    private String webAdvertId;
    private int webAdvertArea;
    private int webAdvertType;
    private int webAdType;
    private String webAdvertPath;
    private String webAdvertLinkurl;
    private int webAdvertDuration;
    //缓存文件名(在 FilePath.ADCache 下)
    private String adCachename;
    //下载时的服务器地址
    private String baseUrl;
    /**
     * Modify time is kept as a String, so comparing two values compares text, not time.
     */
    private String webAdvertModifytime;

    public long getId() {
        return id;
    }

    public String getWebAdvertId() {
        return webAdvertId;
    }

    public void setWebAdvertId(String webAdvertId) {
        this.webAdvertId = webAdvertId;
    }

    public int getWebAdvertArea() {
        return webAdvertArea;
    }

    public void setWebAdvertArea(int webAdvertArea) {
        this.webAdvertArea = webAdvertArea;
    }

    public int getWebAdvertType() {
        return webAdvertType;
    }

    public void setWebAdvertType(int webAdvertType) {
        this.webAdvertType = webAdvertType;
    }

    public int getWebAdType() {
        return webAdType;
    }

    public void setWebAdType(int webAdType) {
        this.webAdType = webAdType;
    }

    public String getWebAdvertPath() {
        return webAdvertPath;
    }

    public void setWebAdvertPath(String webAdvertPath) {
        this.webAdvertPath = webAdvertPath;
    }

    public String getWebAdvertLinkurl() {
        return webAdvertLinkurl;
    }

    public void setWebAdvertLinkurl(String webAdvertLinkurl) {
        this.webAdvertLinkurl = webAdvertLinkurl;
    }

    public int getWebAdvertDuration() {
        return webAdvertDuration;
    }

    public void setWebAdvertDuration(int webAdvertDuration) {
        this.webAdvertDuration = webAdvertDuration;
    }

    public String getAdCachename() {
        return adCachename;
    }

    /**
     * Stores only a file name, so the full path has to be built by joining it to the cache folder.
     */
    public void setAdCachename(String adCachename) {
        this.adCachename = adCachename;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getWebAdvertModifytime() {
        return webAdvertModifytime;
    }

    public void setWebAdvertModifytime(String webAdvertModifytime) {
        this.webAdvertModifytime = webAdvertModifytime;
    }
}
