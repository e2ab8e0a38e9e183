package com.samsung.android.game.cloudgame.dev.sdk;

/**
 * Stand-in for the Samsung cloud-game dev SDK's callback interface, whose jar is not available
 * here. Empty: the app's CloudGameCallback implements it with no overrides.
 */
public interface CloudDevCallback {
}
