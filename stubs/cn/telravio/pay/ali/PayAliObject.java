// Stand-in for the billing library's Alipay payment (cn.telravio.pay, not served by any registry):
// there is no payment service, so every payment answers unpaid, through faild on the main Looper.
package cn.telravio.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayAliObject {

    public interface onAliPayListener {
        void success(PayResult result);

        void faild(PayResult result);
    }

    protected final Activity activity;
    protected final onAliPayListener listener;

    public PayAliObject(Activity activity, onAliPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void pay(PayOrderBean order) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.faild(new PayResult("4000", "no payment service in this build"));
            }
        });
    }
}
