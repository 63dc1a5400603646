/*
 * Login screen: the phone and password inputs drive checkCanNext, which enables the login button
 * only when both pass the RegUtils checks. A login tap copies the inputs into tel and pass and
 * runs GetLoginTask, whose reply either stores the login data and opens the next screen or shows
 * the server's message. Other buttons open registration, open password recovery, or fetch the user
 * licence page and show it in a full-screen popup. The background image is decoded from assets at
 * a sample size chosen from the screen size.
 */
package cn.wk.apps.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.telravio.app.wklib4a.utils.KeyInputUtil;
import cn.telravio.app.wklib4a.utils.RegUtils;
import cn.telravio.app.wklib4a.utils.WKMobileInputAndXUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.TestConstants;
import cn.wk.apps.account.beans.LoginBean;
import cn.wk.apps.account.beans.PageBean;
import cn.wk.apps.act.GuideAct;
import cn.wk.apps.act.SplashAct;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.customview.ImageEditView;
import cn.wk.apps.tab.TabNewAct;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class LoginAct extends BaseActivity{

	@Override
	public int getLayoutId() {
		return R.layout.h_act_account_login;
	}
	@Bind(R.id.login_phone) ImageEditView phone;
	@Bind(R.id.login_pwd) ImageEditView pwd;
	@Bind(R.id.loginbtn) TextView loginButton;
	@Bind(R.id.imageView_close) ImageView imageView_close;

	@Override
	public void initLayoutView() {
		if(TestConstants.testData){
		}
		// Runs once before any typing, so the button starts disabled unless both fields already
		// hold valid values.
		checkCanNext();
		phone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		pwd.getEditText().addTextChangedListener(mTextWatcher);
		setBackGround((ImageView) findViewById(R.id.img_bg), "h_register_bg.png");
		// The phone field reports its changes through this callback rather than through
		// mTextWatcher, so edits to either input end in checkCanNext.
		new WKMobileInputAndXUtils().init(phone.getEditText(), imageView_close, new WKMobileInputAndXUtils.TextChangeLister() {
			@Override
			public void txtChange() {
				checkCanNext();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		new KeyInputUtil(phone.getEditText()).init();
	}

	/**
	 * 文本框处理
	 */
	TextWatcher mTextWatcher = new TextWatcher(){
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count){
			checkCanNext();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		@Override
		public void afterTextChanged(Editable s){}
	};

	/**
	 * Both the phone and the password must match their RegUtils patterns; if either fails, the
	 * button is disabled.
	 */
	private boolean checkCanNext(){
		boolean isMobileNO = RegUtils.isMobileNO(phone.getText());
		boolean isPassWord = RegUtils.isPassWord(pwd.getText());
		if(isMobileNO && isPassWord){
			loginButton.setEnabled(true);
			return true;
		}else{
			loginButton.setEnabled(false);
			return false;
		}
	}

	@OnClick({R.id.loginbtn, R.id.btn_register, R.id.btn_xieyi, R.id.textView_forget})
	void view_click(View v){
		switch(v.getId()){
		case R.id.loginbtn:
			loginAction();
			break;
		case R.id.btn_register:
			Intent intent = new Intent(ctx, ActRegister.class);
			startActivity(intent);
			break;
		case R.id.btn_xieyi:
			// The licence page is fetched again on each tap; the popup appears from
			// GetPagesTask.doOnPostExecute once the reply is parsed.
			new GetPagesTask(ctx);
			break;
		case R.id.textView_forget:
			startActivity(new Intent(ctx,ActFindPwd1.class));
			break;
		}
	}

	private void loginAction(){
		// tel is trimmed but pass is kept as typed; GetLoginTask reads both fields in
		// doInBackground, so they must be set before the task is created.
		tel = phone.getText().trim();
		pass = pwd.getText();
		if (TextUtils.isEmpty(phone.getText())) {
			WKApplication.showToast("请输入账号");
			return;
		}
		if (TextUtils.isEmpty(pwd.getText())) {
			WKApplication.showToast("请输入密码");
			return;
		}
		new GetLoginTask(ctx);
	}
	private String tel;
	private String pass;
	@SuppressWarnings("deprecation")
	private PopupWindow popSelection;
	
	/**
	 * Builds the popup from the library layout and renders page.content as HTML; popSelection
	 * keeps the window so that tapping the back area can dismiss it and drop the reference.
	 */
	private void showPageInfo(PageBean.Page page){
		View sView  = View.inflate(ctx, cn.wk.libs4a.R.layout.page_lay, null);
		
		final TextView tv_content = (TextView) sView.findViewById(cn.wk.libs4a.R.id.textView_content);
		TextView tv_title = (TextView) sView.findViewById(cn.wk.libs4a.R.id.textView_title);
		tv_title.setText(page.title);
		tv_content.setText(Html.fromHtml(page.content));
		
		RelativeLayout kbox = (RelativeLayout) sView.findViewById(R.id.click_back);
		kbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popSelection.dismiss();
				popSelection = null;
			}
		});
		popSelection = new PopupWindow(sView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popSelection.setBackgroundDrawable(new BitmapDrawable());  // 要为popWindow设置一个背景才有效
		popSelection.setOutsideTouchable(true);  // 设置popupWindow外部可点击
		popSelection.setFocusable(true);  // 设置popWindow可获得焦点
		popSelection.showAtLocation(this.getRootView(), Gravity.CENTER, 0, 0);
	}

	class GetPagesTask extends WKAsyncTaskPro{
		public GetPagesTask(Context ctx){
			super(ctx);
		}
		@Override
		protected String doInBackground(boolean... params){
			// Requests the page named serve_user_license and hands the raw reply text to
			// doOnPostExecute.
			String page = app().net.pages("serve_user_license");
			return page;
		}
		@Override
		protected void doOnPostExecute(String result,final boolean isLocal){
			
			Type cvbType = new TypeToken<BaseBean<PageBean>>(){}.getType();
			Gson gson = new Gson();
			BaseBean<PageBean> base;
			
			base = gson.fromJson(result, cvbType);
			// status 0 marks success; any other value shows the failure toast without opening the
			// popup.
			if(base.status == 0){
				showPageInfo(base.data.page);
			}else{
				IApplication.showToast("获取协议失败");
			}
		}
	}

	class GetLoginTask extends WKAsyncTaskPro{
		public GetLoginTask(Context ctx){
			super(ctx);
		}
		@Override
		protected String doInBackground(boolean... params){
			// Concatenating with an empty string turns each field into a String for the request,
			// which gives the text null if a field was never set.
			return app().net.login(""+tel, ""+pass);
		}
		@Override
		protected void doOnPostExecute(final String result,final boolean isLocal){
			try{
				Type cvbType = new TypeToken<BaseBean<LoginBean>>(){}.getType();
				Gson gson = new Gson();
				BaseBean<LoginBean> base = gson.fromJson(result, cvbType);
				// On success the raw reply is stored as the login data, then GuideAct opens on a
				// first start and TabNewAct otherwise.
				if(base.status == 0){
					app().setLoginBean(result);
					if (app().isFirstOpen()) {
						startActivity(new Intent(ctx, GuideAct.class));
					} else {
						startActivity(new Intent(LoginAct.this, TabNewAct.class));
					}
					// Closes any SplashAct still tracked in app().mList before this screen
					// finishes, so Back after login returns to neither the splash nor the login
					// screen.
					for (Activity activity : app().mList) {
						if (activity instanceof SplashAct) {
							activity.finish();
						}
					}
					finish();
				}else{
					IApplication.toast(base.message, -1);
				}
			}catch(Exception e){
				e.printStackTrace();
				IApplication.toast("登录失败", -1);
			}
		}
	}

	private void setBackGround(ImageView itemView, String res) {
		Options bmpFactoryOptions = new Options();
		bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		bmpFactoryOptions.inPurgeable = true;
		bmpFactoryOptions.inInputShareable = true;
		// The sample size comes from a separate bounds-only pass over the same asset, so the file
		// is opened twice.
		bmpFactoryOptions.inSampleSize = getScale(res);
		Bitmap imageBG = null;
		// The asset is read through the class loader under the assets/ path; if decoding fails,
		// imageBG stays null and that null is set on the view.
		try (InputStream in = getClass()
				.getClassLoader().getResourceAsStream("assets/" + res)) {
			imageBG = BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
		} catch (IOException e) {
			e.printStackTrace();
		}
		itemView.setImageBitmap(imageBG);
	}

	// 获取图片经过多少比例之后的大小适合屏幕
	private int getScale(String name) {
		// 获得屏幕的高宽像素尺寸
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		currentDisplay.getSize(point);
		int dw = point.x;
		int dh = point.y;

		/*
		 * BitmapFactory.Options类允许你在构建图片过程中可以指定几种类型的数据.
		 * inJustDecodeBounds用来判断图片的宽与高,而不需要去申请内存
		 */
		Options bmpOptions = new Options();
		bmpOptions.inJustDecodeBounds = true;
		try (InputStream boundsIn = getClass().getClassLoader().getResourceAsStream("assets/" + name)) {
			BitmapFactory.decodeStream(boundsIn, null, bmpOptions);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("wj", "bmpWidth : "+bmpOptions.outWidth+" bmpHeight : "+bmpOptions.outHeight);
		// Integer division per axis: a 2160x3840 image on a 1080x1920 screen gives 2 and 2, so the
		// sample size is 2. An image smaller than the screen gives 0, which BitmapFactory treats
		// as 1, meaning full size.
		int xScale = bmpOptions.outWidth / dw; // x轴需要缩放比例
		int yScale = bmpOptions.outHeight / dh;

		bmpOptions.inJustDecodeBounds = false; // 设置false代表需要申请内存
		// The larger of the two ratios is used, so the axis that overshoots the screen most
		// decides the reduction.
		return xScale > yScale ? xScale : yScale;
	}
}
