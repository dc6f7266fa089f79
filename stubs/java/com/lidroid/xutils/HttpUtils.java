/*
 * Stand-in for xUtils 2's HttpUtils (xUtils is not available here): send() really posts the
 * RequestParams as multipart/form-data with HttpURLConnection on a background thread and calls
 * back on the main looper: 2xx -> onSuccess with the body (read as UTF-8), otherwise or on an
 * IOException -> onFailure.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Unlike xUtils 2, send here returns nothing instead of an HttpHandler, so a request started with
 * it cannot be cancelled. It also always posts multipart/form-data, even when the RequestParams
 * hold only text fields; xUtils 2 sends a URL-encoded form in that case and builds a multipart
 * body only when files are added.
 */
public class HttpUtils {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String boundary = "----xutils" + System.currentTimeMillis();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method.name());
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = conn.getOutputStream();
                    for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n");
                    }
                    for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"; filename=\"" + e.getValue().getName()
                                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                        InputStream in = new FileInputStream(e.getValue());
                        copy(in, out);
                        in.close();
                        write(out, "\r\n");
                    }
                    write(out, "--" + boundary + "--\r\n");
                    out.close();
                    final int code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        InputStream in = conn.getInputStream();
                        copy(in, body);
                        in.close();
                        final String result = body.toString("UTF-8");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<>(result));
                            }
                        });
                    } else {
                        final String msg = code + " " + conn.getResponseMessage();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(new HttpException(msg), msg);
                            }
                        });
                    }
                    conn.disconnect();
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.toString());
                        }
                    });
                }
            }
        }.start();
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
