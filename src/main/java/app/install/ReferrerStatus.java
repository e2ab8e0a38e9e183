package app.install;

/** How reading the Play install referrer ended; NotGathered is read again on the next run. */
public enum ReferrerStatus {
    /**
     * ReferrerStateListener never sets TimedOut or MissingDependency.
     */
    Ok, NotGathered, TimedOut, MissingDependency, NotSupported, ServiceUnavailable
}
