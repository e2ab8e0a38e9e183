package app.install;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class UpdateInstallJob extends BaseJob {
	public static final String JOB_NAME;
	public static final TaskContext LOG;
	public long lastInstallTime;

	static {
		String sdkName = SdkMeta.TAG;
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
		long l1 = context.controller.getInitState().getLastInitTime();
		long l2 = context.session.lastResetTime();
		InstallState var = context.controller.installState();
		synchronized (var) {
			long l3 = var.updatedAt;
			// Up to date, so not run, while the last success is no older than all three reference times.
			return (this.lastInstallTime >= l1 && this.lastInstallTime >= l2 && this.lastInstallTime >= l3);
		}
	}

	@Override
	public final RetryPolicy getRetryPolicy(JobState context) {
		return new RetryPolicy(20);
	}

	@Override
	public final JobResult execute(JobState c, JobSignal link) {
		InstallState state = c.controller.installState();
		JsonValue current;
		synchronized (state) {
			current = state.params;
		}
		String key = StringTable.get(-122232841445962L);
		JsonMap stored = (JsonMap) current;
		// If the stored params contain the key, one entry is removed and the change is saved
		// before they are compared.
		if (stored.has(key)) {
			stored.remove(StringTable.get(-122280086086218L));
			c.controller.installState().setParams(stored);
		}

		Permission type = Permission.Update;
		long appTime = c.config.timestamp;
		long elapsed = c.controller.getInstallState().getInstallTime();
		long currentTimeMillis = System.currentTimeMillis();
		long sequence = c.session.startTime();
		SessionInfo device = c.session;
		boolean enabled;
		synchronized (device) {
			enabled = device.enabled;
		}
		Payload payload = Payload.create(type, appTime, elapsed, currentTimeMillis, sequence, enabled, c.session.getType());
		payload.prepare(c.config.context, c.slot);
		// Works on a copy, so removing volatile fields leaves the payload to be sent unchanged.
		JsonMap ext = ((JsonMap) payload.params).copy();
		ext.remove(StringTable.get(-122327330726474L));
		ext.remove(StringTable.get(-122365985432138L));
		ext.remove(StringTable.get(-122396050203210L));

		InstallState db = c.controller.installState();
		boolean initialized;
		synchronized (db) {
			initialized = db.initialized;
		}

		JobResult result;
		// The first run only stores a baseline and sends nothing.
		if (!initialized) {
			c.controller.installState().setParams(ext);
			InstallState di = c.controller.installState();
			synchronized (di) {
				di.initialized = true;
				((KeyValueStore) di.storage).putBoolean(StringTable.get(-155488773218890L), true);
			}
			LOG.debug(StringTable.get(-122438999876170L));
			result = JobResult.success();
		} else if (stored.equals(ext)) {
			LOG.debug(StringTable.get(-122580733796938L));
			result = JobResult.success();
		} else {
			JSONObject diff;
			// Locks both objects in a fixed order (stored, then ext) while building the diff of
			// new or changed values.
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

			// The new params are stored even when sending is disabled, so that change is not
			// reported again later.
			c.controller.installState().setParams(ext);
			if (!c.controller.getInitState().getConfig().install.enabled) {
				LOG.debug(StringTable.get(-122795482161738L));
				result = JobResult.success();
			} else {
				c.controller.uploader().handle(payload);
				result = JobResult.success();
			}
		}
		return result;
	}

	@Override
	public final void restoreState(JobState context) {
	}

	public UpdateInstallJob(String jobName, List deps, JobQueue trigger, ExecutionMode retry, TaskContext logger) {
		super(jobName, deps, trigger, retry, logger);
	}
}
