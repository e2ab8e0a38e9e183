package app.install;

import static org.junit.Assert.*;

import dalvik.system.DelegateLastClassLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassLoaderFactoryTest {
    @Test
    public void createsDexLoaderOverParent() {
        ClassLoader parent = getClass().getClassLoader();
        // Creation does not fail on a missing dex path, and the loader keeps exactly the parent
        // passed in.
        DelegateLastClassLoader loader = ClassLoaderFactory.create("/nonexistent.dex", null, parent);
        assertSame(parent, loader.getParent());
    }
}
