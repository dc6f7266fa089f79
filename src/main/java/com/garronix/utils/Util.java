/*
 * Gathers stateless Android helpers: short toasts, layout inflation, two-decimal prices, image
 * heights scaled to the screen width, percent-encoding of non-ASCII runs in a URL and recursive
 * deletion. Methods depend only on their arguments, apart from the shared precompiled NON_ASCII
 * pattern.
 */
package com.garronix.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class Util {

    /** 非ASCII字符（中文等） */
    private static final Pattern NON_ASCII = Pattern.compile("[^\\x00-\\x7F]+");

    public static void makeToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static View inflateView(Context context, int layoutId, ViewGroup root) {
        // With a non-null root, inflate attaches the new view to root and returns root, not the
        // inflated view.
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    /**
     * 价格格式化，保留两位小数，空值显示0.00
     */
    public static String formatDouble(String str) {
        if (TextUtils.isEmpty(str)) {
            return "0.00";
        }
        // Locale.US keeps a dot as separator; e.g. "12.5" gives "12.50", while a non-numeric
        // string throws NumberFormatException.
        return String.format(Locale.US, "%.2f", Double.parseDouble(str));
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 图片按屏幕宽度等比缩放后的高度；宽高未知时按正方形处理
     */
    public static int getScaleHeight(Activity activity, int width, int height) {
        int screenWidth = getScreenWidth(activity);
        if (width <= 0 || height <= 0) {
            return screenWidth;
        }
        // The long product avoids int overflow; e.g. screen 1080 and image 600x400 give 1080 * 400
        // / 600 = 720.
        return (int) ((long) screenWidth * height / width);
    }

    /**
     * 把url中的中文转为UTF-8编码（%XX），其余字符不变
     */
    public static String replaceChinese2UTF8(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = NON_ASCII.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            try {
                // URLEncoder output holds no $ or backslash, so appendReplacement copies it
                // literally; if encoding fails the run is skipped and a later append copies it
                // unchanged.
                matcher.appendReplacement(sb, URLEncoder.encode(matcher.group(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                LogUtil.e("Util", e.toString());
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 删除文件或文件夹（包括其中所有文件）
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    /**
     * Children go first because File.delete fails on a non-empty folder; listFiles is null for a
     * plain file, which ends the recursion. Delete results are ignored.
     */
    private static void deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
        file.delete();
    }
}
