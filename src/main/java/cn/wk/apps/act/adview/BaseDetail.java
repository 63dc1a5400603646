/*
 * Shows an item page in a WebView, with a follow toggle in the header and a booking button that
 * leads to payment. initLayoutView reads the "url" and "id" extras, loads the page, queries the
 * follow state and calls the subclass's initTask. A booking tap opens a ShowTalkDialog, and a pay
 * choice requests an order from the server, which startPay passes to the Alipay or WeChat pay
 * object. The follow tasks share resultId and followType() and keep isFollow in step with the
 * header's right text.
 */
package cn.wk.apps.act.adview;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.T;
import cn.telravio.appserver.R;
import cn.telravio.pay.ali.PayAliObject;
import cn.telravio.pay.ali.PayOrderBean;
import cn.telravio.pay.ali.PayResult;
import cn.telravio.pay.wx.PayWxObject;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.act.adview.bean.FollowBean;
import cn.wk.apps.act.adview.bean.OrderInfoBean;
import cn.wk.apps.act.adview.bean.ServiceBean;
import cn.wk.apps.act.home.common.ICommon;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Subclasses supply the item-specific parts: title, follow type, dialog texts and price, service
 * id, whether booking is allowed, and what initTask loads.
 */
public abstract class BaseDetail extends BaseActivity implements ICommon {
    @Bind(R.id.webview)
    public WebView web;
    @Bind(R.id.textView_yuyue)
    TextView tv_yuyue;

    protected String resultId;
    protected String resultUrl;
    /**
     * Mirrors the server's follow state and changes only on a success status from a follow query,
     * add or delete; the header click reads it to choose delete or add.
     */
    protected boolean isFollow = false;

    /**
     * Null until the first allowed booking tap; payment callbacks use it to close the dialog.
     */
    ShowTalkDialog.Builder builder;

    @Override
    public int getLayoutId() {
        return R.layout.c_act_joint_detail_lay;
    }


    @Override
    public void initLayoutView() {
        getHeader().setTitle("" + getHeadTitle());
        getHeader().setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFollow) {
                    new FollowDelTask(ctx);
                } else {
                    new FollowAddTask(ctx);
                }
            }
        });
        // resultId must be read before FollowStateTask is constructed below, since that query and
        // both follow actions send it.
        resultUrl = getIntent().getStringExtra("url");
        resultId = getIntent().getStringExtra("id");
        L.wj("showUrl ;" + resultUrl);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setSupportZoom(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.getSettings().setLoadWithOverviewMode(true);
        web.loadUrl("" + resultUrl);
        new FollowStateTask(ctx);
        initTask();
    }

    protected abstract void initTask();

    protected abstract String getHeadTitle();

    protected abstract String followType();

    protected abstract String dialogTitle();

    protected abstract String dialogContent();

    protected abstract String dialogPrice();

    protected abstract String getServiceId();

    @OnClick(R.id.textView_yuyue)
    void click(View v) {
        switch (v.getId()) {
            case R.id.textView_yuyue:
                showYuYue();
                break;
        }
    }

    /**
     * Records the last chosen pay type; getPayOrderInfoTask has its own field of the same name
     * that shadows this one.
     */
    String pay_type = "alipay";

    private void showYuYue() {
        // The dialog opens only when the subclass allows it. Each tap builds a new Builder and
        // dialog, and a pay button starts an order request of that type.
        if (isCanShow()) {
            builder = new ShowTalkDialog.Builder(ctx, R.style.SampleTheme_Light);
            builder.setMessage(dialogTitle(), dialogContent())
                    .setPrice(dialogPrice(), new ShowTalkDialog.PayClickListener() {
                        @Override
                        public void payWX() {
                            pay_type = "wechat";
                            new getPayOrderInfoTask(ctx, "wechat");
                        }

                        @Override
                        public void payAli() {
                            pay_type = "alipay";
                            new getPayOrderInfoTask(ctx, "alipay");
                        }
                    }).show();
        }
    }

    protected abstract boolean isCanShow();

    protected void updateOrderUI(ServiceBean service) {
        // A service whose state is "open" gets the booking label and stays tappable. Any other
        // state shows the server's state_name and disables clicks.
        if (service.state.equals("open")) {
            tv_yuyue.setText("预约");
            tv_yuyue.setClickable(true);
        } else {
            tv_yuyue.setText(service.state_name);
            tv_yuyue.setClickable(false);
        }
    }

    private void updateFollow() {
        if (isFollow) {
            getHeader().setRightTxt("已关注");
        } else {
            getHeader().setRightTxt("关注");
        }
    }

    /**
     * Asks the server to create an order for getServiceId() with the chosen pay type. It then
     * passes the parsed order to startPay, or shows an order-failure toast.
     */
    class getPayOrderInfoTask extends WKAsyncTaskPro {
        private String pay_type;

        public getPayOrderInfoTask(Context context, String pay_type) {
            super(context);
            this.pay_type = pay_type;
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.createOrders(getServiceId(), pay_type);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            // The anonymous TypeToken subclass keeps the generic argument, so Gson fills data as
            // an OrderInfoBean rather than a plain map.
            Type type = new TypeToken<BaseBean<OrderInfoBean>>() {
            }.getType();
            BaseBean<OrderInfoBean> baseBean = new Gson().fromJson(result, type);
            // The null check covers empty response text, for which Gson returns null; any nonzero
            // status counts as failure.
            if (baseBean != null && baseBean.status == 0) {
                startPay(baseBean.data);
            } else {
                T.showWJ(ctx, "生成订单失败");
            }
        }
    }


    protected void startPay(OrderInfoBean data) {
        PayOrderBean order = new PayOrderBean();
        order.subject = "" + data.order.title;
        order.body = data.order.id + " - " + data.order.pay_type;
        order.out_trade_no = "" + data.order.order_no;
        order.notify_url = "" + data.order.notify_url;
        order.total_fee = "" + data.order.price;
        order.prepay_id = data.order.prepay_id;
        T.showWJ(ctx, "订单号" + data.order.order_no);
        // The branch follows the pay_type the server put in the order, not the button pressed.
        // "alipay" goes to PayAliObject with aliPayListener, and any other value goes to
        // PayWxObject.
        if (data.order.pay_type.equals("alipay")) {
            PayAliObject ap = new PayAliObject(activity, aliPayListener);
            ap.pay(order);
        } else {
            PayWxObject payWx = new PayWxObject(activity);
            payWx.pay(order);
            // The WeChat path passes no result listener, so the dialog closes as soon as pay()
            // returns; the Alipay path closes it in aliPayListener.success.
            if (builder != null) {
                builder.dismiss();
            }
        }
    }

    /**
     * Created with the activity, so it exists before any startPay call; on failure the dialog
     * stays open for another try.
     */
    PayAliObject.onAliPayListener aliPayListener = new PayAliObject.onAliPayListener() {
        @Override
        public void success(PayResult result) {
            T.showWJ(ctx, "支付成功");
            builder.dismiss();
            // Re-runs the subclass's initTask after a successful payment, so whatever it loads is
            // fetched again.
            initTask();
        }

        @Override
        public void faild(PayResult result) {
            T.showWJ(ctx, "支付失败");
        }
    };

    class FollowStateTask extends WKAsyncTaskPro {

        public FollowStateTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.followState(resultId, followType());
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("follow result :" + result);
            Type type = new TypeToken<BaseBean<FollowBean>>() {
            }.getType();
            BaseBean<FollowBean> baseBean = new Gson().fromJson(result, type);
            if (baseBean != null && baseBean.status == 0) {
                // The flag comes from data.follow; on a failed status the previous value and
                // header text are kept.
                isFollow = baseBean.data.follow;
                updateFollow();
            }
        }
    }

    class FollowAddTask extends WKAsyncTaskPro {

        public FollowAddTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.followAdd(resultId, followType());
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("follow add result :" + result);
            // Parsed as a raw BaseBean because only status is checked here.
            Type type = new TypeToken<BaseBean>() {
            }.getType();
            BaseBean baseBean = new Gson().fromJson(result, type);
            if (baseBean != null && baseBean.status == 0) {
                isFollow = true;
                updateFollow();
            }
        }
    }

    class FollowDelTask extends WKAsyncTaskPro {

        public FollowDelTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.followDelete(resultId, followType());
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("follow del result :" + result);
            Type type = new TypeToken<BaseBean>() {
            }.getType();
            BaseBean baseBean = new Gson().fromJson(result, type);
            if (baseBean != null && baseBean.status == 0) {
                isFollow = false;
                updateFollow();
            }
        }
    }
}
