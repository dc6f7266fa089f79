package com.garronix.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    /**
     * Logs at error level only, and a null message becomes the text "null".
     */
    public static void e(String tag, String msg) {
        // Log.e 不接受 null 消息
        Log.e(tag, String.valueOf(msg));
    }
}
