package com.alvirel.common;

import android.app.Application;

public class FBaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
