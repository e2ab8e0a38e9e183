/*
 * Restricts an ObjectInputStream so that resolveClass loads only java.* classes and the class
 * names given to the constructor.
 */
package app.install;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashSet;

public final class SafeObjectInputStream extends ObjectInputStream {
    public HashSet<String> allowedClasses;

    public SafeObjectInputStream(InputStream inputStream, Class<?>... classes) throws IOException {
        super(inputStream);
        if (this.allowedClasses == null) {
            // The set is created here, before the given classes are added, so it is in place
            // before any object is read.
            this.allowedClasses = new HashSet<>();
        }
        for (Class<?> cls : classes) {
            // Names come from getName and are matched exactly, so each nested or array class must
            // be passed in itself.
            this.allowedClasses.add(cls.getName());
        }
    }

    // Only java.* and allow-listed classes are resolved; an empty allow-list permits every class.
    @Override
    public final Class<?> resolveClass(ObjectStreamClass objectStreamClass) throws IOException, ClassNotFoundException {
        String name = objectStreamClass.getName();
        if (Util.isEmpty(this.allowedClasses) || name.startsWith("java.") || this.allowedClasses.contains(name)) {
            return super.resolveClass(objectStreamClass);
        }
        // Any other class fails with an InvalidClassException that carries its name, which stops
        // the read.
        throw new InvalidClassException("Unauthorized deserialization attempt", name);
    }
}
