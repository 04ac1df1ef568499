/*
 * Event carrying two ints, a module index and a column index. Both start at 0, so an event built
 * without calling the setters points at index 0 for each.
 */
package com.galravio.module_base.Bean.eventBusBean;

/**
 * description: 切换底部模块事件(模块下标 -1 表示退出App，栏目下标为模块内的Tab)
 */
public class ChangeModuleEB {
    private int modulsIndex;
    private int columnIndex;

    public int getModulsIndex() {
        return modulsIndex;
    }

    public void setModulsIndex(int modulsIndex) {
        this.modulsIndex = modulsIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }
}
