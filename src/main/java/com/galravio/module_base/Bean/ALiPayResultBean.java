/*
 * Keeps only the resultStatus entry of the raw map; a null map, or one without that key, leaves
 * the status null.
 */
package com.galravio.module_base.Bean;

import java.util.Map;

/**
 * description: 支付宝支付结果(由 PayTask.payV2 返回的 Map 构造，resultStatus "9000" 为成功)
 */
public class ALiPayResultBean {
    private String resultStatus;

    public ALiPayResultBean(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
