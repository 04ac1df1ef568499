package com.galravio.module_base.utils;

/**
 * description: 日期工具类
 */
public class DateUtil {

    /**
     * 时间戳转日期字符串
     *
     * @param ms      毫秒时间戳(10 位以内的按秒处理)
     * @param pattern 格式，如 "yyyy-MM-dd HH:mm"，为空时用 "yyyy-MM-dd HH:mm:ss"
     * @return 无法解析时返回 ""
     */
    public static String timeStamp2Date(String ms, String pattern) {
        if (pattern == null || pattern.length() == 0) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        return MyTimeUtil.format(MyTimeUtil.toMillis(ms), pattern);
    }
}
