/*
 * Runs once at process start: it enables IgawCommon session tracking, then starts the Adjust SDK
 * with a token and environment read from string resources and verbose logging.
 */
package jp.co.welrovan.game;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.igaworks.IgawCommon;

import jp.co.welrovan.otome.games.hoozukiforeign.R;

public class MainApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        // The superclass call comes first so multidex setup precedes the tracking libraries.
        super.onCreate();

        IgawCommon.autoSessionTracking(this);

        String appToken = this.getString(R.string.adjust_token);
        String is_test_mode = this.getString(R.string.adjust_is_test_mode);
        String environment;
        // Only the exact, case-sensitive text false selects production; any other value, such as
        // False or true, selects sandbox.
        if (is_test_mode.equals("false")) {
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        else {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        }
        Log.i("Adjust::", "Adjust: token=" + appToken + " is_test_mode=" + is_test_mode);
        AdjustConfig config = new AdjustConfig(this , appToken, environment);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
    }

}
