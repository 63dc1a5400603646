/*
 * Shows one service order, fetched by the id passed in the launching intent, and offers the
 * actions its serve state allows. initLayoutView reads the id and creates getOrderDetailsTask,
 * whose doOnPostExecute decodes the reply with Gson and hands the order to updateUI. updateUI
 * fills the bound text views and then calls updateBottomUI, which picks a bottom panel through
 * stateMap and appends it to ll_state. Panel buttons open FilterYYView or SignToast dialogs and
 * create inner tasks; each task calls one app().net method and treats status 0 in the decoded
 * BaseBean as success. Accept, reject, cancel and finish close the activity on success, while the
 * call request only shows a toast.
 */
package cn.wk.apps.act.user.order.detail;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.T;
import cn.telravio.app.wklib4a.utils.WKTimeUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.act.user.order.OrderReplyAct;
import cn.wk.apps.act.user.order.SignToast;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailAct extends BaseActivity {

    @Bind(R.id.textView_order_no)
    TextView tv_order_no;
    @Bind(R.id.textView_order_time)
    TextView tv_order_time;
    @Bind(R.id.textView_serve_state)
    TextView tv_serve_state;
    @Bind(R.id.textView_order_price)
    TextView tv_order_price;
    @Bind(R.id.textView_order_description)
    TextView tv_order_description;
    @Bind(R.id.textView_introduce)
    TextView tv_introduce;
    @Bind(R.id.textView_question)
    TextView tv_question;
    @Bind(R.id.textView_time)
    TextView tv_time;
    @Bind(R.id.textView_user_name)
    TextView tv_serve_user;
    /**
     * Receives the panel for the current state; every updateBottomUI call appends one more child
     * rather than replacing it.
     */
    @Bind(R.id.linearlayou_state)
    LinearLayout ll_state;

    /**
     * Order id taken from the intent extra "id", or null when that extra is absent; the detail,
     * finish, call and review tasks send it as is.
     */
    private String resultId;
    String strPhone;
    /**
     * Maps serve_state codes to the panel cases in updateBottomUI. serve_cancel and book_failure
     * both map to 3, so they share the cancel layout.
     */
    public Map<String, Integer> stateMap = new HashMap<>();

    /**
     * Filled in the constructor so each instance has its full map before any lifecycle method
     * reads it.
     */
    public OrderDetailAct() {
        stateMap.put("serve_booking", 0);
        stateMap.put("serve_booked", 1);
        stateMap.put("serve_finish", 2);
        stateMap.put("serve_cancel", 3);
        stateMap.put("book_failure", 3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.c_order_detail_act_lay;
    }

    @Override
    public void initLayoutView() {
        // Lets the window resize rather than pan when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        resultId = getIntent().getStringExtra("id");
        getHeader().setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Only the detail task is created here, so no state panel exists until its reply has been
        // handled.
        new getOrderDetailsTask(ctx);
    }

    /**
     * Copies the order into the views. Joining with "" turns a null field into the text "null" and
     * a Double price such as 99.0 into "99.0".
     */
    private void updateUI(final OrderDetailDataBean.OrderDetailBean orderDetailBean) {
        tv_order_no.setText("" + orderDetailBean.order_no);
        tv_order_time.setText("" + WKTimeUtils.getDateTimeHMS(orderDetailBean.created_at));
        tv_serve_state.setText(orderDetailBean.serve_state_name);
        tv_serve_user.setText(orderDetailBean.startup_user_name);
        tv_order_price.setText("" + orderDetailBean.price);
        tv_introduce.setText("" + orderDetailBean.apply_intro);
        tv_question.setText("" + orderDetailBean.apply_question);
        tv_time.setText("" + orderDetailBean.apply_expect_time);
        // Html.fromHtml parses the description markup; joining the result with "" keeps only its
        // plain text.
        tv_order_description.setText("" + Html.fromHtml(orderDetailBean.description));
        // The service phone is kept on the activity before updateBottomUI builds the panel.
        strPhone = orderDetailBean.service_phone;
        updateBottomUI(orderDetailBean);
    }

    /**
     * The switch unboxes the Integer from stateMap, so serve_state must be one of its five keys.
     * Example: "book_failure" gives 3, which inflates the cancel layout and shows
     * serve_state_title there.
     */
    private void updateBottomUI(final OrderDetailDataBean.OrderDetailBean orderDetailBean) {
        switch (stateMap.get(orderDetailBean.serve_state)) {
            case 0:
                // The panel is inflated without a parent; ll_state.addView below attaches it.
                View view_state = LayoutInflater.from(ctx).inflate(R.layout.order_detail_state_booking_lay, null);
                view_state.findViewById(R.id.textView1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FilterYYView yyView = new FilterYYView(activity);
                        // The accept picker is given the order's book_at. On confirm, AcceptTask
                        // sends the order id as text (id 42 becomes "42") with the chosen time and
                        // remark.
                        yyView.showAccept(getRootView(), orderDetailBean.book_at, new FilterYYView.AcceptListener() {
                            @Override
                            public void accept(String book_at, String remark) {
                                new AcceptTask(ctx, orderDetailBean.id + "", book_at, remark);
                            }
                        });
                    }
                });

                view_state.findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FilterYYView yyView = new FilterYYView(activity);
                        // The reject picker returns a reason id and remark, which RejectTask sends
                        // for this order's id.
                        yyView.showReject(getRootView(), new FilterYYView.RejectListener() {
                            @Override
                            public void reject(String reason_id, String remark) {
                                new RejectTask(ctx, orderDetailBean.id + "", reason_id, remark);
                            }
                        });
                    }
                });
                ll_state.addView(view_state);
                break;

            case 1:
                View view_state1 = LayoutInflater.from(ctx).inflate(R.layout.order_detail_state_booked_lay, null);
                // The button shows serve_state_title and asks the server to set up a call for
                // resultId.
                TextView tv_booking = (TextView) view_state1.findViewById(R.id.textView1);
                tv_booking.setText(orderDetailBean.serve_state_title);
                tv_booking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CallTask(ctx);
                    }
                });
                view_state1.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The finish request is sent only after the user confirms in SignToast.
                        // The prompt warns that calling is no longer possible once the order is
                        // finished.
                        new SignToast(ctx).show("服务是否已经完成，点击完成后将无法拨号", new SignToast.OKListener() {
                            @Override
                            public void ok() {
                                new ServeOrderFinishTask(ctx);
                            }
                        });
                    }
                });
                view_state1.findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel picker reports through the same RejectListener shape, but its
                        // result goes to CancelTask.
                        FilterYYView yyView = new FilterYYView(activity);
                        yyView.showCancel(getRootView(), new FilterYYView.RejectListener() {
                            @Override
                            public void reject(String reason_id, String remark) {
                                new CancelTask(ctx, orderDetailBean.id + "", reason_id, remark);
                            }
                        });
                    }
                });
                ll_state.addView(view_state1);
                break;
            case 2:
                View view_state2 = LayoutInflater.from(ctx).inflate(R.layout.order_detail_state_finish_lay, null);
                ((TextView)view_state2.findViewById(R.id.textView1)).setText(orderDetailBean.serve_state_title);
                TextView tv_review = ((TextView) view_state2.findViewById(R.id.textView2));
                // review_state decides the label. When true, the label offers to view the review
                // and opens OrderReplyAct with the order id as the string extra "id". When false,
                // it reads as not reviewed and is not clickable.
                if (orderDetailBean.review_state){
                    tv_review.setText("查看评价");
                    tv_review.setClickable(true);
                    tv_review.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ctx,OrderReplyAct.class);
                            L.wj("id :" + orderDetailBean.id);
                            intent.putExtra("id",orderDetailBean.id+"");
                            startActivity(intent);
                        }
                    });
                } else {
                    tv_review.setText("未评价");
                    tv_review.setClickable(false);
                }
                ll_state.addView(view_state2);
                break;
            case 3:
                // Shared by serve_cancel and book_failure; the panel only shows serve_state_title.
                View view_state3 = LayoutInflater.from(ctx).inflate(R.layout.order_detail_state_cancel_lay, null);
                ((TextView)view_state3.findViewById(R.id.textView1)).setText(orderDetailBean.serve_state_title);
                ll_state.addView(view_state3);
                break;
        }
    }

    /**
     * Loads the detail for resultId. On status 0 it passes base.data.order to updateUI; otherwise
     * it shows a failure toast and no panel is added.
     */
    class getOrderDetailsTask extends WKAsyncTaskPro {

        public getOrderDetailsTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... booleen) {
            return app().net.serve_ordersDetail(resultId);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("orderDetail - result :" + result);
            Type cvbType = new TypeToken<BaseBean<OrderDetailDataBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<OrderDetailDataBean> base = null;
            base = gson.fromJson(result, cvbType);
            if (base.status == 0) {
                updateUI(base.data.order);
            } else {
                T.showWJ(ctx, "获取数据失败");
            }
        }
    }

    /**
     * Holds the order id, chosen time and remark given at construction. On status 0 it closes the
     * activity without a toast; otherwise it shows a request-failed toast.
     */
    class AcceptTask extends WKAsyncTaskPro {

        private String id;
        private String book_at;
        private String remark;

        public AcceptTask(Context context, String id, String book_at, String remark) {
            super(context);
            this.id = id;
            this.book_at = book_at;
            this.remark = remark;

        }

        @Override
        protected String doInBackground(boolean... booleen) {
            return app().net.serve_orders_accept(id, book_at, remark);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            // The reply data is typed as OrderFinishBean, but only status is read.
            Type cvbType = new TypeToken<BaseBean<OrderFinishBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<OrderFinishBean> base = null;
            base = gson.fromJson(result, cvbType);
            if (base.status == 0) {
                finish();
            } else {
                T.showWJ(ctx, "请求失败");
            }
        }
    }

    /**
     * Sends the reason id and remark for the order. On status 0 it shows a success toast and
     * closes the activity; otherwise it shows a failure toast and the screen stays open.
     */
    class RejectTask extends WKAsyncTaskPro {
        private String id;
        private String reason_id;
        private String remark;

        public RejectTask(Context context, String id, String reason_id, String remark) {
            super(context);
            this.id = id;
            this.reason_id = reason_id;
            this.remark = remark;

        }

        @Override
        protected String doInBackground(boolean... booleen) {

            return app().net.serve_orders_reject(id, reason_id, remark);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            Type cvbType = new TypeToken<BaseBean<OrderFinishBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<OrderFinishBean> base = null;
            base = gson.fromJson(result, cvbType);
            if (base.status == 0) {
                T.showWJ(ctx, "拒绝成功");
                finish();
            } else {
                T.showWJ(ctx, "拒绝失败");
            }
        }
    }

    /**
     * Works like RejectTask but calls the cancel endpoint, with cancel success or failure toasts.
     */
    class CancelTask extends WKAsyncTaskPro {
        private String id;
        private String reason_id;
        private String remark;

        public CancelTask(Context context, String id, String reason_id, String remark) {
            super(context);
            this.id = id;
            this.reason_id = reason_id;
            this.remark = remark;

        }

        @Override
        protected String doInBackground(boolean... booleen) {

            return app().net.serve_orders_cancel(id, reason_id, remark);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            Type cvbType = new TypeToken<BaseBean<OrderFinishBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<OrderFinishBean> base = null;
            base = gson.fromJson(result, cvbType);
            if (base.status == 0) {
                T.showWJ(ctx, "取消成功");
                finish();
            } else {
                T.showWJ(ctx, "取消失败");
            }
        }
    }

    /**
     * Marks the order finished using resultId from the intent rather than the bean's id. It closes
     * the activity after the success toast.
     */
    class ServeOrderFinishTask extends WKAsyncTaskPro {
        public ServeOrderFinishTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... booleen) {
            return app().net.serve_ordersFinish(resultId);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {

            L.wj("result:" + result);
            Type cvbType = new TypeToken<BaseBean<OrderFinishBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<OrderFinishBean> base = null;
            base = gson.fromJson(result, cvbType);
            if (base.status == 0) {
                T.showWJ(ctx, "标记成功");
                finish();
            } else {
                T.showWJ(ctx, "标记失败");
            }
        }
    }

    /**
     * Requests a call for resultId and decodes the reply as a raw BaseBean, since only status is
     * checked. On success the toast says the call is submitted and the phone will ring shortly;
     * the activity stays open.
     */
    class CallTask extends WKAsyncTaskPro {

        public CallTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... booleen) {
            return app().net.call(resultId);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("result:" + result);
            Type cvbType = new TypeToken<BaseBean>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean base = null;
            base = gson.fromJson(result, cvbType);
            if (base.status == 0) {
                T.showWJ(ctx, "通话请求已经提交，稍后将会有电话接通");
            } else {
                T.showWJ(ctx, "通话请求失败");
            }
        }
    }

    /**
     * Fetches the review for resultId. It shows "0" on status 0, or the server's message
     * otherwise.
     */
    class GetReviewTask extends WKAsyncTaskPro {
        public GetReviewTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... booleen) {

            return app().net.get_review(resultId);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("result:" + result);
            Type cvbType = new TypeToken<BaseBean>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean base = null;
            base = gson.fromJson(result, cvbType);
            if (base.status == 0) {
                T.showWJ(ctx, "0");
            } else {
                T.showWJ(ctx, base.message);
            }
        }
    }

    /**
     * Sends a review for resultId with the fixed score and text given in doInBackground, then
     * reports the result like GetReviewTask.
     */
    class ReviewTask extends WKAsyncTaskPro {
        public ReviewTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... booleen) {
            return app().net.review(resultId, "3", "我的评价还是不错的");
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("result:" + result);
            Type cvbType = new TypeToken<BaseBean>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean base = null;
            base = gson.fromJson(result, cvbType);
            if (base.status == 0) {
                T.showWJ(ctx, "0");
            } else {
                T.showWJ(ctx, base.message);
            }

        }
    }

}
