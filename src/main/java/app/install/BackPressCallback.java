package app.install;

import android.webkit.ValueCallback;

/** Takes the page's answer to back: true means the page handled it, anything else goes back. */
public final class BackPressCallback implements ValueCallback<String> {
    private final WebViewActivity activity;

    public BackPressCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String result) {
        // Null or any other string, such as a quoted JSON result, navigates back.
        if (!"true".equals(result)) {
            activity.navigateBack();
        }
    }
}
