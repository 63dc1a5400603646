/*
 * Hosts a two-button switcher that swaps Fragment_Plan and Fragment_Plan_like into one content
 * container. layoutView inflates the layout and takes the activity's support fragment manager.
 * transactionCommit later uses that manager, so layoutView must run first. initView attaches the
 * check listeners and then checks the first button to load the default fragment.
 */
package cn.wk.apps.act.plan;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Bind;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseFragment;
import cn.wk.apps.act.fragment.TabBaseFragment;

public class TabPlanListAct extends TabBaseFragment {
    private View view;
    @Bind(R.id.radioButton1)
    RadioButton radioButton1;
    @Bind(R.id.radioButton2)
    RadioButton radioButton2;
    /**
     * 事务管理
     */
    private FragmentManager mFragmentManager;

    /**
     * 事务
     */
    private FragmentTransaction mFragmentTransaction;

    @Override
    public View layoutView() {
        view = LayoutInflater.from(context).inflate(R.layout.h_tab_planlist, null);
        // The host activity must be a FragmentActivity, otherwise this cast throws.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        return view;
    }

    boolean hideData = false;

    @Override
    public void initView(View view) {
        // When hideData is true only the empty layout is shown and no listeners are attached, so
        // neither fragment is loaded.
        if (hideData) {
            view.findViewById(R.id.linearLayout_empty).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.linearLayout_empty).setVisibility(View.GONE);
            // Both listeners are attached before radioButton1 is checked below, so a change in its
            // check state reaches this listener and loads Fragment_Plan.
            radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the newly checked button acts, so an uncheck event from the other
                    // button commits nothing.
                    if (isChecked) {
                        Fragment_Plan frag01 = new Fragment_Plan();
                        transactionCommit(frag01);
                    }
                }
            });
            radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        Fragment_Plan_like frag02 = new Fragment_Plan_like();
                        transactionCommit(frag02);
                    }
                }
            });
            // 默认展开项目库
            radioButton1.setChecked(true);
        }
    }


    /**
     * Each switch builds a new fragment instance and replaces the container's content;
     * addToBackStack lets Back return to the previous fragment.
     */
    private void transactionCommit(BaseFragment baseFragment) {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.lay_content_container, baseFragment);
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }

}
