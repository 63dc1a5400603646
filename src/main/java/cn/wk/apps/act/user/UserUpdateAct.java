/*
 * Lets the user edit the nickname and replace the avatar, saving both through the same userUpdate
 * request in ModifyPassTask. The header save button starts disabled, and check() enables it on
 * each edit of the nickname or mobile field. The save button runs the task with is_avatar false,
 * so on success a toast shows and the screen closes. A finished avatar upload runs it with
 * is_avatar true, so success is silent and the screen stays open. is_avatar is written just before
 * each task is created and read when its reply arrives.
 */
package cn.wk.apps.act.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import cn.telravio.app.wklib4a.utils.WKUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.utils.UploadUtils;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.WKCircleImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 修改个人信息
 */
public class UserUpdateAct extends BaseActivity {

	@Bind(R.id.et_nickname)
	EditText et_nickname;
	@Bind(R.id.et_mobile)
	EditText et_mobile;
	@Bind(R.id.et_email)
	EditText et_email;
	@Bind(R.id.avatar)
	WKCircleImageView avatar;


	@Override
	public int getLayoutId() {
		return R.layout.h_act_user_update;
	}


	UploadUtils uploadUtils;
	private boolean is_avatar = false;


	@Override
	public void initLayoutView() {
		getHeader().setRightTxt("保存");
		getHeader().setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				is_avatar = false;
				new ModifyPassTask(ctx);
			}
		});
		// Stays disabled until check() approves; the setText calls below run before the watchers
		// are added, so filling the fields does not enable it.
		getHeader().setRightClickable(false);

		// 处理数据
		et_nickname.setText(app().user.nickname);
		// Puts the cursor after the existing nickname.
		et_nickname.setSelection(et_nickname.length());
		et_mobile.setText(app().getLoginBean().mobile);

		uploadUtils = new UploadUtils(this,new UploadUtils.UploadBack() {
			@Override
			public void back(UploadUtils.UploadBean ub) {
				is_avatar = true;
				new ModifyPassTask(ctx);
			}
		});
		uploadUtils.init(avatar, 1, false);

		// The email field is filled with user_no.
		et_email.setText(app().user.user_no);


		app().imageLoader.displayImage(app().user.avatar, avatar);

		et_nickname.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				check();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_mobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				check();

			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

		et_nickname.setFocusable(true);
		et_nickname.setFocusableInTouchMode(true);
		et_nickname.requestFocus();

	}

	private void check() {
		boolean canSubmit = false;
		String name = et_nickname.getText().toString();
		String mobile = et_mobile.getText().toString();
		// Enables saving for a non-empty nickname that differs from the stored one, e.g. stored
		// "Tom" and typed "Tom2", or for a non-empty, changed mobile that WKUtils.isTel accepts;
		// anything else leaves the button disabled.
		if(!TextUtils.isEmpty(name) && !name.equals(app().user.nickname)){
			canSubmit = true;
		}
		if(!TextUtils.isEmpty(mobile) && !mobile.equals(app().user.mobile) && WKUtils.isTel(mobile)){
			canSubmit = true;
		}
		getHeader().setRightClickable(canSubmit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		uploadUtils.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	class ModifyPassTask extends WKAsyncTaskPro {

		public ModifyPassTask(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {

			// Empty unless an upload has returned an id; once one has, every later save sends it
			// again.
			String avatar = "";
			if(uploadUtils != null && uploadUtils.bean != null && uploadUtils.bean.id != null){
				avatar = uploadUtils.bean.id;
			};
			String nickname = "" + et_nickname.getText().toString();
			// Only the nickname and avatar come from this screen; gender, birthday, mobile and
			// address are sent again from app().user, where a null value becomes the text "null",
			// and the password is sent empty.
			String gender = "" + app().user.gender;
			String birthday = "" + app().user.birthday;
			String mobile = ""+ app().user.mobile;
			String address = "" +app().user.address;
			String password = "";
			return app().net.userUpdate(avatar,nickname,gender,birthday,mobile,address,password);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {

			Type cvbType = new TypeToken<BaseBean>() {}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, cvbType);
			// A failure toast shows for both kinds of save.
			if(base.status == 0){
				if(!is_avatar){
					Toast.makeText(ctx, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				}

			}else{
				Toast.makeText(ctx, "修改失败", Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	
	
}
