/*
 * Flattens a tree of column beans into a flat list for an adapter, choosing by each bean's integer
 * column style. Single styles pass through as the same object, container styles are expanded
 * recursively into their leaves, and any other style becomes an empty placeholder bean with style
 * -1. scriptsList2ColumnChildBean then replaces each list or split-screen column with one bean per
 * script, optionally preceded by a header bean of style 100. defaultStyle sets each script's
 * release style from its source type.
 */
package com.galravio.module_base.utils;

import com.galravio.module_base.Bean.ColumnChildBean;

import java.util.ArrayList;
import java.util.List;

public class AddComponentUtils {

    private static AddComponentUtils instance;
    private String finalColumnId = "";
    /**
     * This is the style given to placeholder beans that replace unrecognised styles, both at top
     * level and inside children.
     */
    private int ColumnStyleAbnormal = -1;//异常格式
    private int CustomStyle = 999999;//单图
    private int ColumnNoStyle = 0;//默认
    private int ColumnStyleList = 1;//列表
    private int ColumnStyleHorizontal = 4;//横版
    private int ColumnStyleCollection = 16;//专辑
    private int ColumnStyleBanner = 64;//广告
    private int ColumnStyleAD = 128;//广告
    private int ColumnStyleTableView = 256;//分屏样式
    private int ColumnStyleGroup = 512; //今日头条
    private int ColumnListGrid = 4096; // 栏目2列（即一横2列布局）

    private int ColumnStyleSmallVideo = 1024; // 小视频列表
    private final int ColumnVSText = 8192; // 图文小视频混排列表

    private AddComponentUtils() {
    }

    public static AddComponentUtils getInstance() {
        if (instance == null) {
            instance = new AddComponentUtils();
        }
        return instance;
    }

    /**
     * 组装完整栏目
     *
     * @param objects
     * @return
     */
    public List<ColumnChildBean> getDataList(List<ColumnChildBean> objects) {
        // The result is always a new list. A null input yields an empty list.
        List<ColumnChildBean> childBeans = new ArrayList<>();
        if (objects != null) {

            for (int i = 0; i < objects.size(); i++) {
                ColumnChildBean columnBean = objects.get(i);

                if (isSingle(columnBean)) {
                    childBeans.add(columnBean);
                } else {
                    // Container styles 1, 0, 256, 512, 1024 and 4096 are expanded, each with a
                    // fresh accumulator whose leaves are appended in depth-first order.
                    if (objects.get(i).getColumnStyle() == ColumnStyleList ||
                            objects.get(i).getColumnStyle() == ColumnNoStyle || objects.get(i).getColumnStyle() == ColumnStyleTableView ||
                            objects.get(i).getColumnStyle() == ColumnStyleGroup || objects.get(i).getColumnStyle() == ColumnStyleSmallVideo ||
                            objects.get(i).getColumnStyle() == ColumnListGrid) {
                        childBeans.addAll(getNoSingleData(new ArrayList<ColumnChildBean>(), objects.get(i)));
                    } else {
                        // Any other style, for example 2, is replaced by an empty bean of style
                        // -1. The entry keeps its position in the list, but its data is dropped.
                        ColumnChildBean channelColumnBean = new ColumnChildBean();
                        channelColumnBean.setColumnStyle(ColumnStyleAbnormal);
                        childBeans.add(channelColumnBean);
                    }
                }
            }
        }

        return childBeans;
    }

    /**
     * 判断是否是单个类型
     *
     * @param columnBean
     * @return
     */
    private boolean isSingle(ColumnChildBean columnBean) {
        // The single styles are 999999, 64, 128, 4, 16 and 8192. The container styles checked
        // elsewhere never overlap these.
        return columnBean.getColumnStyle() == CustomStyle || columnBean.getColumnStyle() == ColumnStyleBanner || columnBean.getColumnStyle() == ColumnStyleAD || columnBean.getColumnStyle() == ColumnStyleHorizontal || columnBean.getColumnStyle() == ColumnStyleCollection || columnBean.getColumnStyle() == ColumnVSText;
    }

    /**
     * 单个转多个
     *
     * @param leafList
     * @param columnBean
     * @return
     */
    private List<ColumnChildBean> getNoSingleData(List<ColumnChildBean> leafList, ColumnChildBean columnBean) {
        // Depth-first recursion appends into leafList and returns it. Single styles are added as
        // the same object, while a container with no children is added as a setAll copy.
        if (isSingle(columnBean)) {// 单个
            leafList.add(columnBean);
        } else {

            if (columnBean.getColumnStyle() == ColumnStyleList || columnBean.getColumnStyle() == ColumnNoStyle
                    || columnBean.getColumnStyle() == ColumnStyleTableView || columnBean.getColumnStyle() == ColumnStyleGroup || columnBean.getColumnStyle() == ColumnStyleSmallVideo || columnBean.getColumnStyle() == ColumnListGrid) {
                // 外层
                if (columnBean.getChildren() != null && columnBean.getChildren().size() > 0) {
                    for (int i = 0; i < columnBean.getChildren().size(); i++) {
                        // 内层
                        ColumnChildBean dataObject = columnBean.getChildren().get(i);
                        getNoSingleData(leafList, dataObject);
                    }
                } else {
                    // An empty container still appears once in the output, so its column is not
                    // lost.
                    ColumnChildBean channelColumnBean = new ColumnChildBean();
                    channelColumnBean.setAll(columnBean);
                    leafList.add(channelColumnBean);
                }
            } else {
                // An unknown style nested inside a container becomes a style -1 placeholder, the
                // same as at top level.
                ColumnChildBean channelColumnBean = new ColumnChildBean();
                channelColumnBean.setColumnStyle(ColumnStyleAbnormal);
                leafList.add(channelColumnBean);
            }
        }
        return leafList;
    }


    /**
     * 脚本列表转适配器需求列表
     *
     * @param dataList
     * @return
     */
    public List<ColumnChildBean> scriptsList2ColumnChildBean(List<ColumnChildBean> dataList) {
        // finalList is edited while dataList is only read. The counter index holds how many
        // entries have shifted before position i, so i plus index points at the same column inside
        // finalList.
        List<ColumnChildBean> finalList = ListUtil.depCopy(dataList);
        if (dataList != null) {
            int index = 0;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getColumnStyle() == ColumnStyleList || dataList.get(i).getColumnStyle() == ColumnStyleTableView) {
                    // Worked example for [A(list, header 1, 3 scripts), B]. At i=0, A is removed
                    // at 0, the header is inserted at 0 and index becomes 1, then the scripts go
                    // to positions 1 to 3 and index becomes 3. At i=1, B is found at 1+3=4.
                    finalList.remove(i + index);

                    if (dataList.get(i).getColumnHeaderflag() == 1) {//头部为1表示要显示头部
                        ColumnChildBean columnBean = new ColumnChildBean();
                        columnBean.setAll(dataList.get(i));
                        // The header bean is a copy of the column with style 100, inserted where
                        // the column stood.
                        columnBean.setColumnStyle(100);
                        finalList.add(i + index, columnBean);
                        index++;
                    }

                    List<ColumnChildBean> childBeans = scriptsBean2ColumnChildBean(dataList.get(i));
                    finalList.addAll(i + index, childBeans);
                    // One is subtracted because the original entry was removed. A column with no
                    // scripts and no header lowers index by one.
                    index += childBeans.size() - 1;
                }
            }
        }
        return finalList;
    }

    /**
     * 拆分脚本，每条脚本对应一个栏目对象
     *
     * @param column
     * @return
     */
    private List<ColumnChildBean> scriptsBean2ColumnChildBean(ColumnChildBean column) {
        // Each script becomes its own copy of the column, holding a new one-element scripts list.
        // A null column, or null or empty scripts, yields an empty list.
        List<ColumnChildBean> childBeans = new ArrayList<>();

        if (column != null && column.getScripts() != null) {
            if (column.getScripts().size() > 0) {
                List<ColumnChildBean.ScriptsBean> scriptsBeanList = column.getScripts();
                for (int j = 0; j < scriptsBeanList.size(); j++) {
                    ColumnChildBean channelColumnBean = new ColumnChildBean();
                    List<ColumnChildBean.ScriptsBean> beanList = new ArrayList<>();
                    channelColumnBean.setAll(column);
                    beanList.add(scriptsBeanList.get(j));
                    channelColumnBean.setScripts(beanList);
                    childBeans.add(channelColumnBean);
                }
            }
        }
        return childBeans;
    }


    /**
     * 设置脚本默认样式 列表 vs 小图
     *
     * @param list
     * @return
     */
    public List<ColumnChildBean.ScriptsBean> defaultStyle(List<ColumnChildBean.ScriptsBean> list) {
        // The scripts are changed in place and the same list is returned. Source type 2 gets style
        // "21" and every other type gets "0". A null list throws NullPointerException.
        for (int i = 0; i < list.size(); i++) {
            ColumnChildBean.ScriptsBean scriptsBean = list.get(i);
            if (scriptsBean.getReleaseSourceType() == 2) {
                scriptsBean.setReleaseStyle("21");
            } else {
                scriptsBean.setReleaseStyle("0");
            }
        }
        return list;
    }
}
