/*
 * Resumes a suspended job as a DelayedAction, and does nothing if the job is no longer active.
 * Kind 0 resumes an async-running job with an async time-out signal; any other kind resumes a
 * delayed job with a delay signal. Both pass no result and a delay of -1.
 */
package app.install;

public final class ResumeRunnable implements DelayedAction {
    public final int kind;
    public final BaseJob job;

    public ResumeRunnable(BaseJob job, int kind) {
        this.kind = kind;
        this.job = job;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BaseJob asyncJob = this.job;
                if (asyncJob.isActive()) {
                    // The status passed with the signal tells resume which suspended state the job
                    // is leaving.
                    JobResult timeout = new JobResult(JobSignal.ResumeAsyncTimeOut, null, -1L);
                    asyncJob.resume(timeout, JobStatus.RunningAsync);
                    return;
                }
                return;
            default:
                BaseJob delayedJob = this.job;
                if (delayedJob.isActive()) {
                    JobResult delay = new JobResult(JobSignal.ResumeDelay, null, -1L);
                    delayedJob.resume(delay, JobStatus.RunningDelay);
                    return;
                }
                return;
        }
    }
}
