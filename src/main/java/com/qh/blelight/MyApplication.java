/*
 * Holds the running Application in a static field for getInstance, plus public login fields that
 * other code sets.
 */
package com.qh.blelight;

import android.app.Application;

public class MyApplication extends Application {
    private static MyApplication instance;
    public String loginName;
    public String pwd;
    public boolean islogin;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
