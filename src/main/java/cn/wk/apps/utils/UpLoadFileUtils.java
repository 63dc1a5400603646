/*
 * Uploads a local file as a multipart POST to BASE_URL + "photos", sending a "type" field and four
 * headers taken from the application. On success it shows a toast and hands the reply body, as
 * text, to the caller's UploadFile callback.
 */
package cn.wk.apps.utils;

import android.content.Context;

import cn.wk.apps.IApplication;
import cn.wk.libs4a.WKApplication;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UpLoadFileUtils {

    private Context ctx;

    public UpLoadFileUtils(Context ctx) {
        this.ctx = ctx;
    }

    private IApplication app() {
        return ((IApplication) ctx.getApplicationContext());
    }

    /**
     * fn is a file path, and type becomes the form field that tells the server which kind of photo
     * this is.
     */
    public void upLoad(String fn, String type, final UploadFile uploadFile) {
        FinalHttp fh = new FinalHttp();
        String serverUrl = WKApplication.BASE_URL
                + "photos";
        AjaxParams params = new AjaxParams();
        params.put("type", type);
        File file;
        try {
            // AjaxParams.put throws FileNotFoundException for a missing file; the error is shown
            // as a toast and the request is still posted, without a file part.
            file = new File(fn);
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            app().showToast("" + e.toString());
        }
        fh.addHeader("app_key", app().app_key());
        fh.addHeader("user_token", app().user_token());
        fh.addHeader("user_mobile", app().user_mobile());
        fh.addHeader("scale_type", app().scale_type());
        // Only onSuccess calls the callback; onLoading just defers to the superclass.
        fh.post(serverUrl, params, new AjaxCallBack<Object>() {

            @Override
            public void onLoading(long l, long c) {
                super.onLoading(l, c);
            }

            @Override
            public void onSuccess(Object t) {
                WKApplication.showToast("上传成功");
                uploadFile.back(t.toString());
            }

        });
    }

    /**
     * Receives the server's reply body as text.
     */
    public interface UploadFile {
        void back(String s);
    }

}
