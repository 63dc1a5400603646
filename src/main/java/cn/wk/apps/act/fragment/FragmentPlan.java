/*
 * Hosts the plan tab: Fragment_Plan and Fragment_Plan_like as pages of a ViewPager, with two tab
 * labels whose chosen look PlanViewPagerAdapter updates. Tapping a label moves the pager, and a
 * page change restyles the labels. initView also creates a user-info task whose reply picks the
 * screen: a verify_type of InvestUserVerify shows the tabs and pager, any other value shows
 * linear2 instead, and no verify_type also opens RegisterAttestAct. A non-zero status clears the
 * stored login and restarts the app.
 */
package cn.wk.apps.act.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.telravio.appserver.R;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.RegisterAttestAct;
import cn.wk.apps.act.plan.Fragment_Plan;
import cn.wk.apps.act.plan.Fragment_Plan_like;
import cn.wk.apps.act.plan.PlanViewPagerAdapter;
import cn.wk.apps.act.user.UserBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FragmentPlan extends TabBaseFragment{

    @Bind(R.id.textView_tab1)
    TextView tv_tab1;
    @Bind(R.id.textView_tab2)
    TextView tv_tab2;

    private ViewPager viewPager;
    private PlanViewPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * linear and the pager are shown together, and linear2 in their place, depending on the
     * user-info reply.
     */
    private LinearLayout linear2;
    private LinearLayout linear;

    @Override
    public View layoutView() {
        return LayoutInflater.from(context).inflate(R.layout.h_tab_plans, null);
    }

    @Override
    public void initView(View view) {

        linear2=(LinearLayout)view.findViewById(R.id.linear2);
        linear=(LinearLayout)view.findViewById(R.id.linear);
        viewPager = (ViewPager) view.findViewById(R.id.lay_content_container);
        // The host activity must be a FragmentActivity; any other host fails this cast with a
        // ClassCastException.
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        fragments.add(new Fragment_Plan());
        fragments.add(new Fragment_Plan_like());
        // tv_tab1 and tv_tab2 must already be bound here, or the adapter receives null labels to
        // restyle.
        adapter = new PlanViewPagerAdapter(context, manager, fragments, tv_tab1, tv_tab2);
        viewPager.setAdapter(adapter);

        // Only onPageSelected does work, keeping the labels in step with swipes as well as taps.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchTabChoosed(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Nothing keeps a reference to the task; what WKAsyncTaskPro starts from its constructor
        // reports back through doOnPostExecute below.
        new GetUserInfo(context);

    }


    @OnClick({R.id.textView_tab1, R.id.textView_tab2})
    void view_click(View view) {
        // Label ids map to pages 0 and 1; setCurrentItem fires onPageSelected when the page
        // actually changes, which restyles the labels.
        switch (view.getId()) {
            case R.id.textView_tab1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.textView_tab2:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    public void switchTabChoosed(int tab) {
        adapter.switchTabChoosed(tab);
    }

    @Override
    public IApplication app() {
        // Returns the IApplication singleton, so app().net and app().user act on its shared state.
        return IApplication.self;
    }
    class GetUserInfo extends WKAsyncTaskPro {

        public GetUserInfo(Context context) {
            super(context, false, false);
        }

        @Override
        protected String doInBackground(boolean... isLocal) {
            // Forwards isLocal to userInfo and returns the raw JSON reply for parsing below.
            return app().net.userInfo(isLocal);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            try {
                Type cvbType = new TypeToken<BaseBean<UserBean>>() {
                }.getType();
                Gson gson = new Gson();

                // The TypeToken keeps the UserBean type argument so Gson fills data as a UserBean.
                BaseBean<UserBean> base = gson.fromJson(result, cvbType);

                // Status 0 counts as success, and the parsed user replaces the shared app().user
                // before the verification check.
                if (base.status == 0) {
                    app().user = base.data;

                    //判断是否有身份认证
                    if (app().user.verify.verify_type!=null){
                        // Only the exact string "InvestUserVerify" shows the plan views; any other
                        // non-null type hides them without opening the verification screen.
                        if (app().user.verify.verify_type.equals("InvestUserVerify")){

                            linear.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.VISIBLE);
                            linear2.setVisibility(View.GONE);

                            // Restyles label 0 as chosen without calling setCurrentItem.
                            adapter.switchTabChoosed(0);
                        }else {
                            //隐藏日程
                            linear.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            linear2.setVisibility(View.VISIBLE);

                        }
                    }else {
                        //隐藏日程
                        linear.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        // With no verify_type the plan views are hidden and the user is sent to
                        // RegisterAttestAct to get verified.
                        linear2.setVisibility(View.VISIBLE);

                        //去身份认证界面
                        startActivity(new Intent(context, RegisterAttestAct.class));


                    }

                } else {
                    // Clearing the user and the saved login before restart makes the app come back
                    // signed out, after a toast asking the user to log in again.
                    app().user = null;
                    app().setLoginBean("");
                    IApplication.showToast("请重新登录");
                    app().restart();
                }
            } catch (Exception e) {
                // A failed request (no reply), unparsable JSON or a null verify keeps the login;
                // only the server's refusal above ends it.
                e.printStackTrace();
            }
        }

    }

}
