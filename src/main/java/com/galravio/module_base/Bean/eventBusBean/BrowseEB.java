/*
 * Event object holding one id string, which stays null if setId is never called.
 */
package com.galravio.module_base.Bean.eventBusBean;

/**
 * description: 稿件浏览事件(id 为被浏览稿件的 releaseSourceId)
 */
public class BrowseEB {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
