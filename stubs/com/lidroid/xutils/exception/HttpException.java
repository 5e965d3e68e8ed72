// Stand-in for xUtils 2 (com.lidroid.xutils, not served): a failed HTTP request, with its status code (0 when no
// response came).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }
}
