/*
 * Reply body: an integer outcome flag plus a payload of type T.
 */
package com.qh.net.bean;

public class ResponModel<T> {
    private int flag;
    private T data;

    public int getFlag() {
        return flag;
    }

    public T getData() {
        return data;
    }
}
