/*
 * Stand-in for xUtils 2's RequestParams (xUtils is not available here): the text and file fields
 * the stand-in HttpUtils sends as a multipart/form-data body.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;

public class RequestParams {

    private final LinkedHashMap<String, String> bodyParams = new LinkedHashMap<>();
    private final LinkedHashMap<String, File> fileParams = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        // Repeated names overwrite; xUtils 2 keeps both.
        bodyParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public LinkedHashMap<String, String> getBodyParams() {
        return bodyParams;
    }

    public LinkedHashMap<String, File> getFileParams() {
        return fileParams;
    }
}
