/*
 * Activity that shows the two plan tabs in a ViewPager only to users whose verification type is
 * ResourceUserVerify, and a fallback panel otherwise. init builds the pager with Fragment_Plan at
 * index 0 and Fragment_Plan_like at index 1. It also hooks page changes to the adapter's tab
 * highlighting and creates a GetUserInfo task. That task's reply chooses the visible panel, or, on
 * a non-zero status, clears the stored login and restarts the app. Tab taps move the pager, and
 * the page listener then updates the highlight.
 */
package cn.wk.apps.act.plan;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.telravio.appserver.R;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.user.UserBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKBaseFragmentActivity;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TabPlansAct extends WKBaseFragmentActivity {
    private LinearLayout linear2,linear;
    private ViewPager viewPager;
    private PlanViewPagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.h_tab_plans;
    }

    @Override
    public void init() {
        linear2 = (LinearLayout) findViewById(R.id.linear2);
        linear = (LinearLayout) findViewById(R.id.linear);
        viewPager = (ViewPager) findViewById(R.id.lay_content_container);
        FragmentManager manager = getSupportFragmentManager();
        // List order fixes the page indexes that view_click and onPageSelected rely on: 0 is the
        // plan list, 1 the liked plans.
        fragments.add(new Fragment_Plan());
        fragments.add(new Fragment_Plan_like());
        adapter = new PlanViewPagerAdapter(this, manager,fragments,tv_tab1,tv_tab2);
        viewPager.setAdapter(adapter);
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
        new GetUserInfo(this);

    }
    /**
     * Its initializer runs when the activity is constructed, so the list already exists when init
     * adds to it, even though it is declared below init.
     */
    private List<Fragment> fragments = new ArrayList<>();
    @Bind(R.id.textView_tab1)
    TextView tv_tab1;
    @Bind(R.id.textView_tab2)
    TextView tv_tab2;

    @OnClick({R.id.textView_tab1, R.id.textView_tab2})
    void view_click(View view) {
        // Tab 1 maps to page 0 and tab 2 to page 1; any other id is ignored.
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

    /**
     * Only forwards to the adapter, which holds the two tab views passed in init.
     */
    public void switchTabChoosed(int tab) {
        adapter.switchTabChoosed(tab);
    }

    @Override
    public IApplication app() {
        return IApplication.self;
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
                BaseBean<UserBean> base = gson.fromJson(result, cvbType);
                if (base.status == 0) {
                    app().user=base.data;
                    // A null verify or verify_type throws here and lands in the catch, which
                    // shows the fallback panel.
                    if(app().user.verify.verify_type.equals("ResourceUserVerify")){
                        linear.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        linear2.setVisibility(View.GONE);
                        // Highlights the first tab to match the pager's initial page 0.
                        adapter.switchTabChoosed(0);
                    } else {
                        linear.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        linear2.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-zero status is treated as an expired login: the user and stored login
                    // are cleared, the toast asks the user to log in again, and the app restarts.
                    app().user=null;
                    app().setLoginBean("");
                    IApplication.showToast("请重新登录");
                    app().restart();
                }
            } catch (Exception e) {
                e.printStackTrace();
                linear.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                linear2.setVisibility(View.VISIBLE);
            }
        }
    }
}
