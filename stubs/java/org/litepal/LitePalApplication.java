/*
 * Small stand-in for LitePal's LitePalApplication (org.litepal), written for this project; not a
 * copy of the real library. It only keeps the application context for the database in
 * org.litepal.crud.DataSupport.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    /**
     * The application context stored in onCreate; null before that.
     */
    public static Context getContext() {
        return sContext;
    }
}
