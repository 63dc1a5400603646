/*
 * Test that logs in, opens service management from the fourth tab and checks that the fee field
 * keeps a saved value. The value switches between "1.0" and "2.0" on each run, so every run writes
 * a change, and the screen is reopened to read the value back.
 */
package cn.wk.apps.test;

import android.widget.EditText;

import cn.telravio.appserver.R;
import cn.wk.apps.act.user.finance.ServiceManageAct;
import cn.wk.apps.tab.TabNewAct;

public class TestUserFuwuguanli extends MyInstrumentationTestCase {
	
	public void testUdpateUserFuwuguanli(){
		show("开始测试 - 更改服务管理信息");
		login();
		
        if(solo.getCurrentActivity().getClass().equals(TabNewAct.class)){
            show("当前是APP主页面");
            solo.clickLongOnView(solo.getView(R.id.tabItemView04));
            solo.sleep(1000);
            show("跳转到我的页面");
            solo.sleep(1000);
            
            show("跳转到服务管理的页面");
            solo.clickOnView(solo.getView(R.id.button_manager));
            solo.sleep(1000);
            
            // The steps run only if button_manager led to ServiceManageAct; otherwise the test
            // ends without failing.
            if(solo.getCurrentActivity().getClass().equals(ServiceManageAct.class)){
            	solo.clickOnView(solo.getView(R.id.knowserve_btn));
            	show("这是了解服务界面");
            	solo.sleep(2000);
            	// goBack leaves the screen opened by knowserve_btn and returns to the form.
            	solo.goBack();
            	
            	EditText et = (EditText) solo.getView(R.id.et_shoufei);
            	String old = et.getText().toString();
            	// A value ending in "1.0" (also "11.0") becomes "2.0"; anything else, including an
            	// empty field, becomes "1.0".
            	if(old!=null&&old.endsWith("1.0")){
            		old = "2.0";
            	}else{
            		old = "1.0";
            	}
            	solo.clearEditText(et);
        		solo.enterText(et , old);
        		solo.sleep(3000);
            	solo.clickOnText("保存");
            	
            	solo.sleep(2000);
            	solo.goBack();
            	solo.sleep(1000);
            	
            	show("修改成功，再次进入，看是否保存成功");
            	solo.clickOnView(solo.getView(R.id.button_manager));
            	solo.sleep(2000);
                et = (EditText) solo.getView(R.id.et_shoufei);
                String newNum = et.getText().toString();
                // old still holds the value that was entered before saving, and it is compared
                // with et_shoufei looked up again after reopening the screen.
                assertEquals("判断是否修改成功", old , newNum);
                show("刚才的修改已经保存成功");
            }
        }else{
        	show("当前不是TabNewAct");
        }
	}
	
}
