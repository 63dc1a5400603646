/*
 * Test that logs in, opens the balance screen, counts the withdrawal records and, if the balance
 * allows it, withdraws the minimum and checks that the record list grew by exactly one. The
 * balance fields enable and min and the record list are read directly from the activity objects
 * rather than from the screen.
 */
package cn.wk.apps.test;

import cn.telravio.appserver.R;
import cn.wk.apps.act.user.finance.FinanceListAct;
import cn.wk.apps.act.user.finance.FinanceMainAct;
import cn.wk.apps.tab.TabNewAct;

public class TestUserTixian extends MyInstrumentationTestCase {

	public void testTixian(){
		show("开始测试 - 测试提现");
        login();
        if(solo.getCurrentActivity().getClass().equals(TabNewAct.class)){
            show("当前是TabNewAct");
            
            solo.clickLongOnView(solo.getView(R.id.tabItemView04));
            solo.sleep(1000);
            
            solo.clickOnView(solo.getView(R.id.button_withdraw));
            solo.sleep(1000);
            
            // 进入账户余额页面
            if(solo.getCurrentActivity().getClass().equals(FinanceMainAct.class)){
            	solo.sleep(3000);
            	// The reference is kept so enable and min can still be read after returning from
            	// the record list.
            	FinanceMainAct act = (FinanceMainAct) solo.getCurrentActivity();
            	solo.sleep(1000);
            	
    			// 点击查看提现记录按钮
            	solo.clickOnView(solo.getView(R.id.btn_tx_jilu));
            	solo.sleep(1000);
    			FinanceListAct listAct = (FinanceListAct)solo.getCurrentActivity();
    			// Reads the size of the list the record activity has loaded; loading gets only the
    			// waits above.
    			int len = listAct.listUtils.list.size();
    			show("提现列表长度＝" + len);
    			solo.sleep(1000);
    			solo.goBack();
            	solo.sleep(1000);
    			
    			// 检测余额是否可以提现，如果可以再检测即可
    			if(act.enable>=act.min){
    				show("账户余额："+ act.enable+"，可以提现");
    				// 提现最低金额
    				solo.clickOnView(solo.getView(R.id.btn_tx));
    				solo.sleep(2000);
    				
    				// Field 0 takes the amount min and field 1 the fixed "000000".
    				solo.enterText(solo.getEditText(0), ""+act.min);
    				solo.enterText(solo.getEditText(1), "000000");
    				
    				solo.clickOnView(solo.getView(R.id.btn_tixian));
    				solo.sleep(3000);
    				solo.goBack();
    				
    				// 再次检测提现记录列表应该增加一条
    				solo.sleep(1000);
    				solo.clickOnView(solo.getView(R.id.btn_tx_jilu));;
    				solo.sleep(2000);
        			FinanceListAct  listAct1 = (FinanceListAct)solo.getCurrentActivity();
        			int newLen = listAct1.listUtils.list.size();
        			show("提现前列表长度："+len+" "+"现在列表长度="+newLen);
        			
            		boolean  rect = false;
            		// For example, len 3 and newLen 4 passes, while any other newLen fails the
            		// assertion.
            		if(newLen==len+1){
                    	rect = true;
                	}
            		assertEquals(true, rect);
    			}
            }
            
        }else{
        	show("当前不是TabNewAct");
        }
	}
}
