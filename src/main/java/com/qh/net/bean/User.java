/*
 * Login reply payload; it exposes only the numeric account id.
 */
package com.qh.net.bean;

public class User {
    private int id;

    public int getId() {
        return id;
    }
}
