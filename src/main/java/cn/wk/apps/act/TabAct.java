package cn.wk.apps.act;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.home.HomeAct;
import cn.wk.apps.act.plan.TabPlansAct;
import cn.wk.apps.act.task.UnreadNotiTask;
import cn.wk.apps.act.user.TabUserAct;

import com.umeng.analytics.MobclickAgent;

/**
 * Hosts three tabs (Home, Plans, User) switched through the radio group. The radio group also
 * drives the icon and text highlight.
 */
public class TabAct extends TabActivity {
	/**
	 * Set in onCreate, so it always refers to the most recently created instance.
	 */
	public static TabAct self = null;
	private TabHost tabHost;
	private ImageView[] tabImg;
	private TextView[] tabTxt;
	private int[] imgIds;
	private int[] imgSelectedIds;

	/** ******未读消息提示********** */
	private long lastClickTime = 0;

	/** **********连续点击问题******** */
	private View clickView;
	/**
	 * Each tab change makes clickView clickable. This message turns it back off 100 ms later.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			clickView.setClickable(false);
			return false;
		}
	});

	private ImageView tab_img_1;
	private ImageView tab_img_2;
	private ImageView tab_img_5;
	private TextView tab_txt_1;
	private TextView tab_txt_2;
	private TextView tab_txt_5;
	private TextView tab_msg;

	public IApplication app() {
		return (IApplication) getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.h_act_tab);
		self = this;

		tab_msg = (TextView) super.findViewById(R.id.tab_msgnum);

		tabHost = getTabHost(); // The activity TabHost

		Intent intent;
		TabHost.TabSpec spec; // Reusable TabSpec for each tab

		// Create an Intent to launch an Activity for the tab (to be reused)

		intent = new Intent().setClass(this, HomeAct.class);
		// These tags must match the ones used in setCurrentTabByTag below.
		spec = tabHost.newTabSpec("TabShiXiangAct").setIndicator("TabShiXiangAct").setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, TabPlansAct.class);
		spec = tabHost.newTabSpec("TabPlanAct").setIndicator("TabPlanAct").setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, TabUserAct.class);
		spec = tabHost.newTabSpec("TabUserAct").setIndicator("TabUserAct").setContent(intent);
		tabHost.addTab(spec);

		// 这里设置默认选择的Tab索引
		tabHost.setCurrentTab(0);

		clickView = findViewById(R.id.clickView);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.tab_rg_menu);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				checkCanUpateUnradMsg();

				clickView.setClickable(true);
				handler.sendMessageDelayed(new Message(), 100);
				switch (checkedId) {
				case R.id.tab_rb_0:
					tabHost.setCurrentTabByTag("TabShiXiangAct");
					clickTabBtn(0);
					break;
				case R.id.tab_rb_1:
					tabHost.setCurrentTabByTag("TabPlanAct");
					clickTabBtn(1);
					break;
				case R.id.tab_rb_2:
					tabHost.setCurrentTabByTag("TabUserAct");
					clickTabBtn(2);
					break;
				}
			}
		});

		tab_txt_1 = (TextView) findViewById(R.id.tab_txt_1);
		tab_txt_2 = (TextView) findViewById(R.id.tab_txt_2);
		tab_txt_5 = (TextView) findViewById(R.id.tab_txt_5);
		tab_img_1 = (ImageView) findViewById(R.id.tab_img_1);
		tab_img_2 = (ImageView) findViewById(R.id.tab_img_2);
		tab_img_5 = (ImageView) findViewById(R.id.tab_img_5);

		// The four arrays are index-aligned: position i in each one is tab i. All must have the
		// same length as tabImg.
		tabImg = new ImageView[] { tab_img_1, tab_img_2, tab_img_5 };
		tabTxt = new TextView[] { tab_txt_1, tab_txt_2, tab_txt_5 };

		imgIds = new int[] { cn.wk.libs4a.R.drawable.tab1, cn.wk.libs4a.R.drawable.tab2, cn.wk.libs4a.R.drawable.tab4 };

		imgSelectedIds = new int[] { cn.wk.libs4a.R.drawable.tab1_selected, cn.wk.libs4a.R.drawable.tab2_selected,
				cn.wk.libs4a.R.drawable.tab4_selected };

		// 这里设置默认选择的Tab索引
		clickTabBtn(0);
		updateUnreadMsg();
	}

	/**
	 * Refreshes the unread count only when more than 10 s passed since the previous tab change.
	 * For example, changes at 0 s, 8 s and 19 s refresh at 0 s and 19 s.
	 */
	private void checkCanUpateUnradMsg() {
		long curTime = System.currentTimeMillis();
		if ((curTime - lastClickTime) > 10000) {
			updateUnreadMsg();
		}
		lastClickTime = curTime;
	}

	private void clickTabBtn(int index) {
		for (int i = 0; i < tabImg.length; i++) {

			if (i == index) {
				tabImg[i].setImageResource(imgSelectedIds[i]);
				tabTxt[i].setTextColor(getResources().getColor(R.color.color_style));
			} else {
				tabImg[i].setImageResource(imgIds[i]);
				tabTxt[i].setTextColor(getResources().getColor(R.color.tab_btn_txt));
			}
		}
	}

	private boolean isExit;

	/**
	 * Back-key presses never reach super, so Back does not finish the activity. exit() handles
	 * them instead.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				exit();
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void updateUnreadMsg() {
		// 这里获取unread统一从app实时拿

		new UnreadNotiTask(this, new UnreadNotiTask.UpdateUnreadNoti() {
			@Override
			public void update() {
				// A count of 0 hides the badge but keeps its space, since INVISIBLE is used rather
				// than GONE.
				tab_msg.setVisibility(app().unreadMsg == 0 ? View.INVISIBLE : View.VISIBLE);
				tab_msg.setText(app().unreadMsg + "");
			}
		});
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * The first Back press arms isExit and mHandler clears it 2000 ms later. A second press inside
	 * that window goes to the home screen, calls onKillProcess and ends the process.
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			IApplication.showToast("再按一次退出程序");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			MobclickAgent.onKillProcess(this);
			System.exit(0);
		}
	}

	/**
	 * Only positions 0 and 1 check a radio button, which also fires the change listener. Other
	 * positions update only the tab and its highlight.
	 */
	public void setTab(int position) {
		try {
			tabHost.setCurrentTab(position);
			if (position == 0) {
				((RadioButton) findViewById(R.id.tab_rb_0)).setChecked(true);
			} else if (position == 1) {
				((RadioButton) findViewById(R.id.tab_rb_1)).setChecked(true);
			}
			clickTabBtn(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, not only at creation.
		app().initApp(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
