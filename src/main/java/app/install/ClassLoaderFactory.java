/*
 * Builds a DelegateLastClassLoader, which looks up classes in its own dex path before asking the
 * parent loader.
 */
package app.install;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaderFactory {
    // No-op.
    public static void warmUp() {
    }

    public static DelegateLastClassLoader create(String dexPath, String librarySearchPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, librarySearchPath, parent);
    }
}
