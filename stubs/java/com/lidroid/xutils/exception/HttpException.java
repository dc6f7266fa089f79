/*
 * Stand-in for xUtils 2's HttpException (xUtils is not available here): the failure handed to
 * RequestCallBack.onFailure by the stand-in HttpUtils.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    // 服务器返回了非 2xx 状态码
    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    // 网络出错
    public HttpException(Throwable ex) {
        super(ex);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
