/*
 * Resolves a class name string to a Class object, accepting slash-separated names, source-style
 * "[]" suffixes and JVM array descriptors. A static cache, seeded when the class initializes,
 * answers short names without a class loader. Array names are peeled one level at a time by
 * recursive loadClass calls until an element name is found, and the array class is rebuilt around
 * the result. Other names go to Class.forName, with one retry that treats the last dot as a
 * nested-class separator. defaultClassLoader supplies the loader whenever the caller passes null.
 */
package app.install;

import java.lang.reflect.Array;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ClassResolver {
    /**
     * Keyed by Class.getName(). It is public and concurrent, so any code can add entries, but
     * loadClass only consults it for names of eight characters or fewer.
     */
    public static final Map<String, Class<?>> classCache = new ConcurrentHashMap<>(
            32);

    static {
        // Array classes are stored under their JVM names, such as "[I" for int[], and Void.TYPE
        // under "void", so each seeded array key is two characters long.
        ArrayList<Class<?>> wrappers = new ArrayList<>(32);
        wrappers.addAll(PrimitiveTypes.PRIMITIVE_WRAPPER_MAP.keySet());
        wrappers.add(boolean[].class);
        wrappers.add(byte[].class);
        wrappers.add(char[].class);
        wrappers.add(double[].class);
        wrappers.add(float[].class);
        wrappers.add(int[].class);
        wrappers.add(long[].class);
        wrappers.add(short[].class);
        wrappers.add(Void.TYPE);
        for (Class<?> c : wrappers) {
            classCache.put(c.getName(), c);
        }
    }

    public static Class loadClass(
            String className, ClassLoader classLoader,
            boolean initialize) {
        Util.checkNotNull(className, "Name must not be null");
        // Slash form is accepted, so "java/lang/String" becomes "java.lang.String" before any
        // lookup.
        String nameToLoad = className.replace('/', '.');
        if (classLoader == null) {
            classLoader = defaultClassLoader();
        }
        Class<?> loadedClass = null;
        // The trimmed copy is used only for the cache lookup; every later branch works on the
        // untrimmed name.
        if (TypeUtil.hasText(nameToLoad)) {
            String cachedNameToLoad = nameToLoad.trim();
            if (cachedNameToLoad.length() <= 8) {
                loadedClass = classCache.get(cachedNameToLoad);
            }
        }
        if (loadedClass == null) {
            // Source-style suffix: "java.lang.String[]" loads "java.lang.String" recursively, and
            // a zero-length instance yields the String[] class.
            if (nameToLoad.endsWith("[]")) {
                String elementClassName = nameToLoad
                        .substring(0, nameToLoad.length() - 2);
                Class<?> cls = loadClass(elementClassName,
                        classLoader, initialize);
                loadedClass = Array.newInstance(cls, 0).getClass();
            } else if (nameToLoad.startsWith("[L")
                    && nameToLoad.endsWith(";")) {
                // Descriptor form "[Ljava.lang.String;" strips the leading "[L" and trailing ";".
                // This test must come before the plain "[" branch, which would otherwise recurse
                // on "Ljava.lang.String;".
                String elementClassName = nameToLoad
                        .substring(2, nameToLoad.length() - 1);
                Class<?> cls = loadClass(elementClassName,
                        classLoader, initialize);
                loadedClass = Array.newInstance(cls, 0).getClass();
            } else if (nameToLoad.startsWith("[")) {
                // Drops one "[" per call: "[[I" recurses on "[I", which the cache resolves to
                // int[], and the result here is int[][].
                String elementClassName = nameToLoad.substring(1);
                Class<?> cls = loadClass(elementClassName,
                        classLoader, initialize);
                loadedClass = Array.newInstance(cls, 0).getClass();
            } else {
                if (classLoader == null) {
                    classLoader = defaultClassLoader();
                }
                try {
                    // The initialize flag is passed through, so static initializers run only when
                    // the caller asks for them.
                    loadedClass = Class.forName(nameToLoad, initialize,
                            classLoader);
                } catch (ClassNotFoundException ex) {
                    // Retry with the last dot taken as a nested class separator
                    int lastDotIndex = nameToLoad.lastIndexOf('.');
                    // Only the last dot is rewritten, so "a.b.Outer.Inner" is retried as
                    // "a.b.Outer$Inner". A class nested two levels deep written with dots still
                    // fails.
                    if (lastDotIndex > 0) {
                        String nestedClassName = nameToLoad
                                .substring(0, lastDotIndex)
                                + "$"
                                + nameToLoad.substring(lastDotIndex + 1);
                        try {
                            loadedClass = Class.forName(nestedClassName,
                                    initialize, classLoader);
                        } catch (ClassNotFoundException ignored) {
                            loadedClass = null;
                        }
                    }
                    if (loadedClass == null) {
                        // Wraps the first ClassNotFoundException, so the reported name is the
                        // dotted one, not the "$" retry.
                        throw new WrappedException(ex);
                    }
                }
            }
        }
        return loadedClass;
    }

    /**
     * With no security manager this is the current thread's context loader. Otherwise the loader
     * comes from a privileged ClassLoaderAction(1) call.
     */
    public static ClassLoader defaultClassLoader() {
        ClassLoader cl = null;
        if (System.getSecurityManager() == null) {
            cl = Thread.currentThread().getContextClassLoader();
        } else {
            cl = (ClassLoader) AccessController
                    .doPrivileged(new ClassLoaderAction(1));
        }
        // Fallback order is context loader, then this class's own loader, then the system loader.
        // A null from one step moves to the next.
        if (cl == null) {
            cl = ClassResolver.class.getClassLoader();
            if (cl == null) {
                cl = (System.getSecurityManager() == null)
                        ? ClassLoader.getSystemClassLoader()
                        : (ClassLoader) AccessController
                        .doPrivileged(new ClassLoaderAction(0));
            }
        }
        return cl;
    }
}
