/*
 * Stand-in for xUtils 2's HttpException (xUtils is not available here): the failure handed to
 * RequestCallBack.onFailure by the stand-in HttpUtils.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    // The server answered with a status outside 2xx.
    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    // The request failed before an answer came.
    public HttpException(Throwable ex) {
        super(ex);
    }
}
