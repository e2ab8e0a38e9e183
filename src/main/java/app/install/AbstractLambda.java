/*
 * Base for function objects that keep their parameter count and render themselves as the name of
 * their first implemented generic interface.
 */
package app.install;

import java.io.Serializable;
import java.util.Objects;

public abstract class AbstractLambda implements Serializable {
    private final int arity;

    public AbstractLambda(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        // Fails fast when the reflection factory is missing.
        Reflection.factory.getClass();
        String renderLambdaToString = getClass().getGenericInterfaces()[0].toString();
        if (renderLambdaToString.startsWith("kotlin.jvm.functions.")) {
            // The prefix is 21 characters long, so for example
            // "kotlin.jvm.functions.Function1<...>" becomes "Function1<...>".
            renderLambdaToString = renderLambdaToString.substring(21);
        }
        Objects.requireNonNull(renderLambdaToString, "renderLambdaToString(...) must not be null");
        return renderLambdaToString;
    }
}
