package cn.telravio.app.wklib4a.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 用于带删除按钮输入框工具类 使用步骤（以mobile为例）: 编写布局 <EditText android:id="@+id/et_mobile"
 * android:layout_width="match_parent" android:layout_height="wrap_content"
 * android:inputType="phone" style="@style/edt1" android:maxLength="11" /> <RelativeLayout
 * android:layout_width="match_parent" android:layout_height="match_parent" > <ImageView
 * android:id="@+id/iv_x" android:layout_width="wrap_content"
 * android:layout_height="wrap_content" android:layout_alignParentRight="true"
 * android:layout_centerVertical="true" android:paddingRight="15dp"
 * android:src="@drawable/img_x" /> </RelativeLayout> 在任务中添加 new
 * WKMobileInputAndXUtils().init(et_mobile, iv_x, new TextChangeLister() {
 * 
 * @Override public void txtChange() { DialogUtils.cancel();// 停止掉用窗 setStatus(); } }); ps：
 *        TextChangeLister是回调接口，当文本改变时就会调用到该回调的txtChange();
 */
public class WKMobileInputAndXUtils {
    /**
     * @param et
     *            输入框控件
     * @param x
     *            清空控件
     * @param lister
     *            接口，当输入框文本改变时调用
     */
    public void init(final EditText et, final ImageView x, final TextChangeLister lister) {
        // Hidden at start. It only shows once the field has text.
        x.setVisibility(View.INVISIBLE);
        x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, so lister runs again and hides x as well.
                et.setText("");
                x.setVisibility(View.INVISIBLE);
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including programmatic setText, and before x is updated.
                // lister must not be null.
                lister.txtChange();
                // x is visible exactly when the field has text.
                if (TextUtils.isEmpty(s.toString())) {
                    x.setVisibility(View.INVISIBLE);
                } else {
                    x.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 文本框改变回调接口
     */
    public interface TextChangeLister {
        public void txtChange();
    }
}
