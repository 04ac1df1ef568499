/*
 * Holds one article's detail data: title and text, author and source, publish time, and the
 * comment, like, collect and follow flags. It also keeps cover image, avatar, logo and video
 * addresses in full and low versions, plus related items typed with another bean's nested class.
 * The class only stores values: every getter returns the field unchanged and every setter
 * overwrites it without checks. The String flags are therefore never turned into booleans here.
 */
package com.galravio.module_base.Bean;

import java.util.List;

/**
 * description: 稿件详情(Api.GetDetails 返回的 data，fastjson 解析)
 */
public class NewsDataBean {
    private String releaseSourceId;
    private String title;
    //语音播报文字
    private String word;
    //正文(html)
    private String news;
    private String author;
    private String source;
    //发布时间(秒)
    private long releaseCreateTime;
    //1 开启评论
    private int comment;
    //"1" 已点赞
    private String loveFlag;
    //"1" 已收藏
    private String collectionFlag;
    //"1" 已关注订阅号
    private String followFlag;
    /**
     * Each cover image appears in two lists, one of full addresses and one of low versions.
     * Nothing here makes the lists the same length, so pairing them by index needs a bounds check
     * on both.
     */
    private List<String> coverimgPathList;
    private List<String> coverimgLowPathList;
    private String createUserHeadUrl;
    private String createUserHeadLowUrl;
    private String subscriptionNumberId;
    private String subscriptionNumberName;
    private String subscriptionNumberLogoUrl;
    private String subscriptionNumberLowLogoUrl;
    /**
     * videoUrl and videoLowUrl are independent fields, and either can be null while the other is
     * set.
     */
    private String videoUrl;
    private String videoLowUrl;
    //相关推荐
    private List<ColumnChildBean.ScriptsBean> relatedList;

    public String getReleaseSourceId() {
        return releaseSourceId;
    }

    public void setReleaseSourceId(String releaseSourceId) {
        this.releaseSourceId = releaseSourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Holds markup text as a single String, and nothing here escapes or parses it.
     */
    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns seconds, so multiply by 1000 before using it with millisecond APIs such as
     * java.util.Date; for example, 90 becomes 90000.
     */
    public long getReleaseCreateTime() {
        return releaseCreateTime;
    }

    public void setReleaseCreateTime(long releaseCreateTime) {
        this.releaseCreateTime = releaseCreateTime;
    }

    /**
     * An int, unlike the String like, collect and follow flags, so comparisons must use the number
     * 1 rather than the text "1". A new object holds 0.
     */
    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    /**
     * Null on a new object, not "0". Writing the check as "1".equals(getLoveFlag()) treats null as
     * not liked without throwing.
     */
    public String getLoveFlag() {
        return loveFlag;
    }

    public void setLoveFlag(String loveFlag) {
        this.loveFlag = loveFlag;
    }

    public String getCollectionFlag() {
        return collectionFlag;
    }

    public void setCollectionFlag(String collectionFlag) {
        this.collectionFlag = collectionFlag;
    }

    public String getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(String followFlag) {
        this.followFlag = followFlag;
    }

    public List<String> getCoverimgPathList() {
        return coverimgPathList;
    }

    public void setCoverimgPathList(List<String> coverimgPathList) {
        this.coverimgPathList = coverimgPathList;
    }

    public List<String> getCoverimgLowPathList() {
        return coverimgLowPathList;
    }

    public void setCoverimgLowPathList(List<String> coverimgLowPathList) {
        this.coverimgLowPathList = coverimgLowPathList;
    }

    public String getCreateUserHeadUrl() {
        return createUserHeadUrl;
    }

    public void setCreateUserHeadUrl(String createUserHeadUrl) {
        this.createUserHeadUrl = createUserHeadUrl;
    }

    public String getCreateUserHeadLowUrl() {
        return createUserHeadLowUrl;
    }

    public void setCreateUserHeadLowUrl(String createUserHeadLowUrl) {
        this.createUserHeadLowUrl = createUserHeadLowUrl;
    }

    public String getSubscriptionNumberId() {
        return subscriptionNumberId;
    }

    public void setSubscriptionNumberId(String subscriptionNumberId) {
        this.subscriptionNumberId = subscriptionNumberId;
    }

    public String getSubscriptionNumberName() {
        return subscriptionNumberName;
    }

    public void setSubscriptionNumberName(String subscriptionNumberName) {
        this.subscriptionNumberName = subscriptionNumberName;
    }

    public String getSubscriptionNumberLogoUrl() {
        return subscriptionNumberLogoUrl;
    }

    public void setSubscriptionNumberLogoUrl(String subscriptionNumberLogoUrl) {
        this.subscriptionNumberLogoUrl = subscriptionNumberLogoUrl;
    }

    public String getSubscriptionNumberLowLogoUrl() {
        return subscriptionNumberLowLogoUrl;
    }

    public void setSubscriptionNumberLowLogoUrl(String subscriptionNumberLowLogoUrl) {
        this.subscriptionNumberLowLogoUrl = subscriptionNumberLowLogoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoLowUrl() {
        return videoLowUrl;
    }

    public void setVideoLowUrl(String videoLowUrl) {
        this.videoLowUrl = videoLowUrl;
    }

    /**
     * Returns the stored list reference, which stays null when no related items were set.
     */
    public List<ColumnChildBean.ScriptsBean> getRelatedList() {
        return relatedList;
    }

    public void setRelatedList(List<ColumnChildBean.ScriptsBean> relatedList) {
        this.relatedList = relatedList;
    }
}
