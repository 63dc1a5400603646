/*
 * Lets a user set a per-use service charge and a weekly service count, and switch the service open
 * or closed. Each onResume starts GetAsyn, which fills the fields from the server, and
 * GetPriceTxt, which stores the upper price limit in priceSum and attaches text watchers. Edits or
 * option taps enable the header's save button, except while the filling flag is set. A save runs
 * checkEdit and then PatchAsyn, which sends priceStr and daily_countStr and closes the screen on
 * success. The switch sends open or close through ServeSwitchTask, whose reply sets the switch and
 * canSelect, and canSelect gates the option taps.
 */
package cn.wk.apps.act.user.finance;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.account.beans.PageBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.switchview.SwitchView;
import cn.wk.libs4a.view.WKHeader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ServiceManageAct extends BaseActivity implements View.OnClickListener{

    /**
     * Holds HTML page content from GetPageTxt; it stays empty until that reply arrives.
     */
    public String pageStr = "";

    /**
     * Per-use charge text, which checkEdit requires to lie between 1 and priceSum.
     */
    @Bind(R.id.et_shoufei)
    EditText price;
    /**
     * Holds "5", "10", "20" or "不限", set by an option tap or by GetAsyn.
     */
    @Bind(R.id.et_cishu)  EditText daily_count;

    /**
     * The four count options, in the order of clickItem's index: 0 = 5, 1 = 10, 2 = 20, 3 =
     * unlimited.
     */
    @Bind(R.id.item_5) View item_5;
    @Bind(R.id.item_10) View item_10;
    @Bind(R.id.item_20) View item_20;
    @Bind(R.id.item_no) View item_no;

    @Bind(R.id.item_5_ico) View item_5_ico;
    @Bind(R.id.item_10_ico) View item_10_ico;
    @Bind(R.id.item_20_ico) View item_20_ico;
    @Bind(R.id.item_no_ico) View item_no_ico;

    /**
     * Does nothing while canSelect is false; otherwise it enables saving, shows one marker and
     * sets the count text, e.g. item_10 gives index 1 and the text "10".
     */
    @OnClick({R.id.item_5, R.id.item_10, R.id.item_20,R.id.item_no})
    void view_click(View view){
        if(canSelect){
            checkCanSave();
            switch (view.getId()){
                case R.id.item_5:
                    clickItem(0);
                    daily_count.setText("5");
                    break;
                case R.id.item_10:
                    clickItem(1);
                    daily_count.setText("10");
                    break;
                case R.id.item_20:
                    clickItem(2);
                    daily_count.setText("20");
                    break;
                case R.id.item_no:
                    clickItem(3);
                    // This is the same text GetAsyn shows when the server returns a count of "0".
                    // checkEdit submits it as "0".
                    daily_count.setText("不限");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides all four markers and then shows the one at idx, so exactly one stays visible; idx must
     * be 0 to 3 or the array access throws.
     */
    private void clickItem(int idx){
        View[] icos = {
                item_5_ico,
                item_10_ico,
                item_20_ico,
                item_no_ico,
        };
        for(int i = 0;i<icos.length;i++){
            icos[i].setVisibility(View.INVISIBLE);
        }
        icos[idx].setVisibility(View.VISIBLE);
    }

    @Bind(R.id.switchView1)
    SwitchView switchView;

    @Override
    public int getLayoutId() {
        return R.layout.v2_act_user_service_manage;
    }
    /**
     * Saving starts disabled until checkCanSave enables it, and only a passing checkEdit leads to
     * a PatchAsyn, so priceStr and daily_countStr are set before they are sent.
     */
    @Override
    public void initLayoutView() {
        getHeader().setRightClickable(false);
        getHeader().setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(checkEdit()){
                   new PatchAsyn(ctx);
               }
            }
        });

        // Each toggle sends the new state; the reply in ServeSwitchTask may flip the switch back.
        switchView.setOnSwitchListener(new SwitchView.OnSwitchListener() {
            @Override
            public void change(boolean status) {
                if (status){
                    new ServeSwitchTask(ctx,"open");
                }else{
                    new ServeSwitchTask(ctx,"close");
                }
            }
        });
    }

    /**
     * GetPriceTxt calls this on every resume, so listenersAdded stops watchers from stacking up on
     * each reload.
     */
    private void initTextListener(){
        if(listenersAdded) return;
        listenersAdded = true;
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the price enables saving, unless GetAsyn is filling the fields.
                checkCanSave();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        daily_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkCanSave();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns early while filling is set, so GetAsyn's own setText calls do not enable saving;
     * nothing here ever disables the button again.
     */
    private void checkCanSave(){
        if(filling) return;
        getHeader().setRightTxt("保存");
        getHeader().setRightClickable(true);
    }

    /**
     * Both loads run again on every resume and may finish in either order; priceSum stays 0 until
     * GetPriceTxt replies.
     */
    @Override protected void onResume() {
        super.onResume();
        new GetAsyn(ctx);
        new GetPriceTxt(ctx);
    }

    /**
     * Handles only knowserve_btn, which fetches the fee page and then shows it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.knowserve_btn:
                new GetPageTxt(ctx);
                break;
            default:break;
        }

    }

    /**
     * Shows pageStr as HTML in a full-screen popup.
     */
    private void showPage(){
        View sView = View.inflate(ctx,R.layout.c_attest_description, null);
        TextView txtView = (TextView)sView.findViewById(R.id.txt);
        txtView.setText(Html.fromHtml(pageStr));
        // The popup fills the screen; its header's first listener dismisses it.
        popSelection = new PopupWindow(sView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WKHeader popup_header = (WKHeader)sView.findViewById(R.id.popup_header);
        popup_header.setTitle("了解收费");
        popup_header.setClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                popSelection.dismiss();
            }
        },null,null);

        // On older Android releases a PopupWindow reacts to outside touches and the back key only
        // when it has a background.
        popSelection.setBackgroundDrawable(new BitmapDrawable());
        popSelection.setAnimationStyle(R.style.popup_anim_style);
        popSelection.setOutsideTouchable(true);
        popSelection.setFocusable(true);
        popSelection.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }


    private PopupWindow popSelection;

    /**
     * Set only by a checkEdit that passes, and read by PatchAsyn.
     */
    String priceStr;
    String daily_countStr;

    /**
     * The checks run in this order and stop at the first failure. Non-numeric price text counts
     * as 0 and fails the lower bound. While priceSum is still 0, every non-empty price
     * fails the upper bound. Example: with a limit of 200, "150" passes and "250" is rejected.
     */
    private boolean checkEdit(){
        if(TextUtils.isEmpty(price.getText())){
            WKApplication.showToast("请填写服务收费");
        }else if(parsePrice() < 1){
            WKApplication.showToast("服务收费必须不小于1元");
        }else if(parsePrice() > priceSum){
            WKApplication.showToast("您的服务收费不得大于 "+priceSum+" 元");
        }else if(TextUtils.isEmpty(daily_count.getText())){
            // The count is empty only when neither GetAsyn nor an option tap has set it.
            WKApplication.showToast("请选择每周服务次数");
        }else {
            priceStr = price.getText().toString();
            daily_countStr = "不限".equals(daily_count.getText().toString()) ? "0" : daily_count.getText().toString();
            return true;
        }
        return false;
    }

    /**
     * Float.valueOf accepts forms such as "1.5" or "1e2" (read as 100); any text it cannot parse
     * yields 0, which then fails the lower bound.
     */
    private float parsePrice(){
        try {
            return Float.valueOf(price.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Upper price limit, truncated to int by GetPriceTxt, e.g. 199.9 becomes 199; it stays 0 until
     * that reply arrives.
     */
    int priceSum = 0;

    class PatchAsyn extends WKAsyncTaskPro {

        public PatchAsyn(Context context) {
            super(context);

        }
        @Override
        protected String doInBackground(boolean... params) {
            // Sends the checked price and count, with the last three arguments left empty.
            return app().net.serve_user_finance(priceStr+"",daily_countStr,"","","");

        }
        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            Type type = new TypeToken<BaseBean>() {}.getType();
            Gson gson = new Gson();
            BaseBean base = gson.fromJson(result, type);

            // Status 0 means success; finish runs 400 ms after the toast is shown.
            if (base.status == 0) {
                WKApplication.showToast("提交成功");
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        finish();
                    }
                }, 400);
            } else {
                WKApplication.showToast("提交失败"+base.message);
            }


        }

    }

    /**
     * Calls the same endpoint as GetAsyn but reads only price_limit, which becomes priceSum and
     * the price hint, e.g. "1－200元/次".
     */
    class GetPriceTxt extends WKAsyncTaskPro {
        public GetPriceTxt(Context context) {

            super(context);

        }
        @Override
        protected String doInBackground(boolean... params) {
            return app().net.serve_user_finance();
        }
        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            Type type = new TypeToken<BaseBean<ServiceBean>>() {}.getType();
            Gson gson = new Gson();
            BaseBean<ServiceBean> base = gson.fromJson(result, type);
            if (base.status == 0) {
                ServiceBean.FinanceBean serve_user_finance = base.data.serve_user_finance;
                priceSum = (int)serve_user_finance.price_limit;
                price.setHint("1－"+priceSum+"元/次");

                // Watchers are attached only after a successful limit reply, so edits made before
                // then do not enable saving.
                initTextListener();
            }
        }
    }

    /**
     * Fills the price, the count and the switch from the server's stored settings.
     */
    class GetAsyn extends WKAsyncTaskPro {
        public GetAsyn(Context context) {
            super(context);
        }
        @Override
        protected String doInBackground(boolean... params) {
            return app().net.serve_user_finance();
        }
        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            Type type = new TypeToken<BaseBean<ServiceBean>>() {}.getType();
            Gson gson = new Gson();
            BaseBean<ServiceBean> base = gson.fromJson(result, type);
            if (base.status == 0) {
                ServiceBean.FinanceBean serve_user_finance = base.data.serve_user_finance;
                // filling is set around the setText calls so that the watchers' checkCanSave
                // returns without enabling saving.
                filling = true;
                price.setText(serve_user_finance.price+"");
                // A count of "0" means unlimited and is shown as 不限.
                if(serve_user_finance.daily_count.equals("0")){
                    daily_count.setText("不限");
                }else {
                    daily_count.setText(serve_user_finance.daily_count);
                }
                filling = false;
                // Puts the cursor after the filled price.
                price.setSelection(serve_user_finance.price.length());
                // canSelect becomes true in both branches, so after a load the options can be
                // tapped whatever the state; only ServeSwitchTask sets it to false.
                if(base.data.serve_user_finance.service_stae.equals("open")){
                    switchView.setStatus(true);
                    canSelect = true;
                }else {
                    switchView.setStatus(false);
                    canSelect = true;
                }
            }
        }
    }

    /**
     * Sends the requested state, "open" or "close", and then matches the switch and canSelect to
     * the server's reply.
     */
    class ServeSwitchTask extends WKAsyncTaskPro {
        private String stateParam;
        public ServeSwitchTask(Context context,String stateParam) {
            super(context);
            this.stateParam = stateParam;
        }
        @Override
        protected String doInBackground(boolean... params) {
            return app().net.serve_user_finance_switch(stateParam);
        }
        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("result :"+result);
            Type type = new TypeToken<BaseBean<StateBean>>() {}.getType();
            Gson gson = new Gson();
            BaseBean<StateBean> base = gson.fromJson(result, type);
            // On failure, or a reply with no data, the switch is put back to the state opposite
            // the request, e.g. a failed "open" sets it to off.
            if (base.status != 0 || base.data == null) {
                WKApplication.showToast("提交失败"+base.message);
                switchView.setStatus(!"open".equals(stateParam));
                return;
            }
            // A closed state also sets canSelect to false, so option taps are ignored until the
            // service is opened again.
            if (base.data.state.equals("open")){
                switchView.setStatus(true);
                canSelect = true;
            }else {
                switchView.setStatus(false);
                canSelect = false;
            }
        }

    }

    /**
     * canSelect gates view_click, listenersAdded guards initTextListener, and filling stops
     * checkCanSave while GetAsyn writes the fields.
     */
    boolean canSelect = true;
    boolean listenersAdded = false;
    boolean filling = false;

    /**
     * Fetches the "serve_fee" page for the fee popup, passing the task's flags through to the
     * request.
     */
    class GetPageTxt extends WKAsyncTaskPro {
        public GetPageTxt(Context context) {
            super(context);
        }
        @Override
        protected String doInBackground(boolean... params) {
            return app().net.pages("serve_fee",params);
        }
        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            Type type = new TypeToken<BaseBean<PageBean>>() {}.getType();
            Gson gson = new Gson();
            BaseBean<PageBean> base = gson.fromJson(result, type);
            if (base.status == 0) {
                // showPage renders this as HTML.
                pageStr = base.data.page.content;
                showPage();
            } else {
                WKApplication.showToast("请重新获取收费信息");
            }
        }
    }




}
