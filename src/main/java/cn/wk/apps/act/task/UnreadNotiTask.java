package cn.wk.apps.act.task;

import android.content.Context;

import cn.wk.apps.IApplication;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Fetches the unread notification count, stores it on the application, then calls back so the
 * screen can redraw its badge.
 */
public class UnreadNotiTask extends WKAsyncTaskPro {
	
	private UpdateUnreadNoti update;

	public UnreadNotiTask(Context ctx, UpdateUnreadNoti update) {
		super(ctx);
		this.update = update;
	}

	@Override
	protected String doInBackground(boolean... params) {
		// The boolean flags passed in are ignored for this request.
		return IApplication.self.net.my_noti_count();
	}

	@Override
	protected void doOnPostExecute(String result, boolean isLocal) {
		Type cvbType = new TypeToken<BaseBean<NotiCountBean>>() {}.getType();
		Gson gson = new Gson();
		BaseBean<NotiCountBean> base = gson.fromJson(result, cvbType);
		// Stored before update() runs, so the callback reads the new count.
		IApplication.self.unreadMsg = base.data.count;
		update.update();
	}
	
	public class NotiCountBean {
		public int count;
	}
	
	public static interface UpdateUnreadNoti {
		
		public void update();
		
	}
	

}
