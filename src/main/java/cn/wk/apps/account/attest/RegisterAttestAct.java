/*
 * Lets a user pick one of four attestation types from image buttons, then opens the matching
 * attestation screen. Each type has a plain button and a highlighted button. A click on a plain
 * one hides all highlights through clearCheck, records the choice in type_id and swaps that pair,
 * and next_btn (disabled until the first pick) passes if_register on to the chosen screen. Button
 * images are loaded from assets, scaled down by a factor based on screen size. Each onResume
 * fetches an intro page into pageStr, which the header's right action shows in a full-screen
 * popup.
 */
package cn.wk.apps.account.attest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.account.beans.PageBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.WKHeader;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

public class RegisterAttestAct extends BaseActivity implements View.OnClickListener{

	/**
	 * Read from the launching intent and passed unchanged to the next screen.
	 */
	private boolean if_register = false;

	/**
	 * afinal's ViewInject binds each button by id and sends its clicks to the method named
	 * onClick.
	 */
	@ViewInject(id = R.id.imagebutton_1, click = "onClick")
	private ImageButton imageButton1;

	@ViewInject(id = R.id.imagebutton_11, click = "onClick")
	private ImageButton imageButton11;

	@ViewInject(id = R.id.imagebutton_2, click = "onClick")
	private ImageButton imageButton2;

	@ViewInject(id = R.id.imagebutton_22, click = "onClick")
	private ImageButton imageButton22;

	@ViewInject(id = R.id.imagebutton_3, click = "onClick")
	private ImageButton imageButton3;

	@ViewInject(id = R.id.imagebutton_33, click = "onClick")
	private ImageButton imageButton33;

	@ViewInject(id = R.id.imagebutton_4, click = "onClick")
	private ImageButton imageButton4;

	@ViewInject(id = R.id.imagebutton_44, click = "onClick")
	private ImageButton imageButton44;

	/**
	 * 0 means nothing is chosen; in nextAction, 1 to 4 map to Attest_CapitalAct,
	 * Attest_ResourceAct, Attest_BrandAct and Attest_ShiwuAct.
	 */
	private int type_id = 0;

	/**
	 * Intro page HTML. It keeps its initial value until GetPageTxt succeeds, and keeps the last
	 * good value if a later fetch fails.
	 */
	public String pageStr = "";

	/**
	 * An empty body without super keeps the back key from closing this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.h_act_register_attest;
	}

	@Override
	public void initLayoutView() {
		// The header's right action opens the help popup, and next_btn starts disabled, so nothing
		// can proceed before a type is picked.
		if_register = getIntent().getBooleanExtra("if_register", false);
		((WKHeader) findViewById(R.id.attest_header)).setLeftImg(null,
				R.drawable.h_attest_type_rightbtn, false, 0);
		((WKHeader) findViewById(R.id.attest_header))
				.setClickListener(null, null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPage();
					}
				});
		((Button) findViewById(R.id.next_btn)).setEnabled(false);
		setBackImage();
		((WKHeader) findViewById(R.id.attest_header)).setRightTxt("如何选择");
		findViewById(R.id.view2).setVisibility(View.GONE);
	}

	/**
	 * Loads the background and all eight button images from assets, each through setBackGround.
	 */
	private void setBackImage() {
		setBackGround((ImageView) findViewById(R.id.img_bg),
				"h_register_bg.png");
		setBackGround(imageButton1, "h_attest_1.png");
		setBackGround(imageButton11, "h_attest_1xuanzhong.png");
		setBackGround(imageButton2, "h_attest_2.png");
		setBackGround(imageButton22, "h_attest_2xuanzhong.png");
		setBackGround(imageButton3, "h_attest_3.png");
		setBackGround(imageButton33, "h_attest_3xuanzhong.png");
		setBackGround(imageButton4, "h_attest_4.png");
		setBackGround(imageButton44, "h_attest_4xuanzhong.png");
	}

	/**
	 * Resets all four pairs to unselected and enables next_btn. Callers then highlight the clicked
	 * pair, so exactly one highlight shows after any pick.
	 */
	private void clearCheck() {
		imageButton1.setVisibility(View.VISIBLE);
		imageButton11.setVisibility(View.INVISIBLE);
		imageButton2.setVisibility(View.VISIBLE);
		imageButton22.setVisibility(View.INVISIBLE);
		imageButton3.setVisibility(View.VISIBLE);
		imageButton33.setVisibility(View.INVISIBLE);
		imageButton4.setVisibility(View.VISIBLE);
		imageButton44.setVisibility(View.INVISIBLE);
		((Button) findViewById(R.id.next_btn)).setEnabled(true);
	}

	/**
	 * Does nothing while type_id is 0; otherwise builds the intent for the chosen type and
	 * forwards if_register. This screen is not finished, so it stays on the back stack.
	 */
	private void nextAction() {
		if (type_id != 0) {
			Intent intent = null;
			if (type_id == 1) {
				intent = new Intent(RegisterAttestAct.this,
						Attest_CapitalAct.class);
			} else if (type_id == 2) {
				intent = new Intent(RegisterAttestAct.this,
						Attest_ResourceAct.class);
			} else if (type_id == 3) {
				intent = new Intent(RegisterAttestAct.this,
						Attest_BrandAct.class);
			} else if (type_id == 4) {
				intent = new Intent(RegisterAttestAct.this,
						Attest_ShiwuAct.class);
			}
			intent.putExtra("if_register", if_register);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the plain buttons and next_btn have cases. Clicks on the highlighted buttons
		// (imagebutton_11 and the others) also arrive here but match no case, so they change
		// nothing.
		switch (v.getId()) {
		case R.id.imagebutton_1:
			clearCheck();
			type_id = 1;
			imageButton1.setVisibility(View.INVISIBLE);
			imageButton11.setVisibility(View.VISIBLE);
			break;
		case R.id.imagebutton_2:
			clearCheck();
			type_id = 2;
			imageButton2.setVisibility(View.INVISIBLE);
			imageButton22.setVisibility(View.VISIBLE);
			break;
		case R.id.imagebutton_3:
			clearCheck();
			type_id = 3;
			imageButton3.setVisibility(View.INVISIBLE);
			imageButton33.setVisibility(View.VISIBLE);
			break;
		case R.id.imagebutton_4:
			clearCheck();
			type_id = 4;
			imageButton4.setVisibility(View.INVISIBLE);
			imageButton44.setVisibility(View.VISIBLE);
			break;
		case R.id.next_btn:
			nextAction();
			break;
		}
	}

	private PopupWindow popSelection;

	/**
	 * Builds a new full-screen popup on each call from whatever pageStr holds at that moment.
	 */
	private void showPage() {
		View sView = View.inflate(ctx, R.layout.c_attest_description, null);
		TextView txtView = (TextView) sView.findViewById(R.id.txt);
		txtView.setText(Html.fromHtml(pageStr));
		popSelection = new PopupWindow(sView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		WKHeader popup_header = (WKHeader) sView.findViewById(R.id.popup_header);
		popup_header.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popSelection != null) {
					popSelection.dismiss();
				}
			}
		}, null, null);
		popSelection.setBackgroundDrawable(new BitmapDrawable());
		popSelection.setAnimationStyle(R.style.popup_anim_style);
		popSelection.setOutsideTouchable(true);
		popSelection.setFocusable(true);

		popSelection.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page is fetched again on every resume, so returning from an attestation screen
		// refreshes pageStr.
		new GetPageTxt(this);
	}

	/**
	 * Decodes an asset image in RGB_565, reduced by the factor from getScale, and sets it on the
	 * view. If the stream or the decode fails, imageBG stays null and the view shows no image.
	 */
	private void setBackGround(ImageView itemView, String res) {
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// 图像的高宽缩小inSampleSize倍
		bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;// 设置解码的颜色格式
		bmpFactoryOptions.inPurgeable = true;
		bmpFactoryOptions.inInputShareable = true;
		bmpFactoryOptions.inSampleSize = getScale(res);
		Bitmap imageBG = null;
		try (InputStream in = getClass()
				.getClassLoader().getResourceAsStream("assets/" + res)) {
			imageBG = BitmapFactory.decodeStream(in, null,
					bmpFactoryOptions);
		} catch (IOException e) {
		}
		itemView.setImageBitmap(imageBG);
	}

	/**
	 * Returns the larger of the integer ratios image width to screen width and image height to
	 * screen height; inJustDecodeBounds reads the sizes without decoding any pixels. Example: a
	 * 2160x3840 asset on a 1080x1920 screen gives 2 and 2, so 2.
	 */
	private int getScale(String name) {
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		currentDisplay.getSize(point);
		int dw = point.x;
		int dh = point.y;

		BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
		// 设置为true，只把宽高读取到options中，不解析成bitmap，省内存
		bmpOptions.inJustDecodeBounds = true;
		try (InputStream in = getClass().getClassLoader()
				.getResourceAsStream("assets/" + name)) {
			BitmapFactory.decodeStream(in, null, bmpOptions);
		} catch (IOException e) {
		}
		Log.e("wj", "bmpWidth : " + bmpOptions.outWidth + " bmpHeight : "
				+ bmpOptions.outHeight);
		// Integer division truncates: a 1600-pixel width on a 1080-pixel screen gives 1. An image
		// smaller than the screen gives 0, which BitmapFactory treats like 1, meaning full size.
		int widthRatio = bmpOptions.outWidth / dw;
		int heightRatio = bmpOptions.outHeight / dh;
		bmpOptions.inJustDecodeBounds = false;
		return (widthRatio > heightRatio) ? widthRatio : heightRatio;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class GetPageTxt extends WKAsyncTaskPro{

		public GetPageTxt(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// Requests the page keyed serve_verify_intro, passing the task's flags through.
			return app().net.pages("serve_verify_intro",params);
		}

		/**
		 * A parse failure or any missing level in the response returns early and leaves pageStr
		 * untouched, so the previous good page stays available.
		 */
		@Override
		protected void doOnPostExecute(String result, boolean isExec) {
			Type type=new TypeToken<BaseBean<PageBean>>(){}.getType();
			Gson gson=new Gson();
			BaseBean<PageBean> base;
			try {
				base=gson.fromJson(result, type);
			} catch (JsonSyntaxException e) {
				return;
			}
			if (base == null || base.data == null || base.data.page == null
					|| base.data.page.content == null) {
				return;
			}
			pageStr=base.data.page.content;
		}

	}
}
