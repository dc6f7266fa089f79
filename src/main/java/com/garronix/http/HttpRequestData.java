/*
 * Sends form POSTs through the shared Volley queue and multipart uploads through xUtils, and
 * reports each outcome to an ICallback4Http as either the raw response text or a message string.
 * The Volley path parses the body as HttpResponse and routes on its code, while the xUtils path
 * passes the body through without inspecting it. sendPostRequest depends on HttpManager.init
 * having run first.
 */
package com.garronix.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garronix.R;
import com.garronix.application.AppApplication;
import com.garronix.beans.HttpResponse;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.activity.UserSubmitOrderActivity;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestData {

    /**
     * hashMap and callback must be non-null: size() is called at once, and callback is used in
     * every branch. The map itself becomes the form body when Volley asks for it, so changes made
     * to it after this call can change what is posted.
     */
    public static void sendPostRequest(String url, final HashMap<String, String> hashMap, final ICallback4Http callback) {

        LogUtil.e("HashMap大小1：", "" + hashMap.size());
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("HttpRequestData", response);
                HttpResponse httpResponse = JsonUtil.fromJson(response, HttpResponse.class);
                if (httpResponse != null) {
                    // Code 1 is success, and code 0 counts as success only while
                    // UserSubmitOrderActivity.isWXPay is true; otherwise the server message is
                    // reported as a failure. Any other code also fails with that message, and on
                    // success the callback gets the whole raw response string rather than the
                    // parsed object.
                    switch (httpResponse.getCode()) {
                        case 0:
                            if(UserSubmitOrderActivity.isWXPay) {
                                callback.onResponse(response);
                            }else{
                                callback.onFailure(httpResponse.getMessage());
                            }
                            break;
                        case 1:
                            callback.onResponse(response);
                            break;
                        default:
                            callback.onFailure(httpResponse.getMessage());
                            break;
                    }
                } else {
                    // When the body cannot be parsed into an HttpResponse, the app's data_error
                    // string is reported instead of a server message.
                    callback.onFailure(AppApplication.getInstance().getString(R.string.data_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("onErrorResponse", "" + volleyError.toString());
                // Every Volley error, including timeouts and error statuses, is reported as the
                // no_network string; the error detail only goes to the log.
                callback.onFailure(AppApplication.getInstance().getString(R.string.no_network));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                LogUtil.e("HashMap大小2：", "" + hashMap.size());
                return hashMap;
            }
        };
        // Uses a 30-second timeout, zero retries and a backoff multiplier of 1.0, so each request
        // is attempted exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        // The response is kept out of Volley's disk cache, so every call reaches the server.
        request.setShouldCache(false);
        // This throws IllegalStateException if HttpManager.init has not run.
        HttpManager.getRequestQueue().add(request);
    }


    /**
     * Unlike sendPostRequest, this checks params and callback up front and throws before anything
     * is sent. It creates a new HttpUtils for each call, and on success it forwards the body
     * without looking at any result code.
     */
    public static void uploadFileWithParams(String url,
                                            RequestParams params, final ICallback4Http callback) {
        HttpUtils http = new HttpUtils();
        if (params == null || callback == null) {
            throw new IllegalArgumentException("RequestParams or ICallbacks4Http must not be null");
        }
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.e("result", responseInfo.result);
                        callback.onResponse(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.e("onFailure", msg);
                        // The failure text comes straight from xUtils, not from an app string
                        // resource.
                        callback.onFailure(msg);
                    }

                });
    }
}
