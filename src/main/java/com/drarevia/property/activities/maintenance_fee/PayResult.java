/*
 * Pulls resultStatus out of the map that PayTask.payV2 returns; a null map or a missing key leaves
 * getResultStatus returning null.
 */
package com.drarevia.property.activities.maintenance_fee;

import java.util.Map;

/**
 * 支付宝支付结果：PayTask.payV2 返回的键值中的 resultStatus（9000 成功、8000 处理中、
 * 4000 失败、6001 取消、6002 网络错误）。
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
