// Stand-in for the billing library's Alipay result (cn.telravio.pay, not served by any registry):
// Alipay's result status (9000 paid, 4000 failed, 6001 cancelled) and its message.
package cn.telravio.pay.ali;

public class PayResult {

    public final String resultStatus;
    public final String memo;

    public PayResult(String resultStatus, String memo) {
        this.resultStatus = resultStatus;
        this.memo = memo;
    }
}
