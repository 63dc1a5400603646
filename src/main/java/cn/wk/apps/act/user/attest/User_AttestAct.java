/*
 * Hosts a ViewPager whose first page is always the self-verification fragment. The second page
 * depends on the verify_type intent extra: invest, resource, brand or routine. Every page shares
 * the header's right text view. The radio tabs and the pager keep each other in step, and
 * selecting a tab makes the visible page recompute whether that shared action should show. The
 * attest button opens the editing activity that matches verify_type and closes this screen.
 */
package cn.wk.apps.act.user.attest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.OnClick;

import cn.telravio.appserver.R;
import cn.wk.apps.account.attest.Attest_BrandAct;
import cn.wk.apps.account.attest.Attest_CapitalAct;
import cn.wk.apps.account.attest.Attest_ResourceAct;
import cn.wk.apps.account.attest.Attest_ShiwuAct;
import cn.wk.libs4a.WKBaseFragmentActivity;
import cn.wk.libs4a.view.WKHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:<br>
 * 各个认证栏目的总容器
 */
public class User_AttestAct extends WKBaseFragmentActivity {
    private ViewPager lay_content_container;
    private RadioGroup radiogroup;

    private FragmentManager mFragmentManager;
    FragmentPagerAdapter adapter;
    /**
     * Read from the intent in init. It decides the second page, which fragment the second tab
     * refreshes, and which activity the button opens.
     */
    private String verify_type = "";
    private int curPosition = 0;

    /**
     * Only selfFragment and the fragment matching verify_type are created; the rest stay null.
     */
    FragmentAttestSelf selfFragment = null;
    FragmentCapital capitalFragment = null;
    FragmentResource resourceFragment = null;
    FragmentBrand brandFragment = null;
    FragmentShiWu shiwuFragment = null;
    /**
     * Page order: index 0 is the self page, and index 1 is the type-specific page when verify_type
     * matched one of the four values.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.h_user_attest_act;
    }

    /**
     * init() builds the pages anew around this header's label, so the ones saved before a
     * recreation are not restored: the system could not create them without that label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void init() {
        lay_content_container = (ViewPager) findViewById(R.id.lay_content_container);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        WKHeader header = (WKHeader) findViewById(R.id.header);
        // The same header view goes to every page so that each can show or hide the submit action.
        TextView rightText = (TextView) header.getRightTxt();
        selfFragment = new FragmentAttestSelf(rightText);
        fragments.add(selfFragment);
        verify_type = getIntent().getStringExtra("verify_type");
        // A value matching none of the four types leaves only the self page.
        if (verify_type.equals("InvestUserVerify")) {
            capitalFragment = new FragmentCapital(rightText);
            fragments.add(capitalFragment);

        } else if (verify_type.equals("ResourceUserVerify")) {
            resourceFragment = new FragmentResource(rightText);
            fragments.add(resourceFragment);

        } else if (verify_type.equals("BrandUserVerify")) {
            brandFragment = new FragmentBrand(rightText);
            fragments.add(brandFragment);
        } else if (verify_type.equals("RoutineUserVerify")) {
            shiwuFragment = new FragmentShiWu(rightText);
            fragments.add(shiwuFragment);
        }

        FragmentManager manager = getSupportFragmentManager();
        // The adapter serves the prebuilt instances by index, so page order is the order of the
        // fragments list.
        adapter = new FragmentPagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        lay_content_container.setAdapter(adapter);
        lay_content_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Checking the matching radio fires the group listener below, so swiping also
                // refreshes the page's header action.
                if (position == 0) {
                    RadioButton rb = (RadioButton) findViewById(R.id.textView_tab1);
                    rb.setChecked(true);
                } else if (position == 1) {
                    RadioButton rb2 = (RadioButton) findViewById(R.id.textView_tab2);
                    rb2.setChecked(true);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.textView_tab1:
                        lay_content_container.setCurrentItem(0);
                        // The self page exposes checkClickable instead of setClickable for the
                        // same refresh.
                        selfFragment.checkClickable();
                        break;
                    case R.id.textView_tab2:
                        lay_content_container.setCurrentItem(1);
                        // The branch mirrors the one in init, so it calls the one fragment that
                        // was created for this type.
                        if (verify_type.equals("InvestUserVerify")) {
                            capitalFragment.setClickable();
                        } else if (verify_type.equals("ResourceUserVerify")) {
                            resourceFragment.setClickable();
                        } else if (verify_type.equals("BrandUserVerify")) {
                            brandFragment.setClickable();
                        } else if (verify_type.equals("RoutineUserVerify")) {
                            shiwuFragment.setClickable();

                        }
                        break;
                }


            }

        });
    }

    /**
     * Opens the editing activity for verify_type with if_patch set to true and finishes this
     * screen. For an unknown type intent stays null and the tap does nothing.
     */
    @OnClick(R.id.user_attestbtn)
    void view_click(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.user_attestbtn:
                if (verify_type.equals("InvestUserVerify")) {
                    intent = new Intent(this, Attest_CapitalAct.class);
                } else if (verify_type.equals("ResourceUserVerify")) {
                    intent = new Intent(this, Attest_ResourceAct.class);
                } else if (verify_type.equals("BrandUserVerify")) {
                    intent = new Intent(this, Attest_BrandAct.class);
                } else if (verify_type.equals("RoutineUserVerify")) {
                    intent = new Intent(this, Attest_ShiwuAct.class);
                }
                if (intent != null) {
                    intent.putExtra("if_patch", true);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
