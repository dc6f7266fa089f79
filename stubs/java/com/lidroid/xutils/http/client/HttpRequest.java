/*
 * Stand-in for xUtils 2's HttpRequest (xUtils is not available here): only its HttpMethod enum,
 * the method HttpUtils.send uses.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
