package app.install;

import java.security.PrivilegedAction;

/** Reads a class loader inside doPrivileged: kind 1 the thread's context loader, kind 0 the system loader. */
public final class ClassLoaderAction implements PrivilegedAction<ClassLoader> {
    public final int kind;

    public ClassLoaderAction(int kind) {
        this.kind = kind;
    }

    @Override
    public ClassLoader run() {
        // Any kind other than 1 gives the system loader.
        return kind == 1 ? Thread.currentThread().getContextClassLoader() : ClassLoader.getSystemClassLoader();
    }
}
