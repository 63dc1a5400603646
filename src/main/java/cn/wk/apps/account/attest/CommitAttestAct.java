/*
 * Final step of verification: the user types personal tags, which CreateLinearView lays out in
 * parent_linear, plus an opinion text. checkData requires a non-empty tag string and a non-empty
 * opinion before PatchAsyn sends both to serve_user_info. On success the first RegisterAttestAct
 * found is finished, and the flow moves to TabNewAct during registration or to Attest_ResultAct
 * otherwise.
 */
package cn.wk.apps.account.attest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.account.beans.Category;
import cn.wk.apps.account.views.CreateLinearView;
import cn.wk.apps.bean.BaseBean;
import cn.wk.apps.tab.TabNewAct;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CommitAttestAct extends BaseActivity {
	private boolean if_register;
	private LinearLayout parent_linear;
	private ImageButton true_btn;
	private EditText true_edit;
	private EditText opinion_edit;
	private ImageButton commit_btn;
	private ArrayList<Category> categories = new ArrayList<Category>();
	/**
	 * Rebuilt from createLinearView after each added or removed tag. While it is empty, checkData
	 * blocks submitting.
	 */
	private String categoryStr = "";
	private CreateLinearView createLinearView;

	@Override
	public int getLayoutId() {
		return R.layout.h_act_attest_commit;
	}

	@Override
	public void initLayoutView() {
		if_register = getIntent().getBooleanExtra("if_register", false);
		parent_linear = (LinearLayout) findViewById(R.id.parent_linear);
		true_btn = (ImageButton) findViewById(R.id.true_btn);
		true_edit = (EditText) findViewById(R.id.true_edit);
		opinion_edit = (EditText) findViewById(R.id.opinion_edit);
		commit_btn = (ImageButton) findViewById(R.id.commit_btn);

		commit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (checkData()) {
					new PatchAsyn(ctx);
				}

			}
		});

		initView();
	}

	private void initView() {
		// CreateLinearView receives the categories list and calls checkChange, which refreshes
		// categoryStr from the view's current tags.
		createLinearView = new CreateLinearView(ctx, parent_linear, categories, new CreateLinearView.CheckChange() {
			@Override
			public void checkChange() {
				categoryStr = createLinearView.getCategoryString();
			}
		});
		true_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only spaces and newlines are stripped for the blank check; the tag is stored as
				// typed, surrounding spaces included.
				if (true_edit.getText().toString().replace(" ", "").replace("\n", "").equals("")) {
					WKApplication.showToast("请填写个人标签");
				} else {
					Category category = new Category();
					// The id is the current size of categories, for example "2" when two entries
					// are in the list.
					category.id = String.valueOf(categories.size());
					category.name = true_edit.getText().toString();
					createLinearView.addCategory(category);
					true_edit.setText("");
					// Refreshed here directly as well, so categoryStr is current even if
					// addCategory makes no checkChange call.
					categoryStr = createLinearView.getCategoryString();
				}
			}
		});
	}

	private boolean checkData() {
		boolean result = false;
		// Tags are checked before the opinion, so each tap shows at most one toast.
		if (categoryStr.equals("")) {
			WKApplication.showToast("请选择您的个人标签");
		} else {
			if (TextUtils.isEmpty(opinion_edit.getText())) {
				WKApplication.showToast("请填写您的个人观点");
			} else {
				result = true;
			}
		}

		return result;
	}

	class PatchAsyn extends WKAsyncTaskPro {
		public PatchAsyn(Context ctx) {
			super(ctx);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// Sends the tag string and the opinion text as they are when the request runs.
			return app().net.serve_user_info(categoryStr, opinion_edit.getText().toString());
		}

		@Override
		protected void doOnPostExecute(final String result, final boolean isLocal) {
			Type cvbType;
			Gson gson;
			BaseBean base;

			cvbType = new TypeToken<BaseBean>() {
			}.getType();
			gson = new Gson();
			base = gson.fromJson(result, cvbType);
			if (base.status == 0) {
				Toast.makeText(ctx, "提交成功", Toast.LENGTH_SHORT).show();
				// The loop variable shadows the ctx field only inside the loop, and the Intents
				// below use the field; the break stops after the first RegisterAttestAct.
				for (Activity ctx : app().mList) {
					if (ctx instanceof RegisterAttestAct) {
						ctx.finish();
						break;
					}
				}
				if (if_register) {
					Intent intent = new Intent(ctx, TabNewAct.class);
					startActivity(intent);
				} else {
					// This branch runs only when if_register is false, so the result screen always
					// receives false.
					Intent intent = new Intent(ctx, Attest_ResultAct.class);
					intent.putExtra("if_register", if_register);
					startActivity(intent);
				}
				finish();
			} else {
				Toast.makeText(ctx, "提交失败:" + base.message, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
