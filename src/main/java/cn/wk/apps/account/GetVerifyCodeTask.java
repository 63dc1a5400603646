/*
 * Requests an SMS verification code for a given number and purpose (kind) in the background, then
 * parses the JSON reply into BaseBean<Code>. Status 0 stores the code in IApplication.lastCode,
 * shows a sent toast and hands the code to the listener. Any other status shows the server's
 * message and calls replyFaild. The listener is optional: the three-argument constructor leaves it
 * null, and both callbacks are then skipped.
 */
package cn.wk.apps.account;

import android.content.Context;

import cn.wk.apps.IApplication;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取验证码
 */

public class GetVerifyCodeTask extends WKAsyncTaskPro {
    private CodeReplyListener replyListener;
    private String mobile;
    private String kind;
    
    public GetVerifyCodeTask(Context context, String mobile, String kind) {
        super(context);
        this.mobile = mobile;
        this.kind = kind;
    }
    
    public GetVerifyCodeTask(Context context,String mobile, String kind, CodeReplyListener listener) {
        super(context);
        this.mobile = mobile;
        this.kind = kind;
        this.replyListener = listener;
    }


    @Override
    protected String doInBackground(boolean... params) {
        String result = IApplication.self.net.send_verify(mobile, kind);
        return result;
    }

    @Override
    protected void doOnPostExecute(String result, boolean isLocal) {
        Type cvbType = new TypeToken<BaseBean<Code>>() {
        }.getType();// 带泛型的json解析
        Gson gson = new Gson();
        BaseBean<Code> base = gson.fromJson(result,cvbType);
        if (base.status == 0) {
            IApplication.lastCode = base.data.code;// 传入获取到的code值
            IApplication.showToast("验证码发送成功");
            if(replyListener != null)
                replyListener.replyCode(base.data.code);
        } else {
            IApplication.showToast(base.message);
            if (replyListener != null)
                replyListener.replyFaild();
        }
    }




     /*
     * 获取的验证码
     */

    public class Code {
        /**
         * Matches the data object of the reply, which Gson fills by field name.
         */
        public String code;
    }

    /**
     * One of the two methods is called per reply, and only when a listener was given.
     */
    public interface CodeReplyListener{
        void replyCode(String code);
        void replyFaild();
    }
}
