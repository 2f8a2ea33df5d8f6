/*
 * Robolectric tests of the in-app purchase flow for main items, side stories and bonus stories,
 * driven through MainActivity's static calls. IabHelper.setStorePays decides whether the store
 * screen pays, and activity results are fed back through the shadow activity. Outcomes are read
 * from the game bridge log (cocos2dcpp) and from the Chartboost, Adjust and IGAW tracking logs.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.co.moregames.InAppBilling.utils.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
    private static final String ID = "jp.co.welrovan.otome.games.hoozukiforeign_";
    private static final String MAIN1 = ID + "001", MAIN2 = ID + "002", SIDE = ID + "sidestory_3001_1_all",
            BONUS = ID + "bonusstory_main_1_2_7", ALBUM = ID + "bonusstory_album_1_2_7", UNKNOWN = ID + "999";
    private MainActivity activity;

    @Before
    public void start() {
        // Set before the activity is built, so every test starts with an unpaid store unless it
        // turns payment on.
        IabHelper.setStorePays(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Joins the messages with newlines, so a test can search a single string.
     */
    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    private static void once(String text, String part) {
        // Passes only when the part occurs exactly once, that is, when its first and last index
        // coincide; a duplicated callback fails this check.
        assertTrue(part + " in " + text, text.indexOf(part) >= 0 && text.indexOf(part) == text.lastIndexOf(part));
    }

    private static void run(Runnable gameCall) {
        gameCall.run();
        // Idling afterwards runs the callbacks the call queued, so their log lines exist before
        // the next step.
        ShadowLooper.idleMainLooper();
    }

    // Lists, buys on the store's screen and hands its result back as the host does, then lists again
    // (an item left unconsumed would be restored then). Returns what reached the game.
    private String buy(boolean storePays, Runnable list, Runnable purchase) {
        run(list);
        IabHelper.setStorePays(storePays);
        run(purchase);
        // The store screen was started for a result. Handing RESULT_OK back plays the host's part,
        // and the idle lets the purchase finish.
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        run(list);
        return log("cocos2dcpp");
    }

    @Test
    public void mainItemIsListedBoughtConsumedAndTracked() {
        String game = buy(true, () -> MainActivity.getSkuDetailsList(new String[] {MAIN1, MAIN2}),
                () -> MainActivity.purchaseProductId(MAIN2));
        // The listing reports ids, titles, descriptions and prices as four parallel lists in the
        // requested order.
        assertTrue(game, game.contains("onSuccessGetProductId([" + MAIN1 + ", " + MAIN2
                + "], [Ticket x1, Ticket x5], [One ticket, Five tickets], [¥120, ¥600])"));
        // once is used here instead of contains: the second listing in buy must not restore the
        // item that was already consumed.
        once(game, "onPurchase(" + MAIN2 + ")");
        once(game, "onFinishedPurchase(true, " + MAIN2 + ")");
        // Chartboost tracks the sale with the id, title, description, price text and currency
        // code.
        assertTrue(log("Chartboost").contains("trackInAppGooglePlayPurchaseEvent " + MAIN2 + " Ticket x5 Five tickets ¥600 JPY"));
        // The revenue of 600.0 JPY matches the ¥600 price listed for the five-ticket item.
        once(log("Adjust"), "trackEvent token=2yevs9 revenue=600.0 JPY");
        once(log("IGAW"), "product=" + MAIN2 + " name=" + MAIN2 + " price=600.0");
    }

    @Test
    public void sideStoryIsListedBoughtConsumedAndTracked() {
        String game = buy(true, () -> MainActivity.getSideStorySkuDetailsList(new String[] {SIDE}),
                () -> MainActivity.purchaseSideStoryProductId(SIDE));
        assertTrue(game, game.contains("onSuccessGetSideStoryProductId([" + SIDE
                + "], [Side story 3001], [All chapters of side story 3001], [¥2,000])"));
        once(game, "onSideStoryPurchase(" + SIDE + ")");
        once(game, "onFinishedSideStoryPurchase(true, " + SIDE + ")");
        once(log("Adjust"), "trackEvent token=9u4vq7 revenue=2000.0 JPY");
        once(log("IGAW"), "product=" + SIDE + " name=" + SIDE + " price=2000.0");
    }

    @Test
    public void bonusStoryIsListedBoughtConsumedAndTracked() {
        String game = buy(true, () -> MainActivity.getBonusStorySkuDetailsList(new String[] {BONUS, ALBUM}),
                () -> MainActivity.purchaseBonusStoryProductId(ALBUM));
        assertTrue(game, game.contains("onSuccessGetBonusStoryProductId([" + BONUS + ", " + ALBUM
                + "], [Bonus story 1-2-7, Bonus album 1-2-7], [Bonus story of chapter 1-2-7, Album of bonus story 1-2-7], [¥360, ¥480])"));
        once(game, "onBonusStoryPurchase(" + ALBUM + ")");
        once(game, "onFinishedBonusStoryPurchase(true, " + ALBUM + ")");
        once(log("Adjust"), "trackEvent token=l9jlwl revenue=480.0 JPY");
        once(log("IGAW"), "product=" + ALBUM + " name=" + ALBUM + " price=480.0");
    }

    @Test
    public void idOutsideCatalogueGivesNoList() {
        run(() -> MainActivity.getSkuDetailsList(new String[] {MAIN1, UNKNOWN}));
        run(() -> MainActivity.getSideStorySkuDetailsList(new String[] {UNKNOWN}));
        run(() -> MainActivity.getBonusStorySkuDetailsList(new String[] {BONUS, UNKNOWN}));
        String game = log("cocos2dcpp");
        // For an id outside the catalogue, the main list sends no success callback, while the side
        // and bonus lists each send four nulls.
        assertFalse(game, game.contains("onSuccessGetProductId"));
        once(game, "onSuccessGetSideStoryProductId(null, null, null, null)");
        once(game, "onSuccessGetBonusStoryProductId(null, null, null, null)");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unpaidPurchaseIsNeitherFinishedNorOwned() {
        String game = buy(false, () -> MainActivity.getSkuDetailsList(new String[] {MAIN1}),
                () -> MainActivity.purchaseProductId(MAIN1));
        once(game, "onPurchase(" + MAIN1 + ")");
        // An unpaid store flow still reports onPurchase but no finish, and neither Adjust nor IGAW
        // logs a sale.
        assertFalse(game, game.contains("onFinishedPurchase"));
        assertFalse(log("Adjust").contains("trackEvent"));
        assertFalse(log("IGAW").contains("purchase order"));
    }

    @Test
    public void unconsumedStoryIsRestoredOnlyWithItsPayload() {
        // Paid on the store's screen, but its result never came back to the game.
        IabHelper.setStorePays(true);
        run(() -> MainActivity.getSideStorySkuDetailsList(new String[] {SIDE}));
        run(() -> MainActivity.purchaseSideStoryProductId(SIDE));
        run(() -> MainActivity.getBonusStorySkuDetailsList(new String[] {BONUS}));
        run(() -> MainActivity.purchaseBonusStoryProductId(BONUS));
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        // The stored payload for the bonus item no longer matches, so its restore must fail while
        // the side story's restore succeeds.
        pref.edit().putString(BONUS + "payload", "another payload").commit();
        // Two rounds of listing; the once checks show that each restore happens in the first round
        // only.
        for (int i = 0; i < 2; i++) {
            run(() -> MainActivity.getSideStorySkuDetailsList(new String[] {SIDE}));
            run(() -> MainActivity.getBonusStorySkuDetailsList(new String[] {BONUS}));
        }
        String game = log("cocos2dcpp");
        once(game, "onFinishedSideStoryPurchase(true, " + SIDE + ")");
        once(game, "onFinishedBonusStoryPurchase(false, " + BONUS + ")");
        // A failed restore clears the stored payload to an empty string.
        assertEquals("", pref.getString(BONUS + "payload", null));
    }

    @Test
    public void adjustTablesDoNotShareIds() {
        // Each Adjust table answers only for ids of its own kind; ids of another kind, and null,
        // give null.
        assertNull(AdjustPurchaseEvent.getPurchaseEvent(SIDE));
        assertNull(AdjustPurchaseEvent.getPurchaseEvent(null));
        assertNull(AdjustPurchaseEvent.getSideStoryPurchaseEvent(BONUS));
        assertNull(AdjustPurchaseEvent.getBonusStoryPurchaseEvent(MAIN1));
    }
}
