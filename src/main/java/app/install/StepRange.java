package app.install;

/**
 * Ints from first to last by step. last is the last value the steps reach without passing end:
 * for step 1 it is end.
 */
public abstract class StepRange {
    public final int first;
    public final int last;
    public final int step;

    public StepRange(int start, int end, int step) {
        long gap = (long) end - start;
        this.first = start;
        // Example: start 1, end 10, step 4 gives last 9. The long gap avoids int overflow.
        this.last = step > 0 && gap > 0 ? end - (int) (gap % step) : step < 0 && gap < 0 ? end + (int) (-gap % -step) : end;
        this.step = step;
    }
}
