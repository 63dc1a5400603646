// Stand-in for afinal's AjaxCallBack (net.tsz.afinal, not served by any registry). FinalHttp calls
// it on the main thread; override what you need.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** count: bytes to send, current: bytes sent so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo: the HTTP status, or 0 when no reply came; strMsg: the reply body or the error text. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
