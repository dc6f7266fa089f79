/*
 * Generic holder for a server reply's code, message and typed result, exposed only through
 * read-only getters.
 */
package com.garronix.beans;

/**
 * 服务器返回的统一格式：code 1 成功，0 失败（message 为提示信息），result 为数据
 */
public class HttpResponse<T> {
    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
