/*
 * Adapts MethodSelector.choose to a BinaryOperator, so a reduce over Method objects keeps
 * whichever one choose returns.
 */
package app.install;

import java.lang.reflect.Method;
import java.util.function.BinaryOperator;

public final class MethodMinOperator implements BinaryOperator {
    @Override
    public final Object apply(Object first, Object second) {
        return MethodSelector.choose((Method) first, (Method) second);
    }
}
