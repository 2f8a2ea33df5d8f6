package jp.co.welrovan.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start, left out of the test run: the host (Robolectric) creates MainApplication and MainActivity
// (create, start, resume), then this prints the activity's view tree and what reached the engine's and
// the SDKs' stand-ins. Run it with the README's start command.
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final List<String> TAGS = Arrays.asList("cocos2dcpp", "Adjust", "AppLovin", "Chartboost",
            "GoogleMobileAds", "GoogleAnalytics", "IGAW", "AdGeneration", "InAppBilling");

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== view tree");
        print(activity.getWindow().getDecorView(), "");
        System.out.println("== engine and SDK stand-ins");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (TAGS.contains(item.tag)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
