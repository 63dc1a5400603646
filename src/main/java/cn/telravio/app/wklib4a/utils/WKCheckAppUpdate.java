/*
 * Checks a server for a newer app version and offers a download link. check and clickCheck store
 * the activity and data source in this shared singleton, then run a background task that fetches
 * the response through GetDataForUpdate and hands the raw string to the CheckAppUpdateBack set
 * beforehand. A second path parses a JSON data object into a VersionBean, compares versions and
 * shows an up-to-date dialog, a download dialog or a toast; clickCheck decides whether the quiet
 * outcomes are still shown.
 */
package cn.telravio.app.wklib4a.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.WKBaseActivity;
import cn.wk.libs4a.bean.VersionBean;
import cn.wk.libs4a.net.WKAsyncTask;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app检测更新
 */
public class WKCheckAppUpdate {
    private static WKCheckAppUpdate checkAppUpdate;
    public boolean clickCheck = false;
    private WKBaseActivity activity;
    private GetDataForUpdate getData;
    private CheckAppUpdateBack checkBack;

    /**
     * Lazily creates one instance without locking, so the fields persist between callers.
     */
    public static WKCheckAppUpdate getInstance() {
        if (checkAppUpdate == null)
            checkAppUpdate = new WKCheckAppUpdate();
        return checkAppUpdate;
    }

    /**
     * 检测新版本
     * 
     * @param activity
     * @param getData
     *            第一次异步任务获取链接数据使用(请放在非异步任务中)
     */
    public void check(WKBaseActivity activity, GetDataForUpdate getData) {
        // clickCheck false keeps dealWithBean silent when no update is found or the URL is bad.
        clickCheck = false;
        this.activity = activity;
        this.getData = getData;
        // The task reads getData and checkBack from the fields when it runs, so a later call
        // before it finishes changes what it uses.
        new CheckAppUpdateTask(activity).execute();
    }

    /**
     * 点击检测新版本
     * 
     * @param activity
     * @param getData
     *            第一次异步任务获取链接数据使用(请放在非异步任务中)
     */
    public void clickCheck(WKBaseActivity activity, GetDataForUpdate getData) {
        clickCheck = true;
        this.activity = activity;
        this.getData = getData;
        new CheckAppUpdateTask(activity).execute();
    }

    /**
     * 加载数据
     * 
     */
    class GetAdListTask extends WKAsyncTaskPro {
        public GetAdListTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            return getData.getData();
        }

        @Override
        protected void doOnPostExecute(String result, boolean islocalData) {
            dealWithString(result);
        }
    }

    /**
     * 加载数据
     * 
     */
    class CheckAppUpdateTask extends WKAsyncTask<String, String, String> {
        public CheckAppUpdateTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(String... params) {
            return getData.getData();
        }

        @Override
        protected void doOnPostExecute(String result) {
            // checkBack must be set with setCheckUpdateback before check, or this throws
            // NullPointerException.
            checkBack.checkBack(result);
        }
    }

    /*
     * @param checkBack : 接收检测结果的回调
     */
    public void setCheckUpdateback(CheckAppUpdateBack checkBack) {
        this.checkBack = checkBack;
    }

    private void dealWithString(String result) {
        VersionBean bean = new VersionBean();
        JSONObject o = null;
        try {
            // A parse failure or a missing data object is only logged; no dialog or toast follows.
            o = new JSONObject(result).getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // optString gives "" for absent fields, so a missing version ends in the server error
        // toast.
        bean.version = o.optString("version");
        bean.url = o.optString("url");
        bean.info = o.optString("info");
        dealWithBean(bean);
    }

    private void dealWithBean(VersionBean bean) {
        try {
            // Dots are dropped and the rest read as an integer, e.g. "2.1.0" gives 210, compared
            // with the installed version code; non-numeric text is caught below.
            int ver = Integer.valueOf(bean.version.replace(".", ""));
            int curVer = WKUtils.getVersionCode(activity);
            if (checkBack != null) {
            }
            // E.g. ver 210 with curVer 210 or more offers nothing, only the up-to-date dialog on a
            // manual check.
            if (curVer >= ver) {
                if (clickCheck) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("更新提示");
                    builder.setMessage("已经是最新版本了! ");
                    builder.show();
                }

                return;
            }
            if (ver - curVer > 0) {
                // Only a URL ending in .apk gets the dialog; otherwise only a manual check shows a
                // toast.
                if (bean.url.endsWith(".apk"))
                    showDownloadDialog(bean.url, bean.info);
                else {
                    if (clickCheck) {
                        WKApplication.showToast("下载地址不正确:" + bean.url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKApplication.showToast("服务器异常");
        }
    }

    public void showDownloadDialog(final String downloadUrl, final String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        // The message is rendered as HTML, so tags in the server text format it.
        builder.setMessage(Html.fromHtml(msg));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                Uri uri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void showDownloadDialog(final Context mContext, final String downloadUrl, final String msg,
            final boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        if (force) {
            // force makes the dialog non-cancelable and omits the cancel button, leaving confirm
            // as the only way out.
            builder.setCancelable(false);
        }
        builder.setMessage(Html.fromHtml(msg));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
                dialog.dismiss();
                if (force) {
                    // Finishes the activity stored by check or clickCheck, not mContext; it is
                    // null if neither ran on this instance.
                    activity.finish();
                }
            }
        });
        if (!force) {
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    /*
     * 回调接口，用来获取相应版本更新数据
     */
    public interface GetDataForUpdate {
        /*
         * 在后台线程中调用，返回版本更新数据
         */
        public String getData();
    }

    public interface CheckAppUpdateBack {
        public void checkBack(String showInfo);
    }
}
