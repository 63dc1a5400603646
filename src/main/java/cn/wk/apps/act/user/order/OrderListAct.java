package cn.wk.apps.act.user.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.telravio.appserver.R;
import cn.wk.libs4a.view.slidetab.WKSlideTabAct;

import java.util.ArrayList;

public class OrderListAct extends WKSlideTabAct {

    /**
     * One slot per tab title, five in all. initTitleList runs during field initialisation. A slot
     * stays null until getItemView builds that tab's fragment.
     */
    OrderUIUtils[] list = new OrderUIUtils[initTitleList().size()];
    @Override
    public int getLayoutId() {
        return R.layout.h_act_order_list;
    }

    /**
     * getItemView builds the pages anew and keeps them in list, so the ones saved before a
     * recreation are not restored: the system could not create them without their index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }

    @Override
    public void init() {
        super.init();
        this.setTabTextColorSelected(getResources().getColor(R.color.color_style));
        this.setTabTextStyle(0);
        this.setIndicatorHeight(5);
        this.setTabTextSizeSelected(15);
        this.setLinesHave(false);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the selected tab's list. A tab not built yet (the one chosen by the
                // state extra below) loads its list when it resumes.
                OrderUIUtils u =  list[position];
                if (u != null && u.listUtils != null) {
                    u.listUtils.updateData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The "state" extra is optional: the user centre opens this screen without it.
        String state = getIntent().getStringExtra("state");
        if("serve_booking".equals(state)){
            // Index 1 is the "待确认" tab and index 4 is "已取消", matching initTitleList's order.
            pager.setCurrentItem(1);
        }else if("serve_cancel".equals(state)){
            pager.setCurrentItem(4);
        }
    }

    @Override
    public Fragment getItemView(int idx) {
        list[idx] = OrderUIUtils.newInstance(idx);
        return list[idx];
    }

    @Override
    public ArrayList<String> initTitleList() {
        ArrayList<String> target_list = new ArrayList<String>();
        // Tab order defines the indices used by init and by the list array.
        target_list.add("全部");
        target_list.add("待确认");
        target_list.add("已接受");
        target_list.add("已完成");
        target_list.add("已取消");
        return target_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment references once the activity is destroyed.
        if(list!=null){
            for(int i=0;i<list.length;i++){
                list[i]=null;
            }
        }
    }
}
