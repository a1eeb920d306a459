package alvotor.phone.com.belvilio.model;

import java.util.Map;

/** An Alipay result (PayTask.payV2's map): resultStatus "9000" is paid, anything else is not. */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves resultStatus null, which counts as not paid.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() { return resultStatus; }
}
