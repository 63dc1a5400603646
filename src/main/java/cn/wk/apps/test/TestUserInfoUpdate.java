/*
 * Test that logs in, opens the user-update screen from the fourth tab, changes the nickname and
 * checks that the name shown after saving matches the entered value.
 */
package cn.wk.apps.test;

import android.widget.EditText;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.act.user.UserUpdateAct;
import cn.wk.apps.tab.TabNewAct;

public class TestUserInfoUpdate extends MyInstrumentationTestCase {

	/**
	 * 测试更改用户名
	 */
	public void testUdpateUserName(){
		show("开始测试 - 更改用户名");
		login();
		
        // If login does not reach TabNewAct, the test only shows a toast and passes.
        if(solo.getCurrentActivity().getClass().equals(TabNewAct.class)){
            show("当前是APP主页面");
            solo.clickLongOnView(solo.getView(R.id.tabItemView04));
            solo.sleep(1000);
            show("跳转到用户页");
            solo.sleep(1000);
            solo.clickOnView(solo.getView(R.id.user_update));
            solo.sleep(1000);

            // The edit steps run only when user_update opened UserUpdateAct.
            if(solo.getCurrentActivity().getClass().equals(UserUpdateAct.class)){
            	show("当前是修改用户信息页面");
                EditText et = (EditText) solo.getView(R.id.et_nickname);
                String old = et.getText().toString();
                // Adds or removes ".new" so runs alternate, e.g. "abc" → "abc.new" → "abc".
                // Only the trailing ".new" is stripped.
                if(old!=null&&old.endsWith(".new")){
                	old = old.substring(0, old.length() - ".new".length());
                }else{
                	old = old+".new";
                }
                
            	solo.sleep(3000);
            	solo.clearEditText(et);
        		solo.enterText(et , old);
            	solo.clickOnText("保存");
            	solo.sleep(3000);
            	
            	// center_name is looked up on whatever screen is current after the 3 s wait, so
            	// saving has to lead back to a screen that shows it.
            	TextView name = (TextView) solo.getView(R.id.center_name);
            	String newName = name.getText().toString();
            	show("判断外面的页面中，用户名已经修改成功");
            	assertEquals(newName,old);
            }
        }else{
        	show("当前不是TabNewAct");
        }
	}
	
}
