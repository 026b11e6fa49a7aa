// Stand-in for Kochava's tracker, whose service can't be reached here: it keeps its configuration.
package com.kochava.base;

import android.content.Context;
import android.util.Log;

public class Tracker {
    private static Configuration configuration;

    public static void configure(Configuration configuration) {
        Tracker.configuration = configuration;
        Log.d("Tracker", "configured " + configuration.appGuid);
    }

    public static class Configuration {
        final Context context;
        String appGuid;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }
    }
}
