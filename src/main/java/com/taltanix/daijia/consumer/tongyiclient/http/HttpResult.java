package com.taltanix.daijia.consumer.tongyiclient.http;

/**
 * The envelope every rental call answers with: code 0 is success, otherwise message says why.
 */
public class HttpResult<T> {
    public int code;
    public String message;
    /**
     * Gson leaves this null when the answer has no data, even on code 0.
     */
    public T data;
}
