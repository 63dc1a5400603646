package cn.telravio.app.wklib4a.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Puts the focus in a field and shows the soft keyboard for it.
 */
public class KeyInputUtil {

	private EditText editText;

	public KeyInputUtil(EditText editText) {
		this.editText = editText;
	}

	public void init() {
		editText.requestFocus();
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 300);
	}
}
