package com.melnevia.shoppingguide.network;

/**
 * The API's answer: a status, 0 when all went well, and the data.
 */
public class ApiResponse<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
