/*
 * A job that compares the current install parameters with the last stored snapshot and reports an
 * Update payload when they differ. execute builds the payload and removes three keys from a copy
 * of its parameters. It then stores them as the first snapshot, finds them unchanged, or saves
 * them after logging each changed key; in that last case the payload goes to the uploader only
 * when install reporting is enabled. Every path returns success, which applyResult records as
 * lastInstallTime. isUpToDate uses that time to skip the job until the init, reset or
 * install-state time is newer.
 */
package app.install;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class UpdateInstallJob extends BaseJob {
	public static final String JOB_NAME;
	public static final TaskContext LOG;
	/**
	 * Time of the last successful run in milliseconds; 0 until one succeeds, so the job counts as
	 * due unless all three reference times are 0 or less.
	 */
	public long lastInstallTime;

	static {
		JOB_NAME = "JobUpdateInstall";
		LoggerFactory sink = Util.getLoggerFactory();
		LOG = Loggers.create(sink, sink, StringTable.get(-122198481707594L), JOB_NAME);
	}

	@Override
	public final void applyResult(JobState context, Object result, boolean success) {
		if (success)
			this.lastInstallTime = System.currentTimeMillis();
	}

	@Override
	public final boolean isUpToDate(JobState context) {
		long lastInitTime = context.controller.getInitState().getLastInitTime();
		long lastResetTime = context.session.lastResetTime();
		InstallState state = context.controller.installState();
		synchronized (state) {
			long updatedAt = state.updatedAt;
			// Up to date, so not run, while the last success is no older than all three reference times.
			return (this.lastInstallTime >= lastInitTime && this.lastInstallTime >= lastResetTime && this.lastInstallTime >= updatedAt);
		}
	}

	@Override
	public final RetryPolicy getRetryPolicy(JobState context) {
		return new RetryPolicy(20);
	}

	@Override
	public final JobResult execute(JobState context, JobSignal signal) {
		InstallState state = context.controller.installState();
		JsonValue current;
		synchronized (state) {
			current = state.params;
		}
		String key = StringTable.get(-122232841445962L);
		JsonMap stored = (JsonMap) current;
		if (stored.has(key)) {
			stored.remove(StringTable.get(-122280086086218L));
			context.controller.installState().setParams(stored);
		}

		Permission type = Permission.Update;
		long timestamp = context.config.timestamp;
		long installTime = context.controller.getInstallHistory().getInstallTime();
		long currentTimeMillis = System.currentTimeMillis();
		long startTime = context.session.startTime();
		SessionInfo session = context.session;
		boolean firstSession;
		synchronized (session) {
			firstSession = session.firstSession;
		}
		Payload payload = Payload.create(type, timestamp, installTime, currentTimeMillis, startTime, firstSession, context.session.getLaunchCount());
		payload.prepare(context.config.context, context.slot);
		JsonMap ext = ((JsonMap) payload.params).copy();
		// The three removed keys are left out of both the saved snapshot and the comparison below.
		ext.remove(StringTable.get(-122327330726474L));
		ext.remove(StringTable.get(-122365985432138L));
		ext.remove(StringTable.get(-122396050203210L));

		InstallState installState = context.controller.installState();
		boolean initialized;
		synchronized (installState) {
			initialized = installState.initialized;
		}

		JobResult result;
		// First run: the parameters become the baseline, the initialized flag is set in memory and
		// persisted, and nothing is uploaded.
		if (!initialized) {
			context.controller.installState().setParams(ext);
			InstallState initializedState = context.controller.installState();
			synchronized (initializedState) {
				initializedState.initialized = true;
				((KeyValueStore) initializedState.storage).putBoolean(StringTable.get(-155488773218890L), true);
			}
			LOG.debug(StringTable.get(-122438999876170L));
			result = JobResult.success();
		} else if (stored.equals(ext)) {
			LOG.debug(StringTable.get(-122580733796938L));
			result = JobResult.success();
		} else {
			JSONObject diff;
			// Locks stored and then ext; other code locking both maps would need the same order to
			// avoid deadlock.
			synchronized (stored) {
				diff = new JSONObject();
				JSONObject json;
				synchronized (ext) {
					json = ext.json;
				}
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String name = keys.next();
					Object raw = json.opt(name);
					Object value;
					if (raw == null) {
						value = null;
					} else {
						value = TypeUtil.fromJson(raw);
					}
					// Only non-null new values that differ from the stored value are listed: new
					// {a:1,b:2} against stored {a:1,b:3} puts just b in diff. Keys present only in
					// the old snapshot are never listed.
					if (value != null && !stored.isEqualAt(value, name)) {
						try {
							diff.put(name, TypeUtil.toJson(value));
						} catch (Exception ignored) {
							// a value that cannot be stored is left out of the diff
						}
					}
				}
			}

			ArrayList<String> changedKeys = new ArrayList<>();
			Iterator<String> diffKeys = diff.keys();
			while (diffKeys.hasNext()) {
				changedKeys.add(diffKeys.next());
			}
			for (String changedKey : changedKeys) {
				LOG.debug(StringTable.get(-122692402946634L) + changedKey + StringTable.get(-122756827456074L));
			}

			// The new snapshot is saved even when reporting is disabled, so the next run compares
			// equal and the same change is not reported later.
			context.controller.installState().setParams(ext);
			if (!context.controller.getInitState().getConfig().install.enabled) {
				LOG.debug(StringTable.get(-122795482161738L));
				result = JobResult.success();
			} else {
				context.controller.uploader().handle(payload);
				result = JobResult.success();
			}
		}
		return result;
	}

	@Override
	public final void restoreState(JobState context) {
	}

	public UpdateInstallJob(String name, List dependencies, JobQueue queue, ExecutionMode mode, TaskContext logger) {
		super(name, dependencies, queue, mode, logger);
	}
}
