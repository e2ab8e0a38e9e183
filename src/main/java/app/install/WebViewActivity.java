/*
 * Hosts a web page in a full-screen WebView, shown behind a colored splash view until the first
 * page finishes loading. onCreate builds the layout, loads the page named by a system property,
 * and starts a process-wide tracker the first time it runs. When the page finishes, hideSplash
 * reports two process-age timings and fades the splash out. File inputs in the page open a chooser
 * whose picked URIs return through onActivityResult. Back presses first run a script in the page,
 * and navigateBack moves back through web history or else falls through to the default back
 * behavior.
 */
package app.install;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.json.JSONObject;

public class WebViewActivity extends Activity {
    public static final int ZERO;
    public View splashView;
    public LinearLayout container;
    public WebView webView;
    public ValueCallback<Uri[]> filePathCallback;
    /** The setting that names the page the screen opens. */
    public static final String PAGE_SETTING = "app.install.page";

    static {
        ZERO = 0;
        StringTable.get(-515376967852618L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // The splash fills the screen above the web view until the page has loaded.
        splashView = new View(this);
        splashView.setBackgroundColor(0xFF1E88E5);
        container.addView(splashView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView = new WebView(this);
        // JavaScript must stay enabled, because onBackPressed relies on evaluateJavascript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideSplash();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // The callback is kept until onActivityResult answers it, and request code 1 marks
                // the chooser's result.
                filePathCallback = callback;
                startActivityForResult(params.createIntent(), 1);
                return true;
            }
        });
        container.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(container);
        // With no property set, the view loads a blank page.
        webView.loadUrl(System.getProperty(PAGE_SETTING, "about:blank"));
        // The tracker is started once per process; a re-created screen finds it running.
        if (EventReporter.tracker == null) {
            EventReporter.tracker = TaskExecutor.launch(getApplicationContext(), event -> Logs.DEFAULT.debug("tracker event " + event));
        }
    }

    public final void hideSplash() {
        StringTable.get(-514788557333066L);
        // Once the fade has finished, splashView is null, so later page loads return here without
        // reporting again.
        if (splashView == null || splashView.getVisibility() != View.VISIBLE) return;

        try {
            // The first value includes time the device spent in deep sleep since the process
            // started, and the second excludes it. Example: an elapsed realtime of 10,500 with a
            // start of 10,000 gives 500 ms.
            long appUptimeMs = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime();
            long appLifetimeMs = SystemClock.uptimeMillis() - android.os.Process.getStartUptimeMillis();
            JSONObject perfData = new JSONObject();
            perfData.put(StringTable.get(-514865866744394L), appUptimeMs);
            perfData.put(StringTable.get(-514900226482762L), appLifetimeMs);
            EventReporter.report(StringTable.get(-514925996286538L), perfData, false);
        } catch (Throwable e) {
        }

        // The splash is removed from the layout and the field cleared only when the 300 ms fade
        // ends, which lets the web view take its space.
        splashView.animate()
                .alpha(ZERO)
                .setDuration(300)
                .withEndAction(() -> { container.removeView(splashView); splashView = null; })
                .start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (filePathCallback != null) {
                Uri[] results = null;

                // A cancelled chooser, or a result with no data, delivers null to the page.
                // Multiple picks come through ClipData, and a single pick comes through getData.
                if (resultCode == RESULT_OK && intent != null) {
                    if (intent.getClipData() != null) {
                        int count = intent.getClipData().getItemCount();
                        results = new Uri[count];
                        for (int i = ZERO; i < count; i++) {
                            results[i] = intent.getClipData().getItemAt(i).getUri();
                        }
                    } else if (intent.getData() != null) {
                        results = new Uri[]{intent.getData()};
                    }
                }

                filePathCallback.onReceiveValue(results);
                // Each callback is answered once and then dropped, so the next chooser starts with
                // a fresh one.
                filePathCallback = null;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onBackPressed() {
        // Without a web view there is no script to run, so back handling goes straight to
        // navigateBack.
        if (webView == null) {
            navigateBack();
            return;
        }

        String script = StringTable.get(-514324700865098L);
        // The script's result is handed to BackPressCallback, which receives this activity.
        webView.evaluateJavascript(script, new BackPressCallback(this));
    }

    public final void navigateBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            // Going back while in landscape also switches the screen to portrait.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            // With no web history left, the default back behavior runs.
            super.onBackPressed();
        }
    }
}
