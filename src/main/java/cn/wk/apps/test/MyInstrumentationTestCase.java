/*
 * Base class for Robotium UI tests. It starts the splash activity before each test and offers
 * shared steps: logging in with the fixed mobile and psw fields, clicking past the guide screen,
 * switching tabs or checking for the tab activity, logging out and checking JSON status codes.
 * setUp builds solo from the activity it starts, so every helper depends on setUp having run, and
 * tearDown closes what solo opened. The navigation helpers act only when the expected activity
 * class is on top and otherwise just show a toast, so a test must check the current activity again
 * after calling them.
 */
package cn.wk.apps.test;

import android.content.Intent;
import android.test.InstrumentationTestCase;
import android.view.View;

import cn.telravio.appserver.R;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.GuideAct;
import cn.wk.apps.act.SplashAct;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.tab.TabNewAct;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.robotium.solo.Solo;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyInstrumentationTestCase extends InstrumentationTestCase {

	/**
	 * Shared static credentials that login types into the form; being public static, every
	 * subclass reads the same values.
	 */
	public static String mobile = "13100000000";
	public static String psw = "111111";
	public SplashAct act = null;
	public Solo solo;

	@Override
	protected void setUp() {
		
		try {
			// A failing super.setUp is only printed, so the activity launch below still runs.
			super.setUp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		// The component is named by package and class name, so the launch targets the app's own
		// SplashAct.
		intent.setClassName("cn.telravio.appserver", SplashAct.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 开启SplashAct
		act = (SplashAct) getInstrumentation().startActivitySync(intent);
		solo = new Solo(getInstrumentation(), act);
	}

	@Override
	protected void tearDown() {
		// Opened activities are finished first and the splash activity after them, so screens the
		// test reached are closed before super.tearDown.
		solo.finishOpenedActivities();
        act.finish();
        try {
			super.tearDown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void show(String s){
		IApplication.showToast(s);
	}
	/**
	 * idx is 1-based: changeTab(1) clicks tabItemView01 and changeTab(4) clicks tabItemView04,
	 * while 0 or any value above 4 throws ArrayIndexOutOfBoundsException.
	 */
	public void changeTab(int idx){
		if(solo.getCurrentActivity().getClass().equals(TabNewAct.class)){
            show("当前是TabAct");
            solo.sleep(1000);
            int tab[] = new int[]{R.id.tabItemView01,R.id.tabItemView02,R.id.tabItemView03,R.id.tabItemView04};
            View tabView = solo.getView(tab[idx-1]);
            solo.clickOnView(tabView);
		}else{
			show("当不前是TabAct");
		}
	}
	
	public String getCurTime(){
		// HH is the 24-hour clock, so 3:04:09 in the afternoon gives "15:04:09"; a new formatter
		// is built on each call.
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
		return df.format(new Date());// new Date()为获取当前系统时间
	}
	
	/**
	 * Parses result into a BaseBean with Gson and asserts that its status equals code; show runs
	 * first, so the raw response is visible even when parsing or the assertion fails.
	 */
	public void checkResultOK(String result, int code){
		show(result);  
        Type cvbType = new TypeToken<BaseBean>() {}.getType();
        BaseBean base = new Gson().fromJson(result, cvbType);
        assertEquals(base.status,code);  
	}
	
	/**
	 * The same check with the expected status fixed at 0.
	 */
	public void checkResultOK(String result){
		show(result);  
        Type cvbType = new TypeToken<BaseBean>() {}.getType();
        BaseBean base = new Gson().fromJson(result, cvbType);
        assertEquals(base.status,0);  
	}
	
    /**
     * Waits 3 s for navigation to settle, then reports whether TabNewAct is on top, with a toast
     * either way.
     */
    public boolean isTabAct(){
        // 进入 TabAct
        show("进入Tab页面");
        solo.sleep(3000);
        if(solo.getCurrentActivity().getClass().equals(TabNewAct.class)){
        	show("当前已经是TabAct了");
        	return true;
        }else {
        	show("当前不是TabAct");
        	return false;
        }
	}
    
    
	public void login(){
        // Waits 8 s for the first screen; the login steps run only while SplashAct is still
        // current, and otherwise login does nothing but show a toast.
        solo.sleep(8000);
        if(solo.getCurrentActivity().getClass().equals(SplashAct.class)){
        	show("当前是登录页");
            solo.sleep(1000);
            // The account is registered before logging in, so the login below has an account to
            // use. The task is made on the main thread, which starts it once it is made.
            getInstrumentation().runOnMainSync(new Runnable() {
                public void run() {
                    IApplication.self.test.registerUser("serve_user", mobile, psw);
                }
            });
            solo.sleep(3000);
            show("点击登录");
            solo.clickOnView(solo.getView(R.id.btn_login));
            solo.sleep(2000);
            show("手动添上账号密码");
            // Edit texts are addressed by index: field 0 takes the account (mobile) and field 1
            // the password.
            solo.clearEditText(0);
            solo.clearEditText(1);
            solo.enterText(solo.getEditText(0), mobile);
            solo.enterText(solo.getEditText(1), psw);
            solo.sleep(1000);
            // The form opened by btn_login is submitted by clicking the text "登录".
            solo.clickOnText("登录");
            solo.sleep(1000);
            // The guide step is reached only on this path; an InterruptedException is printed so
            // the test goes on.
            try {
				guide();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }else{
        	show("当前不是SplashAct");
        }
	}
	
	private void guide() throws InterruptedException{
        // Acts only when GuideAct follows the login: four clicks on the view pager 800 ms apart,
        // then a 2 s wait for the next screen.
        if(solo.getCurrentActivity().getClass().equals(GuideAct.class)){
        	for(int i = 0; i < 4; i++){
        		solo.clickOnView(solo.getView(R.id.viewpager));
        		Thread.sleep(800);
        	}
        	Thread.sleep(2000);
        }
	}
	
	public void logout(){
        solo.sleep(5000);
        if(solo.getCurrentActivity().getClass().equals(TabNewAct.class)){
        	show("当前是TabAct");
        	
        	// tabItemView04 is long-clicked, clicked, then long-clicked again before the "设置" text
        	// is clicked.
        	solo.clickLongOnView(solo.getView(R.id.tabItemView04));
            show("logout 当前是TabAct");
            solo.clickOnView(solo.getView(R.id.tabItemView04));
            show("当前是TabAct -4");
            solo.sleep(1000);
            solo.clickLongOnView(solo.getView(R.id.tabItemView04));
            
            solo.sleep(2000);
            solo.clickOnText("设置");
            solo.sleep(1000);
            // 点击退出按钮
            solo.clickOnButton("注销当前帐号");
            solo.sleep(1000);
            solo.clickOnButton("是");
            solo.sleep(1000);
            solo.sleep(1000);
            // After "注销当前帐号" is confirmed with "是", SplashAct must be current, or the test fails
            // with the message given.
            solo.assertCurrentActivity("登录失败", SplashAct.class);
            solo.sleep(1000);
        }else{
        	show("当前不是TabAct");
        }
	}

}
