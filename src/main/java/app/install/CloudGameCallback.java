/*
 * Empty implementation of the imported CloudDevCallback interface that adds no behaviour.
 */
package app.install;

import com.samsung.android.game.cloudgame.dev.sdk.CloudDevCallback;

public final class CloudGameCallback implements CloudDevCallback {
}
