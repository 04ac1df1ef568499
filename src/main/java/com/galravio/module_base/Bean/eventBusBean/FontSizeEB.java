/*
 * Event carrying one int level; a new instance holds 0 until setLvStatus is called.
 */
package com.galravio.module_base.Bean.eventBusBean;

/**
 * description: 字体大小改变事件(lvStatus 为所选字号档位)
 */
public class FontSizeEB {
    private int lvStatus;

    public int getLvStatus() {
        return lvStatus;
    }

    public void setLvStatus(int lvStatus) {
        this.lvStatus = lvStatus;
    }
}
