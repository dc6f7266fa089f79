/*
 * Holds one process-wide Volley RequestQueue; init must create it before getRequestQueue is
 * called, or getRequestQueue throws IllegalStateException.
 */
package com.garronix.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class HttpManager {

    public static RequestQueue requestQueue = null;

    private HttpManager() {
    }

    /**
     * 初始化 RequestQueue
     */
    public static void init(Context context) {
        // The second argument caps the queue's disk cache at 30 * 1024 * 1024 = 31,457,280 bytes.
        requestQueue = Volley.newRequestQueue(context, 30 * 1024 * 1024);
    }

    /**
     * 给外面提供RequestQueue
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("Not initialized");
        }
    }
}
