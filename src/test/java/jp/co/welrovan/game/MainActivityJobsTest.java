/*
 * Drives MainActivity's static entry points under Robolectric and checks their effects from
 * outside. It looks at started intents, views added to the content tree, dialogs, audio volume,
 * and log lines written under the engine's and the SDKs' tags. Each test first creates and resumes
 * the activity through start(), then follows each static call with idle(), because the work is
 * expected to land on the main looper rather than run inline. Results meant for the game are read
 * back as log text such as "cocosEnd()", so the assertions depend on that exact formatting.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import jp.co.welrovan.otome.games.hoozukiforeign.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {
    /**
     * Set by start(); nextStarted() reads started intents from this instance, so start() must run
     * first.
     */
    private MainActivity activity;

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, which is where the tested calls are expected
        // to post their work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects only the message text of the log items under one tag, in logging order. It returns
     * a new mutable list, which callers such as ends() then filter in place.
     */
    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void startSendsSandboxConfigOverlaysAndZoneOffset() {
        // The default zone is set before start() because the offset is expected to be sent during
        // startup. It is restored in finally so that later tests in the same JVM keep the original
        // zone.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            start();
        } finally {
            TimeZone.setDefault(zone);
        }
        assertTrue(logs("Adjust").contains("onCreate token=ADJUST_APP_TOKEN_PLACEHOLDER environment=sandbox logLevel=VERBOSE"));
        // Asia/Kolkata is UTC+5:30, so the offset reaches the engine as 5 × 60 + 30 = 330 minutes.
        assertTrue(logs("cocos2dcpp").contains("setTimezoneOffset(330)"));
        // Each of these ad container ids must be present in the view tree once startup has
        // finished.
        for (int id : new int[] {R.id.adg_rect, R.id.adg_inter_one_close, R.id.adg_inter_two_close, R.id.adg_header, R.id.adg_footer}) {
            assertTrue(activity.findViewById(id) != null);
        }
    }

    /**
     * At xhdpi the density is 2, and the expected panel sizes come out doubled: 300 by 100 becomes
     * 600 by 200. For the same x and y, the expected margins differ by call: 20 and 20 for the
     * left panel, and 40 and 510 for the centre one.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp-xhdpi")
    public void localPanelsArePlacedByScaleAndSendLinksOut() {
        start();
        MainActivity.ServiceRequestLocalLeft("news", 10, 20, 300, 100, 7);
        idle();
        MainActivity.ServiceRequestLocalCenter("info", 10, 20, 300, 100, 8);
        idle();
        WebView left = panel(7, "file:///android_asset/news.html", 600, 200, 20, 20);
        WebView centre = panel(8, "file:///android_asset/info.html", 600, 200, 40, 470 + 40);

        WebViewClient client = shadowOf(left).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(left, "native://a.jp/x"));
        assertView("http://a.jp/x", nextStarted());
        assertTrue(client.shouldOverrideUrlLoading(left, "natives://a.jp/y"));
        assertView("https://a.jp/y", nextStarted());
        // A plain https link in the left panel is left for the panel to load, so no activity
        // starts.
        assertFalse(client.shouldOverrideUrlLoading(left, "https://a.jp/z"));
        assertNull(nextStarted());
        // The centre panel's client sends even a plain https link out to a browser.
        assertTrue(shadowOf(centre).getWebViewClient().shouldOverrideUrlLoading(centre, "https://b.jp/"));
        assertView("https://b.jp/", nextStarted());

        // Removing by tag must both clear the ServiceExist result and detach the WebView from its
        // parent.
        MainActivity.ServiceRemove(7);
        idle();
        assertEquals(0, MainActivity.ServiceExist(7));
        assertNull(left.getParent());
    }

    private WebView panel(int tag, String url, int width, int height, int left, int top) {
        // ServiceExist is expected to return 1 while a panel with this tag is shown, and 0 after
        // it is removed.
        assertEquals(1, MainActivity.ServiceExist(tag));
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        WebView view = find(root, WebView.class, url);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The four values are compared as lists so a failure shows at once which of width, height,
        // left margin or top margin differs.
        assertEquals(Arrays.asList(width, height, left, top),
                Arrays.asList(lp.width, lp.height, lp.leftMargin, lp.topMargin));
        return view;
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type matching the
     * key, or null if there is none. A WebView is matched by its last loaded URL; any other
     * instance is cast to AdView and matched by its ad unit id. So the callers here pass only
     * WebView or AdView as the type.
     */
    private static <T extends View> T find(View view, Class<T> type, String key) {
        if (type.isInstance(view) && (key.equals(view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl()
                : ((AdView) view).getAdUnitId()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void exitDialogEndsOnlyOnYes() {
        start();
        MainActivity.showAidExit();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is pressed first on the same dialog, so the test can show that it
        // does not end the engine before the positive button does.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(logs("cocos2dcpp").contains("cocosEnd()"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(logs("cocos2dcpp").contains("cocosEnd()"));
    }

    @Test
    public void urlsOpenInBrowserAndStillIsSaved() throws Exception {
        start();
        MainActivity.goURL("https://a.jp/", 0);
        idle();
        assertView("https://a.jp/", nextStarted());
        MainActivity.launchUrl("https://b.jp/");
        idle();
        assertView("https://b.jp/", nextStarted());

        // The still is written under the app's files directory, so the bytes can be read back
        // directly once the main looper has run.
        File file = new File(activity.getFilesDir(), "still.png");
        MainActivity.saveStill(new byte[] {1, 2, 3}, file.getPath());
        idle();
        assertTrue(Arrays.equals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath())));
    }

    @Test
    public void openingMoviePerLanguageWithVolumeSkipAndEnd() {
        start();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Music volume starts at 10 so the scaling can be seen: a factor of 0.5 is expected to
        // give 5 while the movie plays.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        // Pairs of a language code and its expected movie resource. Codes 1 and 3 both map to the
        // French movie, 0 to English and 4 to German.
        int[][] cases = {{4, R.raw.opening_movie_de}, {1, R.raw.opening_movie_fr}, {3, R.raw.opening_movie_fr},
                {0, R.raw.opening_movie_en}};
        for (int[] c : cases) {
            MainActivity.playOpeningMovie(0, 0.5f, c[0]);
            idle();
            VideoView video = (VideoView) activity.findViewById(R.id.movie_videoView);
            assertEquals("android.resource://" + activity.getPackageName() + "/" + c[1], shadowOf(video).getVideoPath());
            assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            // Stopping restores the volume and removes the video view, but it must not report
            // openingMovieEnd to the game.
            MainActivity.stopOpeningMovie();
            idle();
            assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            assertNull(activity.findViewById(R.id.movie_videoView));
        }
        assertFalse(logs("cocos2dcpp").contains("openingMovieEnd()"));

        MainActivity.playOpeningMovie(0, 0.5f, 0);
        idle();
        // With a first argument of 0, a tap on the frame does not end the movie; only the
        // completion listener does.
        activity.findViewById(R.id.movie_frame).performClick();
        idle();
        assertFalse(logs("cocos2dcpp").contains("openingMovieEnd()"));
        VideoView video = (VideoView) activity.findViewById(R.id.movie_videoView);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle();
        assertEquals(Arrays.asList("openingMovieEnd()"), ends());

        // With a first argument of 1, the tap alone ends the movie and gives the second
        // openingMovieEnd. The volume is back at 10 afterwards.
        MainActivity.playOpeningMovie(1, 0.5f, 0);
        idle();
        activity.findViewById(R.id.movie_frame).performClick();
        idle();
        assertEquals(Arrays.asList("openingMovieEnd()", "openingMovieEnd()"), ends());
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private static List<String> ends() {
        // retainAll keeps every matching entry in its order, so a duplicate end report would show
        // up as an extra item.
        List<String> out = logs("cocos2dcpp");
        out.retainAll(Arrays.asList("openingMovieEnd()"));
        return out;
    }

    @Test
    public void appFactsFromManifestScreenAndBuild() {
        start();
        assertEquals(1, MainActivity.getVersionCode());
        ShadowBuild.setManufacturer("Welrovan");
        assertEquals("Welrovan", MainActivity.getDeviceManufacturer());
        // setQualifiers changes the configuration in place. A smallest width of 599dp is not a
        // tablet and 600dp is, which pins the threshold at exactly 600.
        RuntimeEnvironment.setQualifiers("sw599dp");
        assertFalse(MainActivity.isTablet());
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertTrue(MainActivity.isTablet());
    }

    @Test
    public void admobBannersAreAddedOnceHiddenAndShownAgain() {
        start();
        MainActivity.showAdmobHeader("header-unit");
        idle();
        MainActivity.showAdmobFooter("footer-unit");
        idle();
        View content = activity.findViewById(android.R.id.content);
        AdView header = find(content, AdView.class, "header-unit");
        AdView footer = find(content, AdView.class, "footer-unit");
        // Each banner is expected to sit alone in its own parent, and the header and footer must
        // have different parents.
        assertEquals(1, ((ViewGroup) header.getParent()).getChildCount());
        assertEquals(1, ((ViewGroup) footer.getParent()).getChildCount());
        assertTrue(header.getParent() != footer.getParent());

        MainActivity.hideAdmobHeader();
        idle();
        MainActivity.hideAdmobFooter();
        idle();
        assertEquals(View.INVISIBLE, header.getVisibility());
        assertEquals(View.INVISIBLE, footer.getVisibility());

        // Showing again after a hide must reuse the same AdView, make it visible, and add no
        // second child.
        MainActivity.showAdmobHeader("header-unit");
        idle();
        MainActivity.showAdmobFooter("footer-unit");
        idle();
        assertSame(header, find(content, AdView.class, "header-unit"));
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(1, ((ViewGroup) header.getParent()).getChildCount());
    }

    @Test
    public void mailOpensComposerAndReviewReturnReachesGame() {
        start();
        // sendMail is expected to start a plain SENDTO mailto intent with the subject and body as
        // extras, not an activity for result.
        MainActivity.sendMail("support@a.jp", "Subject", "Body");
        idle();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@a.jp", mail.getDataString());
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));

        MainActivity.sendMailForReview("review@a.jp", "S", "T");
        idle();
        ShadowActivity.IntentForResult review = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("mailto:review@a.jp", review.intent.getDataString());
        assertFalse(logs("cocos2dcpp").contains("onSendMailResult(true)"));
        // Even a cancelled result is expected to reach the game as onSendMailResult(true).
        shadowOf(activity).receiveResult(review.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(logs("cocos2dcpp").contains("onSendMailResult(true)"));
    }

    @Test
    public void languageListTitleFollowsLangAndRowsMapToGameLanguages() {
        start();
        String[] titles = {"Choose a language", "Choisissez une langue", "Sprache wählen"};
        // Languages 0, 1 and 2 select the English, French and German titles for the same list of
        // native language names.
        for (int lang = 0; lang < 3; lang++) {
            MainActivity.showSelectLangListView(lang);
            idle();
            assertEquals(titles[lang], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("English", "Français", "Deutsch"), Arrays.asList(dialog.getItems()));
        // Rows map to game language codes: row 1 gives 3, row 2 gives 4 and row 0 gives 0.
        // retainAll below keeps the click order.
        for (int row : new int[] {1, 2, 0}) {
            dialog.clickOnItem(row);
            idle();
        }
        List<String> picked = logs("cocos2dcpp");
        picked.retainAll(Arrays.asList("onSelectedLanguage(3)", "onSelectedLanguage(4)", "onSelectedLanguage(0)"));
        assertEquals(Arrays.asList("onSelectedLanguage(3)", "onSelectedLanguage(4)", "onSelectedLanguage(0)"), picked);
    }

    @Test
    public void analyticsHitsReachTrackerWithScreenAndFields() {
        start();
        MainActivity.sendGAScreenTracking("Title");
        idle();
        MainActivity.sendGAEventTracking("Shop", "item", "buy", "ticket", 3);
        idle();
        MainActivity.sendGASocialTracking("Twitter", "tweet", "https://a.jp/");
        idle();
        // Every hit carries the tracker id and adid=true. The event call's first argument becomes
        // the screen name &cd=Shop, and that screen stays set, so the social hit that follows also
        // shows &cd=Shop.
        assertEquals(Arrays.asList(
                "send {&cd=Title, &t=screenview, &tid=UA-00000000-0} adid=true",
                "send {&cd=Shop, &ea=buy, &ec=item, &el=ticket, &ev=3, &t=event, &tid=UA-00000000-0} adid=true",
                "send {&cd=Shop, &sa=tweet, &sn=Twitter, &st=https://a.jp/, &t=social, &tid=UA-00000000-0} adid=true"),
                logs("GoogleAnalytics"));
    }
}
