/*
 * Wraps a two-button confirmation dialog for marking an order complete; cancel does nothing and
 * confirm calls the given OKListener.
 */
package cn.wk.apps.act.user.order;

import android.content.Context;

import cn.wk.libs4a.view.DialogFactory;

public class SignToast {
	private Context context;

	public SignToast(Context context) {
		this.context = context;
	}

	public void show(final String showText, final OKListener listener) {
		DialogFactory.create(context, "标记完成", ""+showText, "取消", "确认", new DialogFactory.OnCheckClickListener() {
			
			@Override
			public void check() {
			}
		}, new DialogFactory.OnCheckClickListener() {
			
			@Override
			public void check() {
				// A null listener is allowed; confirm then does nothing.
				if(listener != null){
					listener.ok();
				}
			}
		});
	}

	public interface OKListener {
		public void ok();
	}
}
