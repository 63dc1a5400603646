/*
 * Fragment that shows a two-tab plan list only to users whose verification type is
 * InvestUserVerify, and a fallback panel to everyone else. layoutView keeps the three containers
 * and creates a GetUserInfo task. That task's doOnPostExecute parses the JSON reply, stores the
 * user in the application and picks the visible panel. For investor users it also takes the host
 * activity's support FragmentManager and opens tab 1. Tab taps call switchTabChoosed to recolour
 * the labels and switchFragment to put a new fragment in the content area.
 */
package cn.wk.apps.act.plan;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseFragment;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.fragment.TabBaseFragment;
import cn.wk.apps.act.user.UserBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TabPlanListActBack extends TabBaseFragment {
    private View view;
    /**
     * linear holds the tab bar and linear2 the fallback panel; doOnPostExecute always shows one of
     * them and hides the other.
     */
    private LinearLayout linear2,linear;
    private FrameLayout lay_content_container;

    private int curPosition=0;
    @Override
    public IApplication app() {
        return IApplication.self;
    }

    @Override
    public View layoutView() {
        view = LayoutInflater.from(context).inflate(R.layout.h_tab_planlist, null);
        linear2 = (LinearLayout) view.findViewById(R.id.linear2);
        linear = (LinearLayout) view.findViewById(R.id.linear);
        lay_content_container = (FrameLayout) view.findViewById(R.id.lay_content_container);
        // Only constructed here; its reply later decides whether the tab bar or the fallback panel
        // is shown.
        new GetUserInfo(context);
        return view;
    }

    @Override
    public void initView(View view) {
    }


    @Bind(R.id.textView_tab1)
    TextView tv_tab1;
    @Bind(R.id.textView_tab2)
    TextView tv_tab2;

    @OnClick({R.id.textView_tab1, R.id.textView_tab2})
    void view_click(View view) {
        switch (view.getId()) {
            case R.id.textView_tab1:
                switchTabChoosed(1);
                switchFragment(1);
                break;
            case R.id.textView_tab2:
                switchTabChoosed(2);
                switchFragment(2);
                break;
            default:
                break;
        }
    }

    /**
     * Assigned only in doOnPostExecute for InvestUserVerify users, so TransactionCommit needs that
     * reply to have arrived first.
     */
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;

    /**
     * Position 1 gives a new Fragment_Plan and 2 a new Fragment_Plan_like; other values change
     * nothing. Each call builds a fresh instance, so tab content is rebuilt on every switch.
     */
    public void switchFragment(int position){
        curPosition = position;
        switch (position) {
            case 1:
                switchTabChoosed(1);
                Fragment_Plan frag01=new Fragment_Plan();
                TransactionCommit(frag01);
                break;
            case 2:
                switchTabChoosed(2);
                Fragment_Plan_like frag02=new Fragment_Plan_like();
                TransactionCommit(frag02);
                break;
            default:
                break;
        }
    }

    /**
     * Each switch replaces the content area and adds one back-stack entry, which Back undoes.
     */
    private void TransactionCommit(BaseFragment fragment){
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.lay_content_container, fragment);
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }

    /**
     * For tab 2, tv_tab2 becomes selected and coloured color_style while tv_tab1 is deselected and
     * turns deep gray; tab 1 is the mirror image.
     */
    public void switchTabChoosed(int tab) {
        curPosition = tab;
        switch (tab) {
            case 1:
                tv_tab1.setSelected(true);
                tv_tab2.setSelected(false);
                tv_tab1.setTextColor(getResources().getColor(R.color.color_style));
                tv_tab2.setTextColor(getResources().getColor(R.color.color_txt_deep_gray));
                break;
            case 2:
                tv_tab1.setSelected(false);
                tv_tab2.setSelected(true);
                tv_tab1.setTextColor(getResources().getColor(R.color.color_txt_deep_gray));
                tv_tab2.setTextColor(getResources().getColor(R.color.color_style));
                break;
            default:
                break;
        }
    }
    class GetUserInfo extends WKAsyncTaskPro {

        public GetUserInfo(Context context) {
            super(context, false, false);
        }

        @Override
        protected String doInBackground(boolean... isLocal) {
            return app().net.userInfo(isLocal);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            try {
                Type cvbType = new TypeToken<BaseBean<UserBean>>() {
                }.getType();
                Gson gson = new Gson();
                // A null result makes Gson return null, so the status read below throws and the
                // catch shows the fallback panel.
                BaseBean<UserBean> base = gson.fromJson(result, cvbType);
                if (base.status == 0) {
                    app().user=base.data;
                    if(app().user.verify.verify_type!=null){
                        if(app().user.verify.verify_type.equals("InvestUserVerify")){
                            linear.setVisibility(View.VISIBLE);
                            lay_content_container.setVisibility(View.VISIBLE);
                            linear2.setVisibility(View.GONE);
                            // Assumes the host is a FragmentActivity; the manager must be set
                            // before switchFragment commits.
                            mFragmentManager=((FragmentActivity) activity).getSupportFragmentManager();
                            switchFragment(1);
                        }else{
                            linear.setVisibility(View.GONE);
                            lay_content_container.setVisibility(View.GONE);
                            linear2.setVisibility(View.VISIBLE);
                        }
                    }else{
                        linear.setVisibility(View.GONE);
                        lay_content_container.setVisibility(View.GONE);
                        linear2.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-zero status leaves app().user untouched and only shows the fallback
                    // panel.
                    linear.setVisibility(View.GONE);
                    lay_content_container.setVisibility(View.GONE);
                    linear2.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception, including a null verify object on the user, lands here and shows
                // the fallback panel.
                linear.setVisibility(View.GONE);
                lay_content_container.setVisibility(View.GONE);
                linear2.setVisibility(View.VISIBLE);
            }
        }
    }
}
