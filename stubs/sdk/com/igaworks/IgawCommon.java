// Stand-in for IGAWorks' IgawCommon: the user id and the session calls are logged under "IGAW".
package com.igaworks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

public class IgawCommon {
    public static final String TAG = "IGAW";

    public static void autoSessionTracking(Application application) {
        Log.i(TAG, "autoSessionTracking " + application.getPackageName());
    }

    public static void setUserId(Context context, String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void startSession(Activity activity) {
        Log.i(TAG, "startSession");
    }

    public static void endSession() {
        Log.i(TAG, "endSession");
    }
}
