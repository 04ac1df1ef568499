package com.galravio.module_base.Bean.eventBusBean;

/**
 * description: 数据源改变事件，订阅者收到后重新加载数据
 */
public class DataSourceChangeBean {
}
