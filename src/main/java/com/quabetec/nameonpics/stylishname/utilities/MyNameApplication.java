package com.quabetec.nameonpics.stylishname.utilities;

import android.app.Application;

/**
 * The application; keeps whether an app-open ad has been shown.
 */
public class MyNameApplication extends Application {

    public AppOpenAdManager appOpenAdManager = new AppOpenAdManager();

    public static class AppOpenAdManager {
        public boolean hasShownAd;
    }
}
