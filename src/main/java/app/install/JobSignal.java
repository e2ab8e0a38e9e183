package app.install;

/** What a job step asks for, or why a job step runs. */
public enum JobSignal {
    Start, GoAsync, GoDelay, GoWaitForDependencies, ResumeAsyncTimeOut, ResumeDelay, ResumeWaitForDependencies, Complete, Cancel;

    /** True for the signals that run a job step. */
    public boolean isResume() {
        // The three Go signals suspend a job, Complete and Cancel end it, and these four run a
        // step.
        return this == Start || this == ResumeAsyncTimeOut || this == ResumeDelay || this == ResumeWaitForDependencies;
    }
}
