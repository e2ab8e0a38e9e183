/*
 * An integer range with a step, inclusive at both ends. Equality and hash use only first and last,
 * so the step is ignored, and every empty range (first greater than last) counts as equal to every
 * other.
 */
package app.install;

public final class IntInterval extends StepRange {
   public static final IntInterval EMPTY = new IntInterval(1, 0, 1);

   @Override
   public final boolean equals(Object obj) {
      if (obj instanceof IntInterval) {
         // Two empty intervals are equal whatever their bounds, so 1..0 equals 5..3; the ends are
         // compared only when at least one side is non-empty.
         if (!this.isEmpty() || !((IntInterval) obj).isEmpty()) {
            StepRange other = (IntInterval) obj;
            if (this.first != other.first) {
               return false;
            }
            if (this.last != other.last) {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   @Override
   public final int hashCode() {
      // Returning -1 for every empty interval keeps hashCode consistent with equals; otherwise
      // 2..5 hashes to 2*31+5 = 67.
      return this.isEmpty() ? -1 : this.first * 31 + this.last;
   }

   public final boolean isEmpty() {
      return this.first > this.last;
   }

   @Override
   public final String toString() {
      return this.first + ".." + this.last;
   }

   public IntInterval(int start, int end, int step) {
      super(start, end, step);
   }
}
