/*
 * Static helpers for two kinds of modal loading indicator: a stock ProgressDialog used by show and
 * hide, and a custom spinning-image dialog used by showDialog and stopDialog. Each kind keeps its
 * current instance in a public static field. Every show call first dismisses the previous dialog
 * of that kind, so at most one of each is tracked at a time. The two kinds are independent, so
 * hide does not close a showDialog dialog and stopDialog does not close a ProgressDialog.
 */
package cn.wk.libs4a.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wk.libs4a.R;

public class WKProgressDlg {

	public static ProgressDialog progressDialog;
	public static Dialog loadingDialog;

	public static void show(Context act) {
		// The previous progress dialog is dismissed first. hide clears the reference, so calling it
		// again does nothing.
		hide();
		// The dialog is indeterminate, can be cancelled with the back button, and has an empty
		// title.
		progressDialog = ProgressDialog.show(act, "", "加载中...", true, true);
	}

	public static void show(Context act, boolean isCancel) {
		hide();
		// With isCancel false, the dialog stays open on back press until hide is called.
		progressDialog = ProgressDialog.show(act, "", "加载中...", true, isCancel);
	}
	
	public static void show(Context act, String message) {
		hide();
		progressDialog = ProgressDialog.show(act, "", message, true, true);
	}

	public static void hide() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static Dialog showDialog(Context context, String message) {
		Dialog dialog = null;
		try {
			// The old loading dialog is stopped even when context is null and the method returns
			// early.
			stopDialog();
			if (context == null) {
				return null;
			}
			// 获取LayoutInflater对象
			LayoutInflater inflater = LayoutInflater.from(context);

			// 加载布局文件
			View view = inflater.inflate(R.layout.wk_loading, null);
			LinearLayout dialogLayout = (LinearLayout) view
					.findViewById(R.id.dialog_view);
			ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);

			TextView tipTextView = (TextView) view
					.findViewById(R.id.tipTextView);// 提示文字

			Animation operatingAnim = AnimationUtils.loadAnimation(context,
					R.anim.wk_loading_anim);

			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			if (operatingAnim != null) {
				spaceshipImage.startAnimation(operatingAnim);
			}

			loadingDialog = new Dialog(context, R.style.loading_dialog);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			// Only the dialog_view child of the inflated layout becomes the dialog content,
			// filling the dialog.
			loadingDialog.setContentView(dialogLayout, layout);

			loadingDialog.setCanceledOnTouchOutside(false);

			tipTextView.setText(message);
			tipTextView.setShadowLayer(1, 1, 1, Color.GRAY);

			// A null or empty message hides the tip, leaving just the spinning image.
			if (message == null || message.equals("")) {
				tipTextView.setVisibility(View.GONE);
			} else {
				tipTextView.setVisibility(View.VISIBLE);
			}

			loadingDialog.setCancelable(true);

			loadingDialog.show();
			dialog = loadingDialog;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
	
	public static void stopDialog() {
		try {
			// The reference is cleared whether or not the dialog was still showing; only a showing
			// dialog is dismissed.
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
