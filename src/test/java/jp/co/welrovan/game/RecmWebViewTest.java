/*
 * Checks that the back key closes a recommendation WebView in stages. It first goes back in the
 * view's history, then removes the view, and only after that reaches the game view underneath.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RecmWebViewTest {
    /**
     * Counts the key events that reach the game's view, which is focused and given a listener that
     * consumes every key.
     */
    private int gameKeys = 0;

    @Test
    public void backGoesBackThenClosesThenReachesTheGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View game = content.getChildAt(0);
        game.setFocusableInTouchMode(true);
        game.requestFocus();
        game.setOnKeyListener((v, keyCode, event) -> {
            gameKeys++;
            return true;
        });

        MainActivity.showRecmWebView("https://example.com/recm");
        // The WebView is expected as the last child of the content view as soon as showRecmWebView
        // returns, without idling the looper.
        WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://example.com/recm", shadow.getLastLoadedUrl());
        assertTrue(RecmWebView.is_show);

        shadow.pushEntryToHistory("https://example.com/recm");
        shadow.pushEntryToHistory("https://example.com/recm/item");
        // With two history entries, the first back goes back one page and keeps the view attached.
        back(activity);
        assertEquals("https://example.com/recm", web.getUrl());
        assertTrue(RecmWebView.is_show);
        assertEquals(content, web.getParent());

        // With no history left, back removes the view and clears is_show, still without passing
        // the key on to the game.
        back(activity);
        assertFalse(RecmWebView.is_show);
        assertNull(web.getParent());
        assertEquals(0, gameKeys);

        back(activity);
        assertEquals(1, gameKeys);
    }

    private static void back(MainActivity activity) {
        // Only an ACTION_UP event is dispatched, so the test expects the back handling to act on
        // key up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
