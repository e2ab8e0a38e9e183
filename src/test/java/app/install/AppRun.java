package app.install;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendStandIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host, with the stand-ins (README: "Run the app"). It is
 * not part of the test suite: surefire runs it only when named with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        // try-with-resources closes the backend even when the wait below fails.
        try (BackendStandIn backend = new BackendStandIn()) {
            // Set before the activity is built, so the tracker picks up the local backend's
            // address.
            System.setProperty(Permission.BACKEND_SETTING, backend.address());
            // A page setting already given is kept; otherwise the local backend serves the page.
            System.setProperty(WebViewActivity.PAGE_SETTING, System.getProperty(WebViewActivity.PAGE_SETTING, backend.address() + "/page"));
            WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
            String page = shadowOf(activity.webView).getLastLoadedUrl();
            System.out.println("page requested: " + page);
            System.out.println("splash shown: " + (activity.splashView != null));
            // The host has no renderer: it reports the page as loaded, as a WebView does.
            shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, page);
            // Runs main-looper work due within 300 ms, which includes removing the splash.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            System.out.println("splash gone after the page loaded: " + (activity.splashView == null));
            // Waits for both paths, since the tracker sends them from its own worker thread.
            TrackerRule.await(() -> !backend.received("/install").isEmpty() && !backend.received("/event").isEmpty());
            // The init and update paths print only if they arrived; the wait covers install and
            // event alone.
            for (String path : new String[]{"/init", "/install", "/update", "/event"}) {
                for (String body : backend.received(path)) {
                    System.out.println("backend received " + path + ": " + body);
                }
            }
        }
    }
}
