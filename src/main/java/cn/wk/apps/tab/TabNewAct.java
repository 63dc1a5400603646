package cn.wk.apps.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseFragmentActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.TestConstants;
import cn.wk.apps.account.attest.CompleteAttestInfoAct;
import cn.wk.apps.account.attest.RegisterAttestAct;
import cn.wk.apps.act.fragment.FragmentHome;
import cn.wk.apps.act.fragment.FragmentUser;
import cn.wk.apps.act.fragment.TabBaseFragment;
import cn.wk.apps.act.plan.TabPlanListAct;
import cn.wk.apps.act.task.UnreadNotiTask;
import cn.wk.apps.act.user.UserBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.tab.TabItemView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TabNewAct extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.tabItemView01) TabItemView tabItemView01;
    @Bind(R.id.tabItemView02) TabItemView tabItemView02;
    @Bind(R.id.tabItemView03) TabItemView tabItemView03;
    @Bind(R.id.tabItemView04) TabItemView tabItemView04;
    @Bind(R.id.tab_msgnum)    TextView    tab_msgnum;

    private TabBaseFragment fragmentHome      = new FragmentHome();
    private TabBaseFragment fragmentPlan      = new TabPlanListAct();
    private TabBaseFragment fragmentUser      = new FragmentUser();
    @Bind(R.id.viewpager) NoScrollViewPager mViewpager;

    public static TabNewAct self = null;

    @Override
    public int getLayoutId()
    {
        return R.layout.h_act_new_tab;
    }

    @Override
    public void init()
    {
        self = this;
        ArrayList<TabBaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(fragmentHome);
        fragmentList.add(fragmentPlan);
        fragmentList.add(fragmentUser);

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewpager.setAdapter(tabPagerAdapter);
        mViewpager.setOnPageChangeListener(this);
        boolean register = getIntent().getBooleanExtra("if_register", false);
        if (register) {
            changeView(3);
        } else {
            changeTab(0);
        }
        app().push.init();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        updateUnreadMsg();
        tabItemView03.setVisibility(TestConstants.isHideTabTimeLine ? View.GONE : View.VISIBLE);
        new GetUserInfo(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        fragmentUser.onActivityResult(requestCode, resultCode, data);
    }

    public void updateUnreadMsg()
    {
        new UnreadNotiTask(this, new UnreadNotiTask.UpdateUnreadNoti() {
            @Override
            public void update()
            {
                tab_msgnum.setVisibility(app().unreadMsg == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @OnClick({R.id.tabItemView01, R.id.tabItemView02, R.id.tabItemView03, R.id.tabItemView04})
    void view_click(View v)
    {
        checkCanUpateUnradMsg();
        switch (v.getId()) {
            case R.id.tabItemView01:
                changeView(0);
                break;

            case R.id.tabItemView02:
                changeView(1);
                break;

            case R.id.tabItemView03:
                changeView(2);
                break;

            case R.id.tabItemView04:
                changeView(3);
                break;
        }
    }

    private long lastClickTime = 0;

    private void checkCanUpateUnradMsg()
    {
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime > 1000 * 10) {
            updateUnreadMsg();
            lastClickTime = curTime;
        }
        checkVerify();
    }

    /**
     * 切换到指定页面并更新按钮状态
     *
     * @param index 要跳转得页面的index
     */
    public void changeView(int index)
    {
        mViewpager.setCurrentItem(index);
        changeTab(index);
    }

    private void changeTab(int index)
    {
        tabItemView01.setSelected(false);
        tabItemView02.setSelected(false);
        tabItemView03.setSelected(false);
        tabItemView04.setSelected(false);

        switch (index) {
            case 0:
                tabItemView01.setSelected(true);
                break;

            case 1:
                tabItemView02.setSelected(true);
                break;

            case 2:
                tabItemView03.setSelected(true);
                break;

            case 3:
                tabItemView04.setSelected(true);
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        changeTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }


    private boolean isExit;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean returnValue = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                exit();
                returnValue = false;
            }
        }
        if (returnValue) {
            returnValue = super.dispatchKeyEvent(event);
        }

        return returnValue;
    }

    public void exit()
    {
        if (!isExit) {
            isExit = true;
            IApplication.showToast("再按一次退出程序");
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    class GetUserInfo extends WKAsyncTaskPro {
        public GetUserInfo(Context context)
        {
            super(context, false, false);
        }

        @Override
        protected String doInBackground(boolean... isLocal)
        {
            return app().net.userInfo(isLocal);
        }

        @Override
        protected void doOnPostExecute(String json, boolean isLocal)
        {
            try {
                Type baseType = new TypeToken<BaseBean<UserBean>>() {
                }.getType();
                Gson gson = new Gson();
                BaseBean<UserBean> base = gson.fromJson(json, baseType);
                if (base.status == 0) {
                    app().user = base.data;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            checkVerify();
                        }
                    }, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 检查认证状态，必要时跳转到认证或完善信息页面
     */
    private void checkVerify()
    {
        String verify_id = "";
        try {
            if (app().user.verify.verify_id != null)
                verify_id = app().user.verify.verify_id;
        } catch (Exception e) {
            e.printStackTrace();
            verify_id = "";
        }
        if (verify_id.equals("")) {
            Intent intent = new Intent(context, RegisterAttestAct.class);
            startActivity(intent);
        } else if (app().user.verify.verify_state.equals("pass") && !app().user.verify.verify_type.equals("InvestUserVerify")) {
            if (app().user.serve_finance_info == null) {
                new GetUserInfo(context);
            } else {
                if (app().user.serve_finance_info.equals("false")) {
                    initActivity();
                }
            }
        }
    }

    private void initActivity()
    {
        Intent intent = new Intent(context, CompleteAttestInfoAct.class);
        intent.putExtra("serve_user_level_name", app().user.serve_user_level_name);
        startActivity(intent);
    }
}
