/*
 * Models one column node of a tree: children holds nested ColumnChildBean nodes and scripts holds
 * ScriptsBean content items, each type carrying display flags and a string-to-string customMap.
 * Both classes are Serializable, so writing one node writes its whole subtree with its items and
 * maps. Every collection getter replaces a null field with an empty collection before returning
 * it, and each setAll copies another instance field by field.
 */
package com.galravio.module_base.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 栏目节点(子栏目 children 与稿件 scripts)
 */
public class ColumnChildBean implements Serializable {
    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String columnId;
    private String columnName;
    //栏目样式(见 AddComponentUtils, 100 为标题行, -1 为异常)
    private int columnStyle;
    //1 显示栏目标题
    private int columnHeaderflag;
    //1 轮播显示标题
    private int columnTurntitleflag;
    //宫格样式 0/1
    private int columnMatrixStyle;
    //非 0 显示"更多"
    private int tag;
    /**
     * These start empty; a setter can still put null here, and the getters below turn that back
     * into an empty collection.
     */
    private List<ColumnChildBean> children = new ArrayList<>();
    private List<ScriptsBean> scripts = new ArrayList<>();
    //自定义参数(如活动列表项)
    private Map<String, String> customMap = new HashMap<>();

    /**
     * The field initializers give a new node empty children, scripts and customMap; ints start at
     * 0 and strings at null.
     */
    public ColumnChildBean() {
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getColumnStyle() {
        return columnStyle;
    }

    public void setColumnStyle(int columnStyle) {
        this.columnStyle = columnStyle;
    }

    public int getColumnHeaderflag() {
        return columnHeaderflag;
    }

    public void setColumnHeaderflag(int columnHeaderflag) {
        this.columnHeaderflag = columnHeaderflag;
    }

    public int getColumnTurntitleflag() {
        return columnTurntitleflag;
    }

    public void setColumnTurntitleflag(int columnTurntitleflag) {
        this.columnTurntitleflag = columnTurntitleflag;
    }

    public int getColumnMatrixStyle() {
        return columnMatrixStyle;
    }

    public void setColumnMatrixStyle(int columnMatrixStyle) {
        this.columnMatrixStyle = columnMatrixStyle;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Replaces a null list with a new empty one and returns the node's own list, so adding to the
     * result changes this node.
     */
    public List<ColumnChildBean> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    /**
     * Keeps the caller's list by reference, without copying it.
     */
    public void setChildren(List<ColumnChildBean> children) {
        this.children = children;
    }

    /**
     * Same null repair as getChildren; the returned list is this node's own.
     */
    public List<ScriptsBean> getScripts() {
        if (scripts == null) {
            scripts = new ArrayList<>();
        }
        return scripts;
    }

    public void setScripts(List<ScriptsBean> scripts) {
        this.scripts = scripts;
    }

    /**
     * Same null repair; edits to the returned map change this node.
     */
    public Map<String, String> getCustomMap() {
        if (customMap == null) {
            customMap = new HashMap<>();
        }
        return customMap;
    }

    public void setCustomMap(Map<String, String> customMap) {
        this.customMap = customMap;
    }

    /**
     * 复制 bean 的全部字段(集合字段复制为新的集合，元素不复制)
     */
    public void setAll(ColumnChildBean bean) {
        // A null source changes nothing, and a null collection in the source stays null here until
        // a getter replaces it. Example: after a.setAll(b), adding to a.getChildren() leaves b's
        // list alone, but renaming a.getChildren().get(0) renames b's first child too, since both
        // lists hold the same child object.
        if (bean == null) {
            return;
        }
        this.columnId = bean.columnId;
        this.columnName = bean.columnName;
        this.columnStyle = bean.columnStyle;
        this.columnHeaderflag = bean.columnHeaderflag;
        this.columnTurntitleflag = bean.columnTurntitleflag;
        this.columnMatrixStyle = bean.columnMatrixStyle;
        this.tag = bean.tag;
        this.children = bean.children == null ? null : new ArrayList<>(bean.children);
        this.scripts = bean.scripts == null ? null : new ArrayList<>(bean.scripts);
        this.customMap = bean.customMap == null ? null : new HashMap<>(bean.customMap);
    }

    /**
     * Reads fields directly, so a null collection prints as null, and it recurses through every
     * child and script, so a deep tree gives a long string.
     */
    @Override
    public String toString() {
        return "ColumnChildBean{" +
                "columnId='" + columnId + '\'' +
                ", columnName='" + columnName + '\'' +
                ", columnStyle=" + columnStyle +
                ", columnHeaderflag=" + columnHeaderflag +
                ", columnTurntitleflag=" + columnTurntitleflag +
                ", columnMatrixStyle=" + columnMatrixStyle +
                ", tag=" + tag +
                ", children=" + children +
                ", scripts=" + scripts +
                ", customMap=" + customMap +
                '}';
    }

    /**
     * description: 稿件(栏目下的内容项)
     */
    public static class ScriptsBean implements Serializable {
        /**
         * ScriptsBean is checked against this UID on its own, apart from ColumnChildBean's.
         */
        private static final long serialVersionUID = 1L;

        private String releaseSourceId;
        //1 新闻, 2 视频, 3 图集, 4 链接, 5 电视直播, 6 活动直播, 7 广播, 8 网站/小程序, 9999 ARouter 路径
        private int releaseSourceType;
        //稿件显示样式(数字字符串)
        private String releaseStyle;
        //"1" 置顶
        private String releaseToptag = "0";
        //发布时间(秒)
        private long releaseCreateTime;
        private String title;
        //语音播报文字
        private String word;
        private String source;
        //浏览量
        private int pageviews;
        private String linkUrl;
        //linkUrl 为 ARouter 路径时的参数
        private Map<String, String> customMap = new HashMap<>();
        /**
         * Both cover lists start empty and their getters repair null, so an item without covers
         * gives an empty list rather than null.
         */
        private List<String> coverimgPathList = new ArrayList<>();
        private List<String> coverimgLowPathList = new ArrayList<>();
        private String videoUrl;
        private String videoLowUrl;
        private String liveUrl;
        //直播方式(1 直接打开 activityLivePath 网页)
        private int activityLiveType;
        private String activityLivePath;
        private String createUserHeadLowUrl;
        //收藏时间(秒)
        private String collectionCreateTime;
        //点赞时间(秒)
        private String userloveCreateTime;
        //编辑状态下是否选中
        private boolean select;
        //是否处于编辑(可选择)状态
        private boolean selectState;

        /**
         * A new item has releaseToptag "0", empty covers and customMap, and null, 0 or false
         * everywhere else.
         */
        public ScriptsBean() {
        }

        public String getReleaseSourceId() {
            return releaseSourceId;
        }

        public void setReleaseSourceId(String releaseSourceId) {
            this.releaseSourceId = releaseSourceId;
        }

        public int getReleaseSourceType() {
            return releaseSourceType;
        }

        public void setReleaseSourceType(int releaseSourceType) {
            this.releaseSourceType = releaseSourceType;
        }

        public String getReleaseStyle() {
            return releaseStyle;
        }

        public void setReleaseStyle(String releaseStyle) {
            this.releaseStyle = releaseStyle;
        }

        /**
         * Returns "0" when never set, because of the field default, while setReleaseToptag(null)
         * stores null.
         */
        public String getReleaseToptag() {
            return releaseToptag;
        }

        public void setReleaseToptag(String releaseToptag) {
            this.releaseToptag = releaseToptag;
        }

        /**
         * Seconds as a long here, while the favourite and like times are kept as strings.
         */
        public long getReleaseCreateTime() {
            return releaseCreateTime;
        }

        public void setReleaseCreateTime(long releaseCreateTime) {
            this.releaseCreateTime = releaseCreateTime;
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

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getPageviews() {
            return pageviews;
        }

        public void setPageviews(int pageviews) {
            this.pageviews = pageviews;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        /**
         * Null repair as in the outer class; the map returned is the item's own, so put calls
         * change this item.
         */
        public Map<String, String> getCustomMap() {
            if (customMap == null) {
                customMap = new HashMap<>();
            }
            return customMap;
        }

        public void setCustomMap(Map<String, String> customMap) {
            this.customMap = customMap;
        }

        public List<String> getCoverimgPathList() {
            if (coverimgPathList == null) {
                coverimgPathList = new ArrayList<>();
            }
            return coverimgPathList;
        }

        /**
         * Stored by reference; if null is stored, the next getCoverimgPathList call puts a fresh
         * empty list in its place.
         */
        public void setCoverimgPathList(List<String> coverimgPathList) {
            this.coverimgPathList = coverimgPathList;
        }

        public List<String> getCoverimgLowPathList() {
            if (coverimgLowPathList == null) {
                coverimgLowPathList = new ArrayList<>();
            }
            return coverimgLowPathList;
        }

        public void setCoverimgLowPathList(List<String> coverimgLowPathList) {
            this.coverimgLowPathList = coverimgLowPathList;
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

        public String getLiveUrl() {
            return liveUrl;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public int getActivityLiveType() {
            return activityLiveType;
        }

        public void setActivityLiveType(int activityLiveType) {
            this.activityLiveType = activityLiveType;
        }

        public String getActivityLivePath() {
            return activityLivePath;
        }

        public void setActivityLivePath(String activityLivePath) {
            this.activityLivePath = activityLivePath;
        }

        public String getCreateUserHeadLowUrl() {
            return createUserHeadLowUrl;
        }

        public void setCreateUserHeadLowUrl(String createUserHeadLowUrl) {
            this.createUserHeadLowUrl = createUserHeadLowUrl;
        }

        public String getCollectionCreateTime() {
            return collectionCreateTime;
        }

        public void setCollectionCreateTime(String collectionCreateTime) {
            this.collectionCreateTime = collectionCreateTime;
        }

        public String getUserloveCreateTime() {
            return userloveCreateTime;
        }

        public void setUserloveCreateTime(String userloveCreateTime) {
            this.userloveCreateTime = userloveCreateTime;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isSelectState() {
            return selectState;
        }

        public void setSelectState(boolean selectState) {
            this.selectState = selectState;
        }

        /**
         * 复制 bean 的全部字段(集合字段复制为新的集合，元素不复制)
         */
        public void setAll(ScriptsBean bean) {
            // A null source changes nothing. The editing flags are copied too, so a copy of an
            // item picked in edit mode is picked as well; since list and map elements are strings,
            // editing the copy's collections never reaches the source.
            if (bean == null) {
                return;
            }
            this.releaseSourceId = bean.releaseSourceId;
            this.releaseSourceType = bean.releaseSourceType;
            this.releaseStyle = bean.releaseStyle;
            this.releaseToptag = bean.releaseToptag;
            this.releaseCreateTime = bean.releaseCreateTime;
            this.title = bean.title;
            this.word = bean.word;
            this.source = bean.source;
            this.pageviews = bean.pageviews;
            this.linkUrl = bean.linkUrl;
            this.customMap = bean.customMap == null ? null : new HashMap<>(bean.customMap);
            this.coverimgPathList = bean.coverimgPathList == null ? null : new ArrayList<>(bean.coverimgPathList);
            this.coverimgLowPathList = bean.coverimgLowPathList == null ? null : new ArrayList<>(bean.coverimgLowPathList);
            this.videoUrl = bean.videoUrl;
            this.videoLowUrl = bean.videoLowUrl;
            this.liveUrl = bean.liveUrl;
            this.activityLiveType = bean.activityLiveType;
            this.activityLivePath = bean.activityLivePath;
            this.createUserHeadLowUrl = bean.createUserHeadLowUrl;
            this.collectionCreateTime = bean.collectionCreateTime;
            this.userloveCreateTime = bean.userloveCreateTime;
            this.select = bean.select;
            this.selectState = bean.selectState;
        }

        /**
         * Prints every field including the editing flags; a null collection prints as null.
         */
        @Override
        public String toString() {
            return "ScriptsBean{" +
                    "releaseSourceId='" + releaseSourceId + '\'' +
                    ", releaseSourceType=" + releaseSourceType +
                    ", releaseStyle='" + releaseStyle + '\'' +
                    ", releaseToptag='" + releaseToptag + '\'' +
                    ", releaseCreateTime=" + releaseCreateTime +
                    ", title='" + title + '\'' +
                    ", word='" + word + '\'' +
                    ", source='" + source + '\'' +
                    ", pageviews=" + pageviews +
                    ", linkUrl='" + linkUrl + '\'' +
                    ", customMap=" + customMap +
                    ", coverimgPathList=" + coverimgPathList +
                    ", coverimgLowPathList=" + coverimgLowPathList +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", videoLowUrl='" + videoLowUrl + '\'' +
                    ", liveUrl='" + liveUrl + '\'' +
                    ", activityLiveType=" + activityLiveType +
                    ", activityLivePath='" + activityLivePath + '\'' +
                    ", createUserHeadLowUrl='" + createUserHeadLowUrl + '\'' +
                    ", collectionCreateTime='" + collectionCreateTime + '\'' +
                    ", userloveCreateTime='" + userloveCreateTime + '\'' +
                    ", select=" + select +
                    ", selectState=" + selectState +
                    '}';
        }
    }
}
