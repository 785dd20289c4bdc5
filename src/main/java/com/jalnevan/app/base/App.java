/*
 * Application subclass that exposes itself through a static field and builds the single shared
 * User when the process starts.
 */
package com.jalnevan.app.base;

import android.app.Application;

/**
 * 应用入口:持有全局唯一的 User
 */
public class App extends Application {

    private static App instance;

    private User user;

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        user = new User(this);
    }

    public User getCurrentUser() {
        return user;
    }
}
