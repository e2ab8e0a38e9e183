/*
 * Job that sends the init request for Permission.Init and applies the returned configuration to
 * the controller's init state. execute builds a POST Payload from session and install timing and
 * runs it with the configured retry delays. On failure it advances the rotation URL: once the
 * rotation has wrapped it retries after the response's delay, and before that it retries at once.
 * applyResult persists the new config, rotation index, timestamps and initialized flag, wipes
 * stored install data when consent is declined and the restriction setting changed, reacts to
 * changed tokens and identity overrides, and re-initializes the controller. restoreState loads the
 * rotation URL position into Permission.Init and resets retryCount to 1.
 */
package app.install;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public final class InitJob extends BaseJob {
    public static final String JOB_NAME;
    public static final TaskContext LOG;
    /**
     * Attempt number passed to Payload.execute; restoreState sets it to 1, and it grows only after
     * a failed request once the URLs have rotated.
     */
    public int retryCount;

    @Override
    public final boolean isUpToDate(JobState state) {
        JobController controller = state.controller;
        InitConfig config = controller.getInitState().getConfig();
        long lastInitTime = controller.getInitState().getLastInitTime();
        long refreshMillis = TimeFormat.toMillis(config.intervals.refresh);
        long now = System.currentTimeMillis();
        long startTime = state.config.timestamp;
        // The job is fresh only while the last init is inside the refresh window and happened at
        // or after this instance's start timestamp. For example, lastInitTime 1,000, refresh
        // 60,000 ms, now 50,000 and start 500 give true, and now 62,000 gives false.
        return lastInitTime + refreshMillis > now && lastInitTime >= startTime;
    }

    @Override
    public final JobResult execute(JobState state, JobSignal signal) {
        Permission permission = Permission.Init;
        // The current rotation URL is captured once and used both in the payload map and in the
        // log message.
        String url = permission.getUrl().toString();
        JsonMap map = JsonMap.empty();
        map.putString(ObfStrings.decrypt(-116030908670538L), url);
        long startTime = state.config.timestamp;
        JobController controller = state.controller;
        long installTime = controller.getInstallHistory().getInstallTime();
        long currentTime = System.currentTimeMillis();
        SessionInfo session = state.session;
        long timestamp = session.startTime();
        boolean firstSession;
        synchronized (session) {
            // Only firstSession is read under the session monitor; the other session values come
            // through accessors.
            firstSession = session.firstSession;
        }
        int launchCount = session.getLaunchCount();
        HttpMethod method = HttpMethod.Post;
        RequestInfo info = new RequestInfo(permission, method, startTime, installTime, currentTime, timestamp, firstSession, launchCount);
        Payload request = new Payload(info, JsonMap.empty(), map, Uri.EMPTY, 0, true, true, true, false, null, false);
        InstanceConfig options = state.config;
        request.prepare(options.context, state.slot);
        String message = ObfStrings.decrypt(-116048088539722L) + TimeFormat.format(options.timestamp)
                + ObfStrings.decrypt(-116129692918346L) + url;
        TaskContext logger = LOG;
        Util.info(logger, message);
        int attempt = this.retryCount;
        long[] delays = controller.getInitState().getConfig().retry.getDelays();
        // retryCount and the configured delay table are handed to the request, whose ResultHolder
        // carries success and retryDelay.
        ResultHolder response = request.execute(options.context, attempt, delays);
        JobResult result;
        // A job deactivated while the request ran is reported as cancelled, even if the response
        // succeeded.
        if (!this.isActive()) {
            result = JobResult.cancelled();
        } else if (!response.success) {
            // Each failure moves Permission.Init to its next rotation URL.
            permission.incrementRotationUrlIndex();
            // Once the rotation has wrapped, the flag is persisted and the job waits the
            // response's retryDelay with a higher retryCount; before that, it retries at once
            // against the next URL.
            if (permission.isRotationUrlRotated()) {
                PolicyManager initState = controller.getInitState();
                synchronized (initState) {
                    initState.rotationRotated = true;
                    ((KeyValueStore) initState.storage).putBoolean(ObfStrings.decrypt(-152821598528074L), true);
                }
                String prefix = ObfStrings.decrypt(-116185527493194L);
                long retryDelay = response.retryDelay;
                // The delay is logged in seconds, so 2500 ms prints 2.5.
                logger.debug(prefix + retryDelay / 1000.0 + ObfStrings.decrypt(-116327261413962L));
                this.retryCount++;
                result = JobResult.retryAfter(retryDelay);
            } else {
                logger.debug(ObfStrings.decrypt(-116365916119626L));
                result = JobResult.retryAfter(0L);
            }
        } else {
            // Success wraps the whole ResultHolder, which applyResult unpacks.
            result = JobResult.success(response);
        }
        return result;
    }

    @Override
    public final RetryPolicy getRetryPolicy(JobState state) {
        return new RetryPolicy(20);
    }

    static {
        LoggerFactory loggerFactory;
        JOB_NAME = "JobInit";
        loggerFactory = Util.getLoggerFactory();
        LOG = Loggers.create(loggerFactory, loggerFactory, ObfStrings.decrypt(-115996548932170L), "JobInit");
    }

    @Override
    public final void applyResult(JobState state, Object data, boolean success) {
        ResultHolder holder = (ResultHolder) data;
        // A null result means there is nothing to apply, so the stored state is left untouched.
        if (holder == null) {
            InitJob.LOG.debug(ObfStrings.decrypt(-116602139320906L));
            return;
        }
        // The config in force before this response is kept so its consent restriction and tokens
        // can be compared with the new one.
        InitConfig sourceConfig = state.controller.getInitState().getConfig();
        if (!holder.success) {
            // execute wraps only successful responses, so a failed one here breaks that contract.
            throw new IllegalStateException(ObfStrings.decrypt(-225217567269450L));
        }
        ResponseBody payload = (ResponseBody) holder.payload;
        // The response content is parsed into the new InitConfig, which replaces sourceConfig
        // below.
        InitConfig targetConfig = InitConfig.fromJson(payload.getContent());
        PolicyManager rotationState = state.controller.getInitState();
        // The rotation index that just succeeded is saved so restoreState can resume from it.
        int rotationUrlIndex = Permission.Init.getRotationUrlIndex();
        synchronized (rotationState) {
            rotationState.rotationIndex = rotationUrlIndex;
            ((KeyValueStore) rotationState.storage).putInt(rotationUrlIndex, ObfStrings.decrypt(-152718519312970L));
        }
        PolicyManager configState = state.controller.getInitState();
        // Each field is set in memory and written to storage inside the same monitor, keeping the
        // two in step.
        synchronized (configState) {
            configState.config = targetConfig;
            KeyValueStore storage = (KeyValueStore) configState.storage;
            JsonMap json = targetConfig.toJson();
            storage.putJson(ObfStrings.decrypt(-152559605523018L), json);
        }
        StoredState timestampState = state.controller.getInitState();
        // holder.timestamp is persisted under its own key; the consent reset below writes 0 to
        // that same key.
        long elapsedTime = holder.timestamp;
        synchronized (timestampState) {
            ((KeyValueStore) timestampState.storage).putLong(ObfStrings.decrypt(-152353447092810L), elapsedTime);
        }
        PolicyManager initTimeState = state.controller.getInitState();
        long now = System.currentTimeMillis();
        synchronized (initTimeState) {
            // lastInitTime drives isUpToDate, so setting it here starts a new refresh window.
            initTimeState.lastInitTime = now;
            ((KeyValueStore) initTimeState.storage).putLong(ObfStrings.decrypt(-152447936373322L), now);
        }
        PolicyManager initializedState = state.controller.getInitState();
        synchronized (initializedState) {
            initializedState.initialized = true;
            ((KeyValueStore) initializedState.storage).putBoolean(ObfStrings.decrypt(-152306202452554L), true);
        }
        // With consent declined, a change in the restriction setting between the old and the new
        // config wipes the stored install data and re-initializes the controller.
        if (state.controller.getConsent().getStatus() == ConsentStatus.DECLINED) {
            boolean wasRestricted = sourceConfig.privacy.consent.restricted;
            boolean restricted = targetConfig.privacy.consent.restricted;
            if (wasRestricted != restricted) {
                JobController gatherer = state.controller;
                InstanceConfig options = state.config;
                JobSlot jobSlot = state.slot;
                TaskRunner runner = state.runner;
                JobListener listener = state.listener;
                // beginReset runs before the global LOCK is taken; the whole wipe then happens
                // under JobController.LOCK.
                gatherer.beginReset();
                synchronized (JobController.LOCK) {
                    TaskContext taskContext = JobController.LOG;
                    String key = ObfStrings.decrypt(-149389919658570L);
                    String name = taskContext.name;
                    taskContext.factory.log(Log.DEBUG, taskContext.group, name, key);
                    // Cleared in this order: events, init timestamps and flag, install state,
                    // session start, pending events, attributes and properties, attribution,
                    // install record, deeplinks, push tokens and identity links.
                    gatherer.eventStore.clear();
                    gatherer.eventStore.setCurrent(null);
                    StoredState storedState = gatherer.initState;
                    synchronized (storedState) {
                        ((KeyValueStore) storedState.storage).putLong(ObfStrings.decrypt(-152353447092810L), 0L);
                    }
                    PolicyManager initState = gatherer.initState;
                    synchronized (initState) {
                        initState.lastInitTime = 0L;
                        ((KeyValueStore) initState.storage).putLong(ObfStrings.decrypt(-152447936373322L), 0L);
                    }
                    PolicyManager flagState = gatherer.initState;
                    synchronized (flagState) {
                        flagState.initialized = false;
                        ((KeyValueStore) flagState.storage).putBoolean(ObfStrings.decrypt(-152306202452554L), false);
                    }
                    // Waits for any current holder of the slot lock.
                    synchronized (jobSlot.getLock()) {
                    }
                    // resetInstallState runs only after the empty block above has acquired and
                    // released the slot lock.
                    gatherer.resetInstallState();
                    gatherer.session.setStartTime(0L);
                    gatherer.session.setPending(new PendingEvents());
                    SessionState session = gatherer.session;
                    JsonMap attributes = JsonMap.empty();
                    synchronized (session) {
                        session.attributes = attributes;
                        ((KeyValueStore) session.storage).putJson(ObfStrings.decrypt(-156098658574922L), attributes);
                    }
                    SessionState session2 = gatherer.session;
                    JsonMap properties = JsonMap.empty();
                    synchronized (session2) {
                        session2.properties = properties;
                        ((KeyValueStore) session2.storage).putJson(ObfStrings.decrypt(-156193147855434L), properties);
                    }
                    gatherer.attribution.clear();
                    gatherer.installRecord.setData(JsonMap.empty());
                    InstallRecord installRecord = gatherer.installRecord;
                    synchronized (installRecord) {
                        installRecord.sent = false;
                        ((KeyValueStore) installRecord.storage).putBoolean(ObfStrings.decrypt(-150579625599562L), false);
                    }
                    gatherer.installRecord.setTime(0L);
                    gatherer.deeplinks.clear();
                    gatherer.pushTokens.clear();
                    gatherer.identityLinks.clear();
                    // initialize is called with the same options, slot, runner and listener that
                    // this job holds.
                    gatherer.initialize(options, jobSlot, runner, listener);
                }
                // Only a change to unrestricted sends ConsentUnrestricted; a change to restricted
                // sends nothing here.
                if (!restricted) {
                    state.slot.signal(Consent.ConsentUnrestricted);
                }
            }
        }
        String primaryToken = targetConfig.primaryToken.value;
        // A new non-empty primary token that differs from the old one resets install state; an
        // empty or unchanged token does nothing.
        if (!TextUtils.isEmpty(primaryToken) && !primaryToken.equals(sourceConfig.primaryToken.value)) {
            InitJob.LOG.debug(ObfStrings.decrypt(-115545577366090L));
            state.controller.resetInstallState();
        }
        String secondaryToken = targetConfig.secondaryToken.value;
        // A changed non-empty secondary token zeroes the update state's timestamp.
        if (!TextUtils.isEmpty(secondaryToken) && !secondaryToken.equals(sourceConfig.secondaryToken.value)) {
            InitJob.LOG.debug(ObfStrings.decrypt(-115657246515786L));
            state.controller.getUpdateState().setTimestamp(0L);
        }
        String deviceId = targetConfig.identityOverride.deviceId;
        // Non-empty identity overrides replace the stored device and attribution ids; empty values
        // keep the current ones.
        if (!TextUtils.isEmpty(deviceId)) {
            InitJob.LOG.debug(ObfStrings.decrypt(-115781800567370L));
            state.controller.getInstallHistory().setDeviceId(deviceId);
        }
        String attributionId = targetConfig.identityOverride.attributionId;
        if (!TextUtils.isEmpty(attributionId)) {
            InitJob.LOG.debug(ObfStrings.decrypt(-115897764684362L));
            state.controller.getInstallHistory().setAttributionId(attributionId);
        }
        // The controller is re-initialized after every applied config, whether or not the consent
        // reset above has already initialized it.
        state.controller.initialize(state.config, state.slot, state.runner, state.listener);
        TaskContext log = InitJob.LOG;
        log.debug(ObfStrings.decrypt(-116739578274378L));
        log.debug(targetConfig.toJson());
        // InitCompleted is signalled after the config is persisted and the controller
        // re-initialized, and before the summary logs.
        state.slot.signal(Consent.InitCompleted);
        Util.info(log,
                new StringBuilder().append(ObfStrings.decrypt(-116821182653002L))
                .append(ObfStrings.decrypt(targetConfig.privacy.consent.enabled ? -116924261868106L : -116958621606474L))
                .append(ObfStrings.decrypt(-116997276312138L))
                .append(ObfStrings.decrypt(targetConfig.privacy.consent.restricted ? -117023046115914L : -117057405854282L))
                .append(ObfStrings.decrypt(-117121830363722L)).toString());
        if (targetConfig.privacy.consent.enabled) {
            log.debug(ObfStrings.decrypt(-117181959905866L) + state.controller.getConsent().getStatus().key);
        }
        // The duration is logged in seconds, so durationMillis 1200 prints 1.2.
        Util.info(log,
                ObfStrings.decrypt(-117315103892042L) + TimeFormat.format(state.config.timestamp)
                + ObfStrings.decrypt(-117405298205258L) + holder.durationMillis / 1000.0
                + ObfStrings.decrypt(-117564211995210L));
        Util.info(log,
                new StringBuilder().append(ObfStrings.decrypt(-117602866700874L))
                .append(ObfStrings.decrypt(state.controller.getInstallRecord().isSent() ? -117658701275722L : -117710240883274L))
                .append(ObfStrings.decrypt(-117761780490826L)).toString());
    }

    public InitJob(String name, List dependencies, JobQueue queue, ExecutionMode mode, TaskContext logger) {
        super(name, dependencies, queue, mode, logger);
    }

    @Override
    public final void restoreState(JobState arg) {
        // Each restore starts the attempt count at 1 again.
        this.retryCount = 1;
        Permission permission = Permission.Init;
        PolicyManager dateState = arg.controller.getInitState();
        int rotationDate;
        synchronized (dateState) {
            rotationDate = dateState.rotationDate;
        }
        PolicyManager indexState = arg.controller.getInitState();
        int rotationIndex;
        synchronized (indexState) {
            rotationIndex = indexState.rotationIndex;
        }
        PolicyManager rotatedState = arg.controller.getInitState();
        boolean rotated;
        synchronized (rotatedState) {
            rotated = rotatedState.rotationRotated;
        }
        // The persisted date, index and rotated flag seed the rotation state of Permission.Init,
        // and whatever loadRotationUrl settles on is written back, so a changed date is stored for
        // the next restore.
        permission.loadRotationUrl(rotationDate, rotationIndex, rotated);
        PolicyManager dateTarget = arg.controller.getInitState();
        int rotationUrlDate = permission.getRotationUrlDate();
        synchronized (dateTarget) {
            dateTarget.rotationDate = rotationUrlDate;
            ((KeyValueStore) dateTarget.storage).putInt(rotationUrlDate, ObfStrings.decrypt(-152619735065162L));
        }
        PolicyManager indexTarget = arg.controller.getInitState();
        int rotationUrlIndex = permission.getRotationUrlIndex();
        synchronized (indexTarget) {
            indexTarget.rotationIndex = rotationUrlIndex;
            ((KeyValueStore) indexTarget.storage).putInt(rotationUrlIndex, ObfStrings.decrypt(-152718519312970L));
        }
        PolicyManager rotatedTarget = arg.controller.getInitState();
        boolean rotationUrlRotated = permission.isRotationUrlRotated();
        synchronized (rotatedTarget) {
            rotatedTarget.rotationRotated = rotationUrlRotated;
            ((KeyValueStore) rotatedTarget.storage).putBoolean(ObfStrings.decrypt(-152821598528074L), rotationUrlRotated);
        }
        // InitStarted is sent only after the rotation state has been stored.
        arg.slot.signal(Consent.InitStarted);
    }
}
