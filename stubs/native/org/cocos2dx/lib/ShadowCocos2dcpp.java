// Stand-in for the engine's native library libcocos2dcpp: a Robolectric shadow of MainActivity that
// implements each of its native methods by logging the call and its arguments under the tag "cocos2dcpp",
// so that a run or a test sees what reached the game.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.Arrays;

import jp.co.welrovan.game.MainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(MainActivity.class)
public class ShadowCocos2dcpp extends ShadowActivity {
    public static final String TAG = "cocos2dcpp";

    private static void call(String name, Object... args) {
        // Arrays.deepToString also prints the elements of the String[] arguments, and the
        // substring cuts off its outer brackets. For example, addTicket(5) logs addTicket(5), a
        // null product id logs onPurchase(null), ids {a, b} show as [a, b], and a call with no
        // arguments gives [], which leaves keyBackEvent().
        String text = Arrays.deepToString(args);
        Log.i(TAG, name + "(" + text.substring(1, text.length() - 1) + ")");
    }

    @Implementation protected void keyBackEvent() { call("keyBackEvent"); }
    @Implementation protected void cocosEnd() { call("cocosEnd"); }
    @Implementation protected void openingMovieEnd() { call("openingMovieEnd"); }
    @Implementation protected void addTicket(int ticket) { call("addTicket", ticket); }
    @Implementation protected void showAfterBanner(boolean isShow) { call("showAfterBanner", isShow); }

    @Implementation protected static void onSuccessGetProductId(String[] productIds, String[] titles, String[] descs, String[] prices) {
        call("onSuccessGetProductId", productIds, titles, descs, prices);
    }
    @Implementation protected static void onFinishedPurchase(Boolean isSuccess, String productId) { call("onFinishedPurchase", isSuccess, productId); }
    @Implementation protected static void onPurchase(String productId) { call("onPurchase", productId); }

    @Implementation protected static void onSuccessGetSideStoryProductId(String[] productIds, String[] titles, String[] descs, String[] prices) {
        call("onSuccessGetSideStoryProductId", productIds, titles, descs, prices);
    }
    @Implementation protected static void onFinishedSideStoryPurchase(Boolean isSuccess, String productId) { call("onFinishedSideStoryPurchase", isSuccess, productId); }
    @Implementation protected static void onSideStoryPurchase(String productId) { call("onSideStoryPurchase", productId); }

    @Implementation protected static void onSuccessGetBonusStoryProductId(String[] productIds, String[] titles, String[] descs, String[] prices) {
        call("onSuccessGetBonusStoryProductId", productIds, titles, descs, prices);
    }
    @Implementation protected static void onFinishedBonusStoryPurchase(Boolean isSuccess, String productId) { call("onFinishedBonusStoryPurchase", isSuccess, productId); }
    @Implementation protected static void onBonusStoryPurchase(String productId) { call("onBonusStoryPurchase", productId); }

    @Implementation protected static void onSendMailResult(boolean isOk) { call("onSendMailResult", isOk); }
    @Implementation protected static void onCBAdFinished(boolean isShown, int reqCode) { call("onCBAdFinished", isShown, reqCode); }
    @Implementation protected static void onCBCloseEndCard() { call("onCBCloseEndCard"); }
    @Implementation protected static void onAdmobRewardVideoFinished(boolean isShown, int reqCode) { call("onAdmobRewardVideoFinished", isShown, reqCode); }
    @Implementation protected static void setTimezoneOffset(int offsetMinutes) { call("setTimezoneOffset", offsetMinutes); }
    @Implementation protected static void onSelectedLanguage(int lang) { call("onSelectedLanguage", lang); }
    @Implementation protected static void enableBGMSound(boolean isEnable) { call("enableBGMSound", isEnable); }
}
