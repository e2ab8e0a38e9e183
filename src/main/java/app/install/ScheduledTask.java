/*
 * Base for a named task whose enabled state is recomputed from a job state and whose next run is
 * scheduled through the attached context's runner. attach must be called first: it stores the
 * context once and sets the initial state from evaluate. setEnabled then recomputes through
 * createState, logs transitions, and reschedules when a delay is given. One static lock guards
 * running, scheduled and the publication of context across every instance.
 */
package app.install;

import java.util.Collections;
import java.util.List;

public abstract class ScheduledTask implements PropertyHolder {
   /**
    * Static, so every ScheduledTask instance serializes on the same monitor.
    */
   public static final Object lock = new Object();
   public final String label;
   public final List dependencies;
   public final long startTime;
   public final TaskContext logger;
   public boolean running;
   public Scheduled scheduled;
   public AttachContext context;

   public ScheduledTask(TaskContext logger, String label) {
      super();
      this.startTime = System.currentTimeMillis();
      this.running = false;
      this.scheduled = null;
      this.label = label;
      // Always an empty immutable list; getItems returns it as is.
      this.dependencies = Collections.emptyList();
      this.logger = logger;
   }

   public abstract RunInfo createState(JobState state);

   public abstract Outcome evaluate(JobState state);

   @Override
   public final String getName() {
      return this.label;
   }

   /**
    * Runs outside the lock, only after setEnabled sees a change, and is never called by attach.
    */
   public void onStateChanged(JobState state, boolean nowRunning) {
   }

   @Override
   public final List getItems() {
      return this.dependencies;
   }

   /**
    * The argument is not read. The new state comes from createState on the attached job state.
    */
   @Override
   public final void setEnabled(boolean nowRunning) {
      // Throws when attach has not run yet, because createState needs context.jobState.
      if (this.context == null) {
         throw new RuntimeException(StringUtil.decode(-214789386674762L));
      } else {
         RunInfo state = this.createState(this.context.jobState);
         boolean changed = false;
         synchronized (lock) {
            // Logs and flips running only on a real transition, so repeated calls with the same
            // state write no log.
            if (this.running != state.enabled) {
               String prefix = StringUtil.decode(-215510941180490L)
                  + (state.enabled ? StringUtil.decode(-215562480788042L) : StringUtil.decode(-215601135493706L))
                  + StringUtil.decode(-215635495232074L);
               AttachContext attached = this.context;
               if (attached == null) {
                  throw new RuntimeException(StringUtil.decode(-214789386674762L));
               }
               this.logger
                  .log(
                     prefix
                        + TimeFormat.format(attached.jobState.config.timestamp)
                        + StringUtil.decode(-215656970068554L)
                        + TimeFormat.format(this.startTime)
                        + StringUtil.decode(-215785819087434L)
                  );
               this.running = state.enabled;
               changed = true;
            }

            // A delay of zero or more replaces any pending run: the old one is cancelled and a new
            // DeferredCall is started after that many milliseconds. A negative delay leaves the
            // current schedule alone.
            if (state.delayMillis >= 0L) {
               // The delay is logged in seconds, so 1500 ms prints as 1.5.
               this.logger.log(StringUtil.decode(-215884603335242L) + state.delayMillis / 1000.0 + StringUtil.decode(-215987682550346L));
               if (this.scheduled != null) {
                  this.scheduled.cancel();
               }

               this.scheduled = null;
               Scheduled next = this.context.runner
                  .schedule(ExecutionMode.Primary, new DeferredCall(this.context.executor, 2));
               next.start(state.delayMillis);
               this.scheduled = next;
            }
         }

         // Decided inside the lock but acted on after it, so onStateChanged runs without holding
         // the shared monitor.
         if (changed) {
            this.onStateChanged(this.context.jobState, state.enabled);
         }
      }
   }

   @Override
   public final boolean isEnabled() {
      // Read under the same lock that setEnabled and attach write under.
      synchronized (lock) {
         return this.running;
      }
   }

   public final void attach(AttachContext context) {
      Outcome state;
      synchronized (lock) {
         // Only the first context is kept; later calls return without re-evaluating or logging.
         if (this.context != null) {
            return;
         }

         this.context = context;
         // The initial state comes from evaluate, not createState, and is not passed to
         // onStateChanged. It is stored under the lock that publishes the context, so a
         // setEnabled that sees the context never has its newer state overwritten.
         state = this.evaluate(context.jobState);
         this.running = state.enabled;
      }

      String prefix = StringUtil.decode(-214922530660938L)
         + StringUtil.decode(state.enabled ? -215047084712522L : -215085739418186L)
         + StringUtil.decode(-215120099156554L);
      AttachContext attached = this.context;
      if (attached == null) {
         throw new RuntimeException(StringUtil.decode(-214789386674762L));
      }
      this.logger
         .log(
            prefix
               + TimeFormat.format(attached.jobState.config.timestamp)
               + StringUtil.decode(-215141573993034L)
               + TimeFormat.format(this.startTime)
               + StringUtil.decode(-215270423011914L)
         );
   }
}
