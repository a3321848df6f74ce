package com.milanix.paotui.schoolshop;

import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.milanix.paotui.schoolshop.service.CommonPushBroadcastReceiver;

import java.util.HashMap;

import static org.robolectric.util.ReflectionHelpers.setStaticField;

/**
 * The tests' application (robolectric.properties): each test's app starts as a fresh process, so
 * statics that a Robolectric sandbox keeps from earlier apps start anew. It counts finished speech
 * and records exit() instead of ending the JVM.
 */
public class TestApp extends BaseApplication {
    public int spoken;
    public boolean exited;

    @Override
    public void onCreate() {
        setStaticField(LocalBroadcastManager.class, "mInstance", null);
        setStaticField(FileProvider.class, "sCache", new HashMap<>());
        CommonPushBroadcastReceiver.UploadJIGuang = CommonPushBroadcastReceiver.UploadXinge = false;
        super.onCreate();
    }

    @Override
    public void onSpeechFinish() {
        spoken++;
    }

    @Override
    public void exit() {
        exited = true;
    }
}
