/*
 * Runs a two-step sign-up screen. In step 0 the user enters a phone number, password and SMS code.
 * getCodeAction requests the code and starts a 60-second countdown on the button, and the commit
 * button sends the code to the server through verifyCodeTask. When the server accepts it,
 * changeStep(1) switches to the nickname panel. A second commit with the agreement box checked
 * runs userRegisterTask, which saves a login record built from the reply and opens
 * RegisterAttestAct. curStep is the shared state that both registerCommit and the header's back
 * action read to decide what a press means.
 */
package cn.wk.apps.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.telravio.app.wklib4a.utils.KeyInputUtil;
import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.RegUtils;
import cn.telravio.app.wklib4a.utils.T;
import cn.telravio.app.wklib4a.utils.WKMobileInputAndXUtils;
import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.RegisterAttestAct;
import cn.wk.apps.account.beans.LoginBean;
import cn.wk.apps.account.beans.RegisterBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.utils.UploadUtils;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.WKCircleImageView;
import cn.wk.libs4a.view.WKHeader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class ActRegister extends BaseActivity implements View.OnClickListener{
	
	/**
	 * ActRegister$$ViewBinder assigns these fields directly from the same package, so they cannot
	 * be made private.
	 */
	@Bind(R.id.register_tel)                EditText telEdit;
	@Bind ( R.id.register_code)             EditText codeEdit;
	@Bind(	R.id.nickname)                  EditText nickname;
	@Bind(	R.id.textView_code)             TextView getCodeBtn; // 获取验证码按钮
	
	@Bind(	R.id.register_pwd)                EditText pwdEdit; // 密码框
	@Bind( R.id.imageView_close)            ImageView imageView_close;//清除按钮
	@Bind(	R.id.step1)                     LinearLayout linear_step1;//第一步
	@Bind(	R.id.step2)                     LinearLayout linear_step2;//第二步
	@Bind(	R.id.root_view)                 View root_view;
	private Button registerBtn;// 注册按钮
	private WKHeader register_header;// 标题栏
	private CheckBox check;
	private WKCircleImageView avatar_btn;
    private UploadUtils uploadUtils;

	/**
	 * 0 shows the phone, password and code panel, and 1 shows the nickname panel. Only changeStep
	 * sets it to 1, and only the header's back action sets it back to 0.
	 */
	private int curStep = 0;// 步骤0，1
	/**
	 * Holds the code returned by a successful send-code request, and stays empty until then.
	 */
	public String resultCode="";

	Timer timer;//验证码计时
	/**
	 * Set by the avatar upload callback below.
	 */
	String img_id="";


	@Override
	public int getLayoutId() {
		return R.layout.h_act_account_register;
	}

	View.OnFocusChangeListener focus=new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};

	@Override
	public void initLayoutView() {

        linear_step1.setVisibility(View.VISIBLE);
        linear_step2.setVisibility(View.GONE);

        register_header = (WKHeader) super.findViewById(R.id.register_header);
		avatar_btn = (WKCircleImageView) super.findViewById(R.id.avatar_btn);
	    registerBtn=(Button) super.findViewById(R.id.register_commit);
		check=(CheckBox) findViewById(R.id.check);

		// The back action depends on the step. From step 0 it closes the screen. From step 1 it
		// returns to the first panel, hides the agreement row and re-enables the commit button.
		register_header.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(curStep==0){
					finish();
				}else if(curStep==1){
					curStep=0;
					((LinearLayout)findViewById(R.id.check_linear)).setVisibility(View.GONE);
					linear_step1.setVisibility(View.VISIBLE);
					linear_step2.setVisibility(View.INVISIBLE);
					register_header.setTitle("新用户注册");
					registerBtn.setEnabled(true);
				}
			}
		}, null, null);
		
		register_header.setTitle("新用户注册");


        // The callback records the uploaded avatar's id. init attaches the helper to avatar_btn,
        // and onActivityResult below forwards activity results to it.
        uploadUtils=new UploadUtils(ActRegister.this, new UploadUtils.UploadBack() {
            @Override
            public void back(UploadUtils.UploadBean uploadBean) {
                img_id=uploadBean.id;
            }
        });

        uploadUtils.init(avatar_btn,1,false);

		
        telEdit.setOnFocusChangeListener(focus);
        pwdEdit.setOnFocusChangeListener(focus);
        codeEdit.setOnFocusChangeListener(focus);
        
        // Each edit to the phone, password or code field re-runs checkCanNext. In step 0 the
        // commit button is therefore enabled only while all three pass their format checks.
        telEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,int before, int count) {
            	checkCanNext();
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            public void afterTextChanged(Editable s) {

            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,int before, int count) {
            	checkCanNext();
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            public void afterTextChanged(Editable s) {

            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,int before, int count) {
            	checkCanNext();
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            public void afterTextChanged(Editable s) {

            }
        });

        // In step 1 the only requirement for enabling the commit button is a non-empty nickname.
        nickname.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,int before, int count) {
				if(!TextUtils.isEmpty(nickname.getText().toString())){
					registerBtn.setEnabled(true);
				}else{
					registerBtn.setEnabled(false);
				}
            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            public void afterTextChanged(Editable s) {

            }
        });

		setBackGround((ImageView) findViewById(R.id.img_bg), "h_register_bg.png");

		// Changes reported by this helper on the phone field also re-run checkCanNext.
		new WKMobileInputAndXUtils().init(telEdit,imageView_close, new WKMobileInputAndXUtils.TextChangeLister() {
			@Override
			public void txtChange() {
				checkCanNext();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		new KeyInputUtil(telEdit).init();
	}


	
	/**
	 * Enables the commit button and returns true only when the phone, password and code all match
	 * their RegUtils patterns. Otherwise it disables the button and returns false.
	 */
	private boolean checkCanNext(){
		boolean ret = true;
		if(RegUtils.isMobileNO(telEdit.getText().toString()) && RegUtils.isPassWord(pwdEdit.getText().toString())
				&& RegUtils.isVerifyCode(codeEdit.getText().toString())) {
			registerBtn.setEnabled(true);
		}else{
			registerBtn.setEnabled(false);
			ret = false;
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_close:
			telEdit.setText("");
			break;
		case R.id.imageView_look:
			// 144 is TYPE_TEXT_VARIATION_PASSWORD (0x80) OR TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
			// (0x90), the same value the next line sets. Any other type switches the field to
			// visible. 144 switches it back to TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD, which
			// is 1|0x80 = 129.
			if (pwdEdit.getInputType() != (144)) {// 显示密码
				pwdEdit.setInputType((InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
				pwdEdit.setHint("密    码");
			} else { // 隐藏密码
				pwdEdit.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
				pwdEdit.setHint("密  码");

			}
			break;
		case R.id.textView_code:
			getCodeAction();
			break;
		case R.id.register_commit:
			registerCommit();
			break;
		case R.id.textView_xieyi:
			ActProtocol.TYPE = 100;
			startActivity(new Intent(ctx, ActProtocol.class));
			break;
		}
	}

	/**
	 * checkCode returns true when a field is missing, so the code is verified only when the
	 * password and code are both filled in. Step 1 also requires the agreement box to be checked.
	 */
	private void registerCommit(){
		if(curStep==0){
			if (!checkCode()) {
				new verifyCodeTask(ctx);
			}
		}else if(curStep==1){
			if(!check.isChecked()){
				T.showWJ(ctx, "您是否同意用户注册和服务协议？");
			}else{
				new userRegisterTask(ctx);
			}
		}
	}

	/**
	 * 获取验证码，并开启定时器
	 */
	private void getCodeAction(){
		// The countdown starts before the request is sent. If the server rejects the request, the
		// failure branch in getCodeTask calls resetTime so the button can be used again.
		if(!checkMobile()){
			return;
		}
		startTime();
		L.wj("mobile :" + telEdit.getText().toString());
		new getCodeTask(ctx);
	}

	int timeLen = 60;

	/**
	 * Disables the code button and schedules a tick every 1000 ms, with the first tick running at
	 * once. Ticks run on the Timer thread, so each update is posted through runOnUiThread. Trace:
	 * the first tick shows 59s, and the tick that takes timeLen to -1 cancels the timer, about 61
	 * seconds after the start.
	 */
	private void startTime(){
		getCodeBtn.setClickable(false);
		getCodeBtn.setBackgroundResource(R.drawable.icon_code_bg);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						timeLen -- ;
						getCodeBtn.setText(timeLen + "s 重新获取");
						if(timeLen < 0){
							resetTime();
						}
					}
				});
			}
		}, 0, 1* 1000);
	}

	/**
	 * Called when the countdown passes zero or the send request fails. A cancelled java.util.Timer
	 * cannot be rescheduled, so startTime creates a new Timer each time. Restoring 60 here makes
	 * the next countdown start from the top.
	 */
	private void resetTime(){
		timer.cancel();
		getCodeBtn.setClickable(true);
		getCodeBtn.setText("");
		timeLen = 60;
		getCodeBtn.setBackgroundResource(R.drawable.icon_code_done);
	}

	/**
	 * Named for its return value: true means a required field is empty and a message has been
	 * shown, and false means both the password and code are present. Only emptiness is checked
	 * here; checkCanNext checks the formats.
	 */
	private boolean checkCode() {
		boolean isNull =true;
		if ( TextUtils.isEmpty(pwdEdit.getText())){
			WKApplication.showToast("请输入密码");
		}else if(TextUtils.isEmpty(codeEdit.getText().toString())){
			T.showWJ(ctx, "验证码为空");
		}else{
			isNull=false;
		}
		return isNull;
	}



	/**
	 * Emptiness is tested on the untrimmed text, while WKUtils.isTel gets the trimmed text. A
	 * number made only of spaces therefore passes the first test and is then reported as badly
	 * formatted.
	 */
	private boolean checkMobile() {
		boolean ret = false;
		String telText = telEdit.getText().toString().trim();
		if (TextUtils.isEmpty(telEdit.getText())) {
			Toast.makeText(ctx, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
		} else if (!WKUtils.isTel(telText)) {
			Toast.makeText(ctx, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Only step 1 changes curStep and the panels. Step 0 here just hides the agreement row, and
	 * the header's back action does the full return to step 0. The nickname is cleared so the
	 * commit button stays disabled until a new nickname is typed.
	 */
	private void changeStep(int step){
		
		if(step==0){
			((LinearLayout)findViewById(R.id.check_linear)).setVisibility(View.GONE);
		}else if(step==1){
			nickname.setText("");
			((LinearLayout)findViewById(R.id.check_linear)).setVisibility(View.VISIBLE);
			curStep=1;
			linear_step1.setVisibility(View.INVISIBLE);
			linear_step2.setVisibility(View.VISIBLE);
			register_header.setTitle("注册新用户");
			registerBtn.setEnabled(false);
		}
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the upload helper set up on avatar_btn, so it receives the results of the
        // activities it started.
        uploadUtils.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
	 * 设置背景
     */
	private void setBackGround(ImageView itemView, String res){

				// RGB_565 uses two bytes per pixel instead of four. inSampleSize from getScale
				// shrinks the image to roughly the screen size. The image is read through the
				// class loader under the assets/ prefix.
				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				bmpFactoryOptions.inPurgeable = true;
				bmpFactoryOptions.inInputShareable = true;
				bmpFactoryOptions.inSampleSize=getScale(res);
				Bitmap imageBG = null;
				// An IOException raised while closing the stream is ignored. If decoding yields no
				// bitmap, null is passed to the view.
				try (InputStream bgStream = this.getClass().getClassLoader().getResourceAsStream("assets/" + res)) {
					imageBG = BitmapFactory.decodeStream(bgStream, null,
							bmpFactoryOptions);
				} catch (IOException e) {
				}

				itemView.setImageBitmap(imageBG);

	}

    /**
     * Decodes only the image bounds and divides them by the screen size with integer division,
     * then returns the larger ratio. Example: a 2160x3840 image on a 1080x1920 screen gives 2 and
     * 2, so 2. An image smaller than the screen gives 0, which BitmapFactory treats as 1.
     */
    private int getScale(String name) {
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        currentDisplay.getSize(point);
        int dw = point.x;
        int dh = point.y;
    
        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        bmpOptions.inJustDecodeBounds = true;
        try (InputStream boundsStream = this.getClass().getClassLoader().getResourceAsStream("assets/" + name)) {
            BitmapFactory.decodeStream(boundsStream, null, bmpOptions);
        } catch (IOException e) {
        }
        
        Log.e("wj", "bmpWidth : " + bmpOptions.outWidth + " bmpHeight : " +bmpOptions.outHeight);
        int scaleX = bmpOptions.outWidth / dw;
        int scaleY = bmpOptions.outHeight / dh;
        bmpOptions.inJustDecodeBounds = false;
        
        return scaleY >= scaleX ? scaleY : scaleX;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no more ticks post updates to the destroyed activity. timer is
		// null if no code was ever requested.
		if (timer != null) {
			timer.cancel();
		}

	}

    /**
     * Sends the phone, nickname, password, code and avatar id in the background. The avatar id is
     * empty when uploadUtils holds no uploaded bean.
     */
    class userRegisterTask extends WKAsyncTaskPro {
        public userRegisterTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {

			String avatarId="";
			if(uploadUtils.bean!=null){
				avatarId=uploadUtils.bean.id;
			}

            return ActRegister.this.app().net
                    .register(""+telEdit.getText().toString(),
                            ""+nickname.getText().toString(),
                            ""+pwdEdit.getText().toString(),
                            ""+codeEdit.getText().toString(),
							avatarId);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal){
			// On status 0, the reply's auth_token is combined with the entered phone and nickname
			// into a LoginBean. That bean is serialized to JSON and saved through setLoginBean.
			// The attest screen then opens with if_register set to true, and this screen closes.
			java.lang.reflect.Type cvbType = new TypeToken<BaseBean<RegisterBean>>(){}.getType();
			Gson gson = new Gson();
			BaseBean<RegisterBean> base = gson.fromJson(result,cvbType);
			if(base.status==0) {
				Toast.makeText(ActRegister.this.ctx, "注册成功", Toast.LENGTH_LONG).show();

				BaseBean<LoginBean> loginBean = new BaseBean<LoginBean>();
				loginBean.status = 0;
				loginBean.message = "";
				loginBean.data = new LoginBean();
				loginBean.data.mobile = telEdit.getText().toString();
				loginBean.data.nickname = nickname.getText().toString();
				loginBean.data.auth_token = base.data.auth_token;


				Gson gson2 = new Gson();
				String loginStr = gson2.toJson(loginBean);
				ActRegister.this.app().setLoginBean(loginStr);


				Toast.makeText(ActRegister.this.ctx, "注册成功", Toast.LENGTH_LONG).show();

				Intent intent = new Intent(ActRegister.this, RegisterAttestAct.class);
				intent.putExtra("if_register", true);
				startActivity(intent);

				ActRegister.this.activity.finish();
			}else{
				Toast.makeText(ActRegister.this.ctx, "注册失败:"+base.message, Toast.LENGTH_SHORT).show();
			}
        }
    }

    class verifyCodeTask extends WKAsyncTaskPro {
        public verifyCodeTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            return ActRegister.this.app().net
                    .verify_Code("signup",telEdit.getText().toString(),
                                        codeEdit.getText().toString()
                                    );
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal){
            L.wj("result :"+result);
			// Status 0 means the code was accepted, and the screen moves to step 1. Any other
			// status shows the server message and stays on step 0.
			java.lang.reflect.Type cvbType = new TypeToken<BaseBean>(){}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result,cvbType);
			if(base.status==0) {
				changeStep(1);
			}else{
				IApplication.showToast(""+base.message);
			}
        }
    }

    class getCodeTask extends WKAsyncTaskPro{

		public getCodeTask(Context context){
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			return ActRegister.this.app().net.send_verify(telEdit.getText().toString(),"signup");
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			// On success the returned code is stored both in IApplication.lastCode and in
			// resultCode. On failure the countdown is reset so the user can request a new code at
			// once.
			Type cvbType = new TypeToken<BaseBean<GetVerifyCodeTask.Code>>() {}.getType();
			Gson gson = new Gson();
			BaseBean<GetVerifyCodeTask.Code> base = gson.fromJson(result, cvbType);
			if (base.status == 0) {
				IApplication.lastCode = base.data.code;
				IApplication.showToast("验证码发送成功");
				resultCode = base.data.code;
			}else{
				IApplication.showToast(base.message);
				resetTime();
			}
        }
    }
}
