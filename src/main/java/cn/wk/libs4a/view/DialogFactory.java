/*
 * Builds and shows a custom confirm dialog from one shared layout. The first overload shows the
 * two-button row and hides the single-button row, and the second does the reverse. Each call
 * creates, shows and wires a new dialog and returns nothing, so callers learn the outcome only
 * through the OnCheckClickListener callbacks. Every button dismisses the dialog before calling its
 * listener, and a null listener just closes it.
 */
package cn.wk.libs4a.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.wk.libs4a.R;

// 操作提示对话框工厂
public class DialogFactory {

	public static void create(Context context,
			String title, String message, String text0, String text1,
			final OnCheckClickListener listener0,
			final OnCheckClickListener listener1) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		final Dialog mDialog = new AlertDialog.Builder(context).create();
		// show() comes before setContentView: an AlertDialog builds its own content when first
		// shown, so setting the view afterwards makes the custom layout replace it.
		mDialog.show();
		View view = mLayoutInflater.inflate(R.layout.dialog_diy_lay, null);
		TextView tvOk = (TextView) view.findViewById(R.id.tv_ok); // 是
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel); // 否
		// text0 and listener0 belong to tv_ok, and text1 and listener1 to tv_cancel.
		view.findViewById(R.id.linearLayout_btn_content).setVisibility(View.VISIBLE);
		view.findViewById(R.id.linearLayout_btn_other).setVisibility(View.GONE);
		
		((TextView) view.findViewById(R.id.tv_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_message)).setText(message);
		tvOk.setText(text0);
		tvCancel.setText(text1);
		// 是
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(listener0 != null){
					listener0.check();
				}
			}
		});
		// 否
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(listener1 != null){
					listener1.check();
				}
			}
		});
		mDialog.setContentView(view);
	}


	public static void create(Context context, String title, String message,
			String text, final OnCheckClickListener listener) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		final Dialog mDialog = new AlertDialog.Builder(context).create();
		// Same show-then-setContentView order as the two-button overload.
		mDialog.show();
		View view = mLayoutInflater.inflate(R.layout.dialog_diy_lay, null);
		view.findViewById(R.id.linearLayout_btn_content).setVisibility(View.GONE); 
		view.findViewById(R.id.linearLayout_btn_other).setVisibility(View.VISIBLE);
		TextView tvOther = (TextView) view.findViewById(R.id.tv_other);
		
		((TextView) view.findViewById(R.id.tv_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_message)).setText(message);
		tvOther.setText(text);
		// 其他
		tvOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(listener != null){
					listener.check();
				}
			}
		});
		mDialog.setContentView(view);
	}
	
	
	/**
	 * 操作提示对话框的确定与取消按钮的单击事件
	 */
	public interface OnCheckClickListener {
		void check();
	}
}
