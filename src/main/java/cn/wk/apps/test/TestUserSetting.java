/*
 * Test that logs in, opens settings from the fourth tab and visits feedback, version check, cache
 * clearing and the about screen in that order. It asserts nothing, so it passes whenever no step
 * throws.
 */
package cn.wk.apps.test;

import cn.telravio.app.wklib4a.utils.WKTimeUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.user.setting.UserSettingAct;
import cn.wk.apps.tab.TabNewAct;

public class TestUserSetting extends MyInstrumentationTestCase {
	
	
	public void testUserSetting(){
		show("开始测试 － 设置相关");
		login();
        if(solo.getCurrentActivity().getClass().equals(TabNewAct.class)){
            show("当前是APP主页面");
            solo.clickLongOnView(solo.getView(R.id.tabItemView04));
            solo.sleep(1000);
            show("跳转到我的页面");
            solo.sleep(1000);
            
            show("跳转到 设置界面");
            solo.clickOnView(solo.getView(R.id.btn_genghuan));
            solo.sleep(1000);
            
            // The settings steps run only when btn_genghuan opened UserSettingAct.
            if(solo.getCurrentActivity().getClass().equals(UserSettingAct.class)){
            	show("当前是 设置 界面");
            	solo.sleep(2000);
            	
            	// 意见反馈
            	solo.clickOnView(solo.getView(R.id.setting_feed));
            	solo.sleep(1000);
            	
            	show("当前是 意见反馈 界面");
            	// The feedback text holds the user's mobile and the current time formatted by
            	// WKTimeUtils, so each submission differs.
            	solo.enterText(0, "自动测试的意见反馈 手机号＝"+IApplication.self.user.mobile+" "+WKTimeUtils.getTimeFromLong(System.currentTimeMillis()));
            	solo.clickOnText("提交");
            	
            	solo.sleep(1000);
            	
            	// 版本检测
            	solo.clickOnView(solo.getView(R.id.setting_check));
            	show("版本检测");
            	solo.sleep(1000);
            	
            	// 清除缓存
            	solo.clickOnView(solo.getView(R.id.clean_data));
            	show("清除缓存");
            	solo.sleep(2000);
            	// Button index 1 answers the dialog that clean_data opens.
            	solo.clickOnButton(1);
            	
            	// 关于创业服务器
            	solo.clickOnView(solo.getView(R.id.setting_about));
            	show("关于创业服务器");
            	solo.sleep(1000);
            	
            	// goBack leaves the about screen.
            	solo.goBack();
            	solo.sleep(1000);
            }
        }else{
        	show("当前不是TabNewAct");
        }
	}

}
