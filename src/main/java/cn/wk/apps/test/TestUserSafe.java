/*
 * Test that logs in, opens account security and runs three flows through index-based input: a
 * password change confirmed with a verification code, a switch of the bound mobile to a fixed
 * number, and a switch back to the mobile read before any change. Each code step enters
 * IApplication.lastCode, read after a wait of one to three seconds, so the flows rely on that
 * field holding the latest code. The new password equals the base class psw, so the credentials
 * that login types stay valid. Nothing is asserted; the test fails only if a step throws.
 */
package cn.wk.apps.test;

import android.widget.EditText;

import cn.telravio.appserver.R;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.user.setting.UserSafeAct;
import cn.wk.apps.tab.TabNewAct;

public class TestUserSafe extends MyInstrumentationTestCase {
	
	
	public void testUserSetting(){
		show("开始测试 － 账户安全相关");
		login();
        if(solo.getCurrentActivity().getClass().equals(TabNewAct.class)){
            show("当前是 APP主页面");
            solo.clickLongOnView(solo.getView(R.id.tabItemView04));
            solo.sleep(1000);
            show("跳转到 我的页面");
            solo.sleep(1000);
            
            show("跳转到 账户安全");
            solo.clickOnView(solo.getView(R.id.btn_xiugai));
            solo.sleep(1000);
            
            if(solo.getCurrentActivity().getClass().equals(UserSafeAct.class)){
            	show("当前是 账户安全 界面");
            	solo.sleep(2000);
            	// Same value as psw in the base class, so later logins still match.
            	String newPsw = "111111";
            	// Read before any change, so the last flow can restore it.
            	String mobile = IApplication.self.user_mobile;
            	String newMobile = "13200012345";

            	
            	// 修改密码
            	solo.clickOnView(solo.getView(R.id.safe_modify_psw));
            	show("测试 修改密码");
            	solo.sleep(1000);
            	
            	// 获取验证码
            	solo.clickOnView(solo.getView(R.id.find_get_codebtn));
            	// The 3 s wait gives the code request time before lastCode is read.
            	solo.sleep(3000);
            	
            	EditText et1 = (EditText) solo.getView(R.id.find_code);
            	solo.enterText(et1 , IApplication.lastCode);
            	show("填上验证码");
            	
            	solo.clickOnView(solo.getView(R.id.button_next));
            	solo.sleep(3000);
            	
            	// 找回密码 修改密码
            	solo.enterText(0, newPsw);
            	solo.enterText(1, newPsw);
            	solo.clickOnButton(0);
            	
            	
            	// 换绑定手机号
            	solo.clickOnView(solo.getView(R.id.safe_modify_phone));
            	show("测试 更换绑定手机号");
            	solo.sleep(2000);

            	// 填上新密码
            	solo.enterText(0, newPsw);
            	solo.sleep(1000);
            	
            	solo.clickOnButton(0);
            	solo.sleep(1000);
            	solo.enterText(0, newMobile);
            	solo.sleep(1000);

            	solo.clickOnButton(0);
            	solo.sleep(1000);
            	
            	solo.enterText(1, IApplication.lastCode);
            	solo.sleep(1000);
            	
            	solo.clickOnButton(1);
            	solo.sleep(1000);
            	
            	show("更换绑定手机号为 "+newMobile);
            	
            	

               	// 换绑定手机号 还原
            	solo.clickOnView(solo.getView(R.id.safe_modify_phone));
            	show("测试 更换绑定手机号，改回原手机号:"+mobile);
            	solo.sleep(2000);

            	// 填上新密码
            	solo.enterText(0, newPsw);
            	solo.sleep(1000);
            	
            	solo.clickOnButton(0);
            	solo.sleep(1000);
            	solo.enterText(0, mobile);
            	solo.sleep(1000);

            	solo.clickOnButton(0);
            	solo.sleep(1000);
            	
            	solo.enterText(1, IApplication.lastCode);
            	solo.sleep(1000);
            	
            	solo.clickOnButton(1);
            	solo.sleep(1000);
            	
            	show("手机号已经改回："+mobile);
            }
        }else{
        	show("当前不是TabNewAct");
        }
	}

}
