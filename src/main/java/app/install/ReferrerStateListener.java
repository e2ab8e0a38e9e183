package app.install;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * Takes the Play install referrer service's answer to one connection of a GoogleReferrerJob: it
 * reads the referrer, ends the connection and resumes the job with the result.
 */
public final class ReferrerStateListener implements InstallReferrerStateListener {
    private final GoogleReferrerJob job;
    private final InstallReferrerClient client;

    public ReferrerStateListener(GoogleReferrerJob job) {
        this.job = job;
        // The client is captured now so that the callback can tell whether its connection is still
        // the job's.
        this.client = job.client;
    }

    @Override
    public void onInstallReferrerSetupFinished(int code) {
        ReferrerResult result;
        synchronized (GoogleReferrerJob.lock) {
            // A late answer to a connection the timeout already ended is left alone.
            if (job.client != client) {
                return;
            }
            // The result is read and the connection ended under the lock, so a timeout cannot end
            // the connection halfway through.
            result = toResult(code);
            job.disconnect();
        }
        // The job is resumed outside the lock.
        job.resume(JobResult.success(result), JobStatus.RunningAsync);
    }

    private ReferrerResult toResult(int code) {
        switch (code) {
            case InstallReferrerResponse.OK:
                try {
                    return ReferrerResult.build(job.retryCount, job.elapsed(), client.getInstallReferrer());
                } catch (Exception e) {
                    // A failed read keeps NotGathered so that the next run reads it again.
                    return ReferrerResult.build(job.retryCount, job.elapsed(), ReferrerStatus.NotGathered);
                }
            case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                return ReferrerResult.build(job.retryCount, job.elapsed(), ReferrerStatus.NotSupported);
            default:
                // Every other response code is reported as ServiceUnavailable.
                return ReferrerResult.build(job.retryCount, job.elapsed(), ReferrerStatus.ServiceUnavailable);
        }
    }
}
