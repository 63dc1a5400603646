/*
 * Sends HTTP requests over HttpURLConnection, always putting the parameters in a URL-encoded query
 * string appended to the URL, even for POST, PUT and DELETE. The entity overloads turn the entity
 * back into a string and forward to the string overloads. Those pass a method name to connRequest,
 * except patch, which adds a _method=patch pair and sends PUT. The varargs connRequest either
 * reads a cached response keyed by full URL plus the app cache key, or fetches one and stores it
 * under that key when the app flag is set.
 */
package cn.wk.libs4a.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.telravio.app.wklib4a.utils.L;
import cn.wk.libs4a.WKApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * @Description 网络请求访问类
 */
public class WKHttpRequest {

	private Context mContext;

	public WKHttpRequest(Context context) {
		mContext = context;
	}

	public WKApplication app() {
		return ((WKApplication) mContext.getApplicationContext());
	}

	/**
	 * Joins pairs as name=value&..., encoding each value as UTF-8 and turning the '+' that
	 * URLEncoder gives for spaces into %20; e.g. (a,"x y"),(b,"1") gives "a=x%20y&b=1". A null or
	 * empty list gives "", and null comes back only when encoding fails.
	 */
	public String getParams(ArrayList<NameValuePair> params) {
		StringBuffer sb = new StringBuffer();
		String param = null;
		try {
			if (params != null && params.size() > 0) {
				for (NameValuePair nvp : params) {
					sb.append(nvp.getName()).append('=')
							.append(URLEncoder.encode(nvp.getValue(), "utf-8").replaceAll("\\+", "%20")).append('&');
				}
				// Drops the trailing '&' left by the loop; only reached when at least one pair was
				// appended.
				sb.deleteCharAt(sb.length() - 1);
			}
			param = sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			WKApplication.showToast("参数异常：" + e.getMessage());
		}
		return param;
	}

	/**
	 * The query string that getParams(ArrayList) builds, carried as an entity; the methods taking
	 * an entity send that same query string.
	 */
	public HttpEntity getParams(List<NameValuePair> params) throws UnsupportedEncodingException {
		// Copying into an ArrayList makes the call resolve to the String-returning overload
		// instead of recursing into this one.
		return new StringEntity(getParams(new ArrayList<NameValuePair>(params)), "utf-8");
	}

	public String delete(HttpEntity params, String url, boolean... isReadLocal) throws IOException {
		return delete(EntityUtils.toString(params), url, isReadLocal);
	}

	public String patch(HttpEntity params, String url, boolean... isReadLocal) throws IOException {
		return patch(EntityUtils.toString(params), url, isReadLocal);
	}

	public String get(HttpEntity params, String url, boolean... isReadLocal) throws IOException {
		return get(EntityUtils.toString(params), url, isReadLocal);
	}

	public String post(HttpEntity params, String url, boolean... isReadLocal) throws IOException {
		return post(EntityUtils.toString(params), url, isReadLocal);
	}

	/**
	 * 按照删除协议请求
	 */
	public String delete(String params, String url, boolean... isReadLocal) throws IOException {
		return connRequest(params, url, "DELETE", isReadLocal);
	}
	public String patch(String params, String url, boolean... isReadLocal) throws IOException {
		// e.g. "a=1" becomes "a=1&_method=patch", and empty params become just "_method=patch";
		// the request itself goes out as PUT.
		params = (TextUtils.isEmpty(params) ? "" : params + "&") + "_method=patch";
		return connRequest(params, url, "PUT", isReadLocal);
	}

	public String get(String params, String url, boolean... isReadLocal) throws IOException {
		return connRequest(params, url, "GET", isReadLocal);
	}

	public String post(String params, String url, boolean... isReadLocal) throws IOException {
		return connRequest(params, url, "POST", isReadLocal);
	}

	public String connRequest(String params, String url, String connType, boolean... isReadLocal) throws IOException {
		String strURL = url;
		if (!TextUtils.isEmpty(params)) {
			strURL += "?" + params;
		}

		String response_text = null;
		// Only an explicit true first flag reads the cache; no flag or false goes to the network.
		if (isReadLocal != null && isReadLocal.length > 0 && isReadLocal[0] == true) {
			response_text = app().sp.getCache(strURL + app().getCacheKey());
		} else {
			// If the fetch throws, the exception propagates and nothing is cached.
			response_text = connRequest(params, url, connType);
			if (app().isSaveHttpData) {
				// The key matches the one read above, so a later cached read of the same URL and
				// cache key finds this response.
				app().sp.saveCache(strURL + app().getCacheKey(), "" + response_text);
			}
		}

		return response_text;
	}

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private int connectTimeout = 10000;

	/**
	 * 请求连接的实现
	 */
	public String connRequest(String params, String url, String connType) throws IOException {
		System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
		String strURL = TextUtils.isEmpty(params) ? url : (url + "?" + params);

		Log.i("WK", "net:" + strURL);
		L.wj("net:" + strURL);
		HttpURLConnection connect = null;
		try {
			URL conn = new URL(strURL);
			connect = (HttpURLConnection) conn.openConnection();
			connect.setRequestMethod(connType);
			connect.setConnectTimeout(connectTimeout);
			connect.setReadTimeout(connectTimeout);
			// 请求Header参数设置
			connect.setRequestProperty("app_key", app().app_key());
			connect.setRequestProperty("user_token", app().user_token());
			connect.setRequestProperty("user_mobile", app().user_mobile());
			connect.setRequestProperty("user_type", app().user_type);
			connect.setRequestProperty("scale_type", app().scale_type());
			connect.setRequestProperty("device_id", app().getIMEI());
			connect.setRequestProperty("device_token", app().getDevice_token());
			Log.i("WK", connect.getRequestProperties().keySet().toString());
			connect.connect(); 

			// Any code other than 200, including other 2xx codes, shows the no-network toast and
			// fails with an IOException.
			int HTTPResponseCode = connect.getResponseCode();
			if (HTTPResponseCode != 200) {
				WKApplication.showToast(WKApplication.NO_NET_TIP);
				throw new IOException("Error Response:" + HTTPResponseCode);
			}
			String data = inputToString(connect.getInputStream(), "utf-8");
			// The connection is also disconnected in finally, which covers the error paths.
			connect.disconnect();
			return data;
		} catch (IOException e) {
			// Timeouts and unknown hosts are both rethrown as SocketTimeoutException with one
			// message, so callers can't tell them apart by type.
			if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
				throw new SocketTimeoutException("网络连接超时或找不到DNS服务器");
			} else {
				throw e;
			}
		} finally {
			if (connect != null) {
				try {
					connect.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Reads the stream to its end in 1024-byte chunks, closes it, then decodes the collected
	 * bytes; a null or empty encoding falls back to UTF-8.
	 */
	public static String inputToString(InputStream inputStream, String encoding) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] datas = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(datas)) != -1) {
			bos.write(datas, 0, len);
		}
		inputStream.close();
		bos.close();

		String result = null;
		if (TextUtils.isEmpty(encoding)) {
			encoding = "UTF-8";
		}
		try {
			result = new String(bos.toByteArray(), encoding);
		} catch (Exception e) {
			result = new String(bos.toByteArray(), encoding);
		}
		return result;
	}
	/**
	 * A GET with no custom headers and no cache. Unlike connRequest, it shows a toast on every
	 * failure. IOExceptions are rethrown, while any other exception is swallowed and the method
	 * returns "".
	 */
	public String getConnRequestHttps(String params, String url) throws IOException {
		System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
		String strURL =  TextUtils.isEmpty(params) ? url :  (url + "?" + params);

		Log.i("WK_NET", "" + strURL);

		HttpURLConnection connect = null;
		try {
			URL conn = new URL(strURL);
			connect = (HttpURLConnection) conn.openConnection();
			connect.setRequestMethod("GET");
			connect.setConnectTimeout(connectTimeout);
			connect.setReadTimeout(connectTimeout);
			connect.connect();
			int HTTPResponseCode = connect.getResponseCode();
			if (HTTPResponseCode != 200) {
				WKApplication.showToast("服务器异常(" + HTTPResponseCode +")");
				throw new IOException("Error Response:" + HTTPResponseCode);
			}
			String data = inputToString(connect.getInputStream(), "utf-8");
			connect.disconnect();
			return data;
		} catch (IOException e) {
			if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
				WKApplication.showToast("链接超时或找不到DNS服务器");
				throw new SocketTimeoutException("网络连接超时或找不到DNS服务器");
			} else {
				WKApplication.showToast("服务器异常");
				throw e;
			}
		} catch (Exception e) {
			e.printStackTrace();
			WKApplication.showToast("服务器异常");
		} finally {
			if (connect != null) {
				try {
					connect.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";

	}

}
