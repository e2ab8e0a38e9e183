package app.install;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class ConvertAndLoadTest {
    public static class Bean implements Serializable {
    }

    @Test
    public void convertsFilesUrisAndTextToUrls() {
        ObjectToUrlConverter converter = new ObjectToUrlConverter();
        assertEquals("file:/tmp/a.txt", converter.convertInternal(new File("/tmp/a.txt")).toString());
        assertEquals("http://x.org/a", converter.convertInternal(URI.create("http://x.org/a")).toString());
        // Any CharSequence is read as its text.
        assertEquals("http://x.org/a", converter.convertInternal(new StringBuilder("http://x.org/a")).toString());
        // Text that is not a URL gives null rather than an exception.
        assertNull(converter.convertInternal("not a url"));
    }

    @Test
    public void loadsClassesByEveryNameForm() {
        // Every name form must resolve: primitive names, JVM descriptors, source-style "[]"
        // suffixes, slash-separated names, and dotted nested names such as Map.Entry, whose binary
        // name is java.util.Map$Entry.
        assertSame(int.class, ClassResolver.loadClass("int", null, false));
        assertSame(int[][].class, ClassResolver.loadClass("[[I", null, false));
        assertSame(String[].class, ClassResolver.loadClass("java.lang.String[]", null, false));
        assertSame(String[].class, ClassResolver.loadClass("[Ljava.lang.String;", null, false));
        assertSame(String.class, ClassResolver.loadClass("java/lang/String", null, false));
        assertSame(Map.Entry.class, ClassResolver.loadClass("java.util.Map.Entry", null, false));
    }

    @Test
    public void refusesNullAndUnknownClassNames() {
        // Lookup failures are wrapped; the message is the cause's simple class name plus its
        // message.
        WrappedException e = assertThrows(WrappedException.class, () -> ClassResolver.loadClass("java.lang.Nope", null, false));
        assertEquals("ClassNotFoundException: java.lang.Nope", e.getMessage());
        assertTrue(e.getCause() instanceof ClassNotFoundException);
        // A null name fails at once with IllegalArgumentException and is not wrapped.
        assertEquals("Name must not be null", assertThrows(IllegalArgumentException.class, () -> ClassResolver.loadClass(null, null, false)).getMessage());
    }

    @Test
    public void readsJavaAndAllowedClassesOnly() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new ArrayList<>(List.of("x")));
            out.writeObject(new Bean());
        }
        // Only String is listed, yet the ArrayList still reads back because java.* classes are
        // accepted without being listed; the Bean is refused.
        ObjectInputStream in = new SafeObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()), String.class);
        assertEquals(List.of("x"), in.readObject());
        assertEquals("Unauthorized deserialization attempt; " + Bean.class.getName(), assertThrows(InvalidClassException.class, in::readObject).getMessage());
        // An empty allow list admits everything, and so does one naming Bean.
        for (Class<?>[] allowed : new Class<?>[][] {{}, {Bean.class}}) {
            in = new SafeObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()), allowed);
            in.readObject();
            assertTrue(in.readObject() instanceof Bean);
        }
    }
}
