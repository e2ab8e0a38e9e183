package app.install;

/** The tracker's events. */
public enum Consent {
    InitStarted, InitCompleted, ConsentUnrestricted, InstallStarted, GoogleReferrerCompleted, MetaReferrerCompleted
}
