/*
 * Stand-in for xUtils 2's ResponseInfo (xUtils is not available here): the body of a successful
 * answer of the stand-in HttpUtils.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
