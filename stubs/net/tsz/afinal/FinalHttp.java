// Stand-in for afinal's FinalHttp (net.tsz.afinal, not served by any registry): a multipart/form-data
// POST with HttpURLConnection on a background thread. Upload progress, then the reply text (HTTP 2xx)
// or the failure, reach the callback on the main Looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FinalHttp {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void post(final String url, final AjaxParams params, final AjaxCallBack<? super String> callBack) {
        // Each call starts a new thread of its own, unlike afinal's FinalHttp, which runs its
        // requests on a shared, fixed-size thread pool.
        new Thread("FinalHttp") {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    final int code = send(conn, params, callBack);
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    final String reply = in == null ? "" : read(in);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code / 100 == 2) {
                                callBack.onSuccess(reply);
                            } else {
                                callBack.onFailure(new IOException("HTTP " + code), code, reply);
                            }
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /** Writes the request body, reporting progress; returns the HTTP status. */
    private int send(HttpURLConnection conn, AjaxParams params, final AjaxCallBack<?> callBack) throws IOException {
        // The body here is always multipart/form-data, even when no file was put; afinal's
        // AjaxParams sends text-only params as a URL-encoded form and uses multipart only when
        // there are files.
        String boundary = "----FinalHttp" + System.nanoTime();
        // Each part: its head, then the text or file content.
        List<byte[]> heads = new ArrayList<byte[]>();
        List<Object> bodies = new ArrayList<Object>();
        for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
            heads.add(utf8("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"));
            bodies.add(utf8(e.getValue() == null ? "" : e.getValue()));
        }
        for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
            heads.add(utf8("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n"));
            bodies.add(e.getValue());
        }
        byte[] end = utf8("--" + boundary + "--\r\n");
        long total = end.length;
        for (int i = 0; i < heads.size(); i++) {
            Object body = bodies.get(i);
            total += heads.get(i).length + (body instanceof File ? ((File) body).length() : ((byte[]) body).length) + 2;
        }

        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setFixedLengthStreamingMode(total);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue() == null ? "" : h.getValue());
        }
        final long count = total;
        long sent = 0;
        OutputStream out = conn.getOutputStream();
        try {
            for (int i = 0; i < heads.size(); i++) {
                out.write(heads.get(i));
                sent += heads.get(i).length;
                Object body = bodies.get(i);
                if (body instanceof File) {
                    InputStream in = new FileInputStream((File) body);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            sent += n;
                            progress(callBack, count, sent);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    out.write((byte[]) body);
                    sent += ((byte[]) body).length;
                }
                out.write(utf8("\r\n"));
                sent += 2;
            }
            out.write(end);
            progress(callBack, count, count);
        } finally {
            out.close();
        }
        return conn.getResponseCode();
    }

    private void progress(final AjaxCallBack<?> callBack, final long count, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
