/*
 * Holds a bottom-menu entry's label and an int icon value, both fixed at construction because the
 * class has no setters.
 */
package com.galravio.module_base.Bean;

/**
 * description: "我的"页面底部菜单项
 */
public class MineBottomBean {
    private String name;
    private int icon;

    public MineBottomBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
