package app.install;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class UpdateInstallJob extends Job {
	public static final String JOB_NAME;
	public static final Logger LOG;
	public long lastInstallTime;

	static {
		String sdkName = SdkInfo.NAME;
		JOB_NAME = "JobUpdateInstall";
		LogSink sink = LogSinks.get();
		LOG = Loggers.create(sink, sink, StringTable.get(-122198481707594L), JOB_NAME);
	}

	@Override
	public final void onResult(JobContext context, Object result, boolean success) {
		if (success)
			this.lastInstallTime = System.currentTimeMillis();
	}

	@Override
	public final boolean shouldExecute(JobContext context) {
		long l1 = context.services.settings().thresholdTime();
		long l2 = context.device.lastChange();
		InstallState var = context.services.state();
		synchronized (var) {
			long l3 = var.updatedAt;
			// Runs only if the last success is no older than all three reference times.
			return (this.lastInstallTime >= l1 && this.lastInstallTime >= l2 && this.lastInstallTime >= l3);
		}
	}

	@Override
	public final JobSpec getSpec(JobContext context) {
		return new JobSpec(20);
	}

	@Override
	public final JobResult execute(JobContext c, JobChain link) {
		InstallState state = c.services.state();
		Params current;
		synchronized (state) {
			current = state.params;
		}
		String key = StringTable.get(-122232841445962L);
		JsonParams stored = (JsonParams) current;
		// If the stored params contain the key, one entry is removed and the change is saved
		// before they are compared.
		if (stored.has(key)) {
			stored.remove(StringTable.get(-122280086086218L));
			c.services.state().setParams(stored);
		}

		EventType type = EventType.Update;
		long appTime = c.app.timestamp;
		long elapsed = c.services.timing().elapsed();
		long currentTimeMillis = System.currentTimeMillis();
		long sequence = c.device.sequence();
		DeviceState device = c.device;
		boolean enabled;
		synchronized (device) {
			enabled = device.enabled;
		}
		Payload payload = Payload.create(type, appTime, elapsed, currentTimeMillis, sequence, enabled, c.device.extras());
		payload.attach(c.app.data, c.session);
		// Works on a copy, so removing volatile fields leaves the payload to be sent unchanged.
		JsonParams ext = ((JsonParams) payload.params).copy();
		ext.remove(StringTable.get(-122327330726474L));
		ext.remove(StringTable.get(-122365985432138L));
		ext.remove(StringTable.get(-122396050203210L));

		InstallState db = c.services.state();
		boolean initialized;
		synchronized (db) {
			initialized = db.initialized;
		}

		JobResult result;
		// The first run only stores a baseline and sends nothing.
		if (!initialized) {
			c.services.state().setParams(ext);
			InstallState di = c.services.state();
			synchronized (di) {
				di.initialized = true;
				((PrefStore) di.store).putBoolean(StringTable.get(-155488773218890L), true);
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
						value = Util.normalize(raw);
					}
					if (value != null && !stored.hasValue(value, name)) {
						try {
							diff.put(name, Util.toJsonValue(value));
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
			c.services.state().setParams(ext);
			if (!c.services.settings().features().install.enabled) {
				LOG.debug(StringTable.get(-122795482161738L));
				result = JobResult.success();
			} else {
				c.services.uploader().send(payload);
				result = JobResult.success();
			}
		}
		return result;
	}

	@Override
	public final void onFinish(JobContext context) {
	}

	public UpdateInstallJob(String jobName, List deps, JobTrigger trigger, JobRetry retry, Logger logger) {
		super(jobName, deps, trigger, retry, logger);
	}
}
