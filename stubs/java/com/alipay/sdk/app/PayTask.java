// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served by any registry): a billing stand-in that takes no money.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers every payment as the real SDK does when the user cancels it: resultStatus "6001". Only
 * a test's own call to {@link #answerPaidForTests()} makes the payments that follow answer
 * "9000" (paid); {@link #answerUnpaid()} goes back to the default.
 */
public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Makes later payments succeed; for tests only. */
    public static void answerPaidForTests() {
        paid = true;
    }

    public static void answerUnpaid() {
        paid = false;
    }

    /** The result of paying the order, as the SDK's map: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        // Unlike Alipay's payV2, no pay screen opens; only the flag decides.
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "\u7528\u6237\u53d6\u6d88");
        return result;
    }
}
