package app.install;

import static app.install.TrackerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public final TrackerRule tracker = new TrackerRule();
    private ActivityController<WebViewActivity> screen;
    private WebViewActivity activity;
    private final List<Uri[]> chosen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Set before the activity is built, because setup already loads the page.
        System.setProperty(WebViewActivity.PAGE_SETTING, tracker.backend.address() + "/page");
        Context app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(WebViewActivity.class, app.getPackageManager().getLaunchIntentForPackage("app.install")).setup();
        activity = screen.get();
    }

    @After
    public void stop() {
        System.clearProperty(WebViewActivity.PAGE_SETTING);
    }

    @Test
    public void opensPageHidesSplashOnceAndReportsStartUpTimes() throws Exception {
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(tracker.backend.address() + "/page", web.getLastLoadedUrl());
        // The web view plus the splash. After the page finishes and 300 ms pass, only the web view
        // remains.
        assertEquals(2, activity.container.getChildCount());
        await(() -> tracker.backend.received("/init").size() == 1);
        assertTrue(tracker.backend.received("/init").get(0).contains("\"app\":\"app.install\""));

        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(activity.splashView);
        assertEquals(1, activity.container.getChildCount());
        // A second finish neither re-hides the splash nor reports again, so only one event is
        // sent.
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        await(() -> tracker.backend.received("/event").size() == 1);

        TaskExecutor started = EventReporter.tracker;
        // Recreating the activity keeps the same tracker instead of starting another.
        screen.recreate();
        assertSame(started, EventReporter.tracker);
    }

    @Test
    public void chooserResultsReachTheCallbackOnce() {
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
        ValueCallback<Uri[]> record = chosen::add;
        Uri a = Uri.parse("content://x/a");
        Uri b = Uri.parse("content://x/b");

        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, record, params);
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent several = new Intent();
        several.setClipData(new ClipData("files", new String[]{"*/*"}, new ClipData.Item(a)));
        several.getClipData().addItem(new ClipData.Item(b));
        // The second identical result finds the callback already used and does not reach it.
        activity.onActivityResult(1, Activity.RESULT_OK, several);
        activity.onActivityResult(1, Activity.RESULT_OK, several);

        // The callback is set again by hand for each further case.
        activity.filePathCallback = record;
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(a));
        activity.filePathCallback = record;
        // A cancelled result passes null to the callback.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);

        assertEquals(3, chosen.size());
        assertArrayEquals(new Uri[]{a, b}, chosen.get(0));
        assertArrayEquals(new Uri[]{a}, chosen.get(1));
        assertNull(chosen.get(2));
    }

    @Test
    public void backAsksThePageFirstThenLeaves() {
        activity.onBackPressed();
        ShadowWebView web = shadowOf(activity.webView);
        // A page answer of "true" handles back itself. "null" lets the activity finish.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertFalse(activity.isFinishing());
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void backInHistoryTurnsLandscapeToPortrait() {
        shadowOf(activity.webView).setCanGoBack(true);
        // "false" with history goes back one page and turns landscape to portrait without
        // finishing.
        new BackPressCallback(activity).onReceiveValue("false");
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }
}
