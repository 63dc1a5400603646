// Stand-in for the billing library's WeChat payment (cn.telravio.pay, not served by any registry):
// there is no payment service, so nothing is paid. WeChat reports to no caller's listener, so
// nothing is told either.
package cn.telravio.pay.wx;

import android.app.Activity;
import android.util.Log;

import cn.telravio.pay.ali.PayOrderBean;

public class PayWxObject {

    public PayWxObject(Activity activity) {
    }

    public void pay(PayOrderBean order) {
        Log.w("PayWxObject", "no payment service in this build: order " + order.out_trade_no + " stays unpaid");
    }
}
