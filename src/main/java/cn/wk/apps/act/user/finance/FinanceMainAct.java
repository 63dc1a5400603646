/*
 * Shows the user's locked and available withdrawal balances and opens the withdrawal and
 * withdrawal-history screens. On every resume, initUI constructs GetTixianInfo. Its background
 * step fetches the withdrawal info, and its post-execute step parses the JSON with Gson into
 * BaseBean<withdrawal_info>. On status 0 it passes the data to updateUI, which stores min, enable
 * and info and fills both balance views. test() wires four extra buttons, one of which chains
 * console_factory into console_change by handing the id from the first reply to the second task.
 */
package cn.wk.apps.act.user.finance;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class FinanceMainAct extends BaseActivity {

    @Bind(R.id.txt_dongjie)
    TextView txt_dongjie;
    @Bind(R.id.txt_zhanghu)
    TextView txt_zhanghu;
    @Bind(R.id.btn_tx)
    Button btn_tx;
    @Bind(R.id.btn_tx_jilu)
    Button btn_tx_jilu;
    /**
     * Set only in updateUI from the server reply, so both stay 0.0 until the first successful
     * fetch.
     */
    public double min;
    public double enable;
    /**
     * Most recently parsed reply, or null before updateUI has run.
     */
    public withdrawal_info info;

    /**
     * A plain new Gson() maps JSON keys to these field names unchanged, so the reply's keys must
     * match them exactly.
     */
    public class Info{
        public String account_kind;
        public String account_kind_name;
        public String account_name;
        public String account_no;
        public double enable_amount;
        public double lock_amount;
        public double min_amount;
        public String withdrawal_intro;
    }
    /**
     * Mirrors a data object that nests the Info fields under a withdrawal_info key.
     */
    public class withdrawal_info{
        public Info withdrawal_info;
    }
    @Override
    public int getLayoutId() {
        return R.layout.v2_act_user_finance_main;
    }

    @Override
    public void initLayoutView() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only on first show, so a new fetch task is constructed and
        // both click listeners are set again each time the screen returns.
        initUI();
    }

    private void initUI() {
        // Only constructed: no further call is made on the instance here.
        new GetTixianInfo(ctx);

        btn_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FinanceMainAct.this,FinanceAct.class));
            }
        });

        btn_tx_jilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FinanceMainAct.this,FinanceListAct.class));
            }
        });
        test();
    }

    private void updateUI(withdrawal_info info) {
        // Requires the reply's data to carry a withdrawal_info object, since its fields are read
        // without a null check.
        min = info.withdrawal_info.min_amount;
        enable = info.withdrawal_info.enable_amount;
        this.info=info;

        // "#0.00" always gives at least one integer digit and exactly two decimals, so 0.5 shows
        // as 0.50 and 1234.567 as 1234.57.
        txt_dongjie.setText(new DecimalFormat("#0.00").format(info.withdrawal_info.lock_amount));
        txt_zhanghu.setText(new DecimalFormat("#0.00").format(info.withdrawal_info.enable_amount));

        if(enable>=min){
        }
    }

    /**
     * Example: for "12.345", posDot is 2 and 6-2-1 = 3 > 2, so the character at index 5 is
     * removed, giving "12.34". Each call removes at most one character. Text with no dot, or with
     * the dot at index 0, is left as it is.
     */
    private void formatValue(Editable s) {
        String temp = s.toString();//获取文本框的原始输入;
        int posDot = temp.indexOf(".");//定位"."在字符串的位置;
        if (posDot <= 0) return;
        if (temp.length() - posDot - 1 > 2)//判断输入的字数是否符合要求;
        {
            //保留两位小数;则总长度是.的位置+2位(小数)+1位(.点本身的长度);然后删除其他的输入;
            s.delete(posDot + 3, posDot + 4);
        }
    }
    private void test() {
        // Because this is the constant false, all four buttons are hidden, but their listeners are
        // still attached below.
        final boolean showTest=false;
        findViewById(R.id.btn1).setVisibility(showTest?View.VISIBLE:View.GONE);
        findViewById(R.id.btn2).setVisibility(showTest?View.VISIBLE:View.GONE);
        findViewById(R.id.btn3).setVisibility(showTest?View.VISIBLE:View.GONE);
        findViewById(R.id.btn4).setVisibility(showTest?View.VISIBLE:View.GONE);
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new console_factory(ctx);
            }
        });
        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app();
                IApplication.showToast("id="+app().user.id);
            }
        });
        findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new console_factory_register(ctx);
            }
        });
        findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    class Factory{
        public String id;
    }

    /**
     * Sends a change for the given id with the kind "order", the current user id and two empty
     * strings. It then toasts the raw reply, and toasts the server message when the status is not
     * 0.
     */
    class console_change extends WKAsyncTaskPro{

        public String id;

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.console_change("order",id, app().user.id,"","");
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            app();
            IApplication.showToast(result.toString());
            Type type = new TypeToken<BaseBean>(){}.getType();
            Gson gson=new Gson();
            BaseBean base=gson.fromJson(result,type);
            if(base.status!=0){
                // Concatenating with "" shows the text "null" if the reply has no message.
                WKApplication.showToast(""+base.message);
            }
        }

        public console_change(Context context,String id) {
            super(context,false);
            this.id=id;
        }
    }
    /**
     * Asks for a factory record for "order" and the current user. On status 0, the returned id
     * seeds a console_change, so that task only starts after a successful reply here.
     */
    class console_factory extends WKAsyncTaskPro{

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.console_factory("order",app().user.id);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            app();
            IApplication.showToast(result.toString());
            Type type = new TypeToken<BaseBean<Factory>>(){}.getType();
            Gson gson=new Gson();
            BaseBean<Factory> base=gson.fromJson(result,type);
            if(base.status==0){
                // On success base.data must be present, or reading its id throws.
                new console_change(ctx,base.data.id);
            }else{
                WKApplication.showToast(""+base.message);
            }
        }

        public console_factory(Context context) {
            super(context,false);
        }
    }
    /**
     * Sends a fixed three-entry attribute map of mobile, password and confirmation to the
     * serve_user factory call. The reply is only reported through toasts.
     */
    class console_factory_register extends WKAsyncTaskPro{

        @Override
        protected String doInBackground(boolean... params) {
            Map<String,String> map=new HashMap<String,String>();
            map.put("attrs[mobile]","13000000000");
            map.put("attrs[password]","111111");
            map.put("attrs[password_confirmation]","111111");
            return app().net.factory("serve_user",map);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            app();
            IApplication.showToast(result.toString());
            Type type = new TypeToken<BaseBean<Factory>>(){}.getType();
            Gson gson=new Gson();
            BaseBean<Factory> base=gson.fromJson(result,type);
            if(base.status!=0){
                WKApplication.showToast(""+base.message);
            }
        }

        public console_factory_register(Context context) {
            super(context,false);
        }
    }

    class GetTixianInfo extends WKAsyncTaskPro{

        public GetTixianInfo(Context context) {
            // Uses the one-argument super constructor, unlike the console tasks, which pass false.
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.withdrawals_info();
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {

            Type type = new TypeToken<BaseBean<withdrawal_info>>(){}.getType();
            Gson gson=new Gson();
            BaseBean<withdrawal_info> base=gson.fromJson(result,type);
            // Status 0 means success, and the data goes to updateUI. Any other status shows the
            // server message and leaves the balances unchanged.
            if(base.status==0){
                updateUI(base.data);
            }else{
                WKApplication.showToast(""+base.message);
            }
        }
    }
}
