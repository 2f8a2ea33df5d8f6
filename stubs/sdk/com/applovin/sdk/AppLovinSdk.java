// Stand-in for the AppLovin SDK's AppLovinSdk: initialising it is logged under "AppLovin".
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
        Log.i("AppLovin", "initializeSdk " + context.getPackageName());
    }
}
