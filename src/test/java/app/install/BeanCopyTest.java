package app.install;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class BeanCopyTest {
    public static class Bean {
        public String name;
        public int age;
        public transient String secret;
        public String note;
    }

    public static class Box<T> {
        public T item;
    }

    public static class IntBox extends Box<Integer> {
    }

    /**
     * Walks the class and every superclass up to Object, so inherited fields such as Box.item
     * become targets for IntBox. Only the field is filled in; the other two slots stay null.
     */
    static Map<String, PropertyInfo> props(Class<?> type) {
        Map<String, PropertyInfo> props = new HashMap<>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                props.put(f.getName(), new PropertyInfo(f, null, null));
            }
        }
        return props;
    }

    static void copyMap(Map<?, ?> source, Object target, CopySettings settings) {
        source.forEach(new BeanPropertyConsumer(new PropertyCopier(source, target, target.getClass(), settings), props(target.getClass()), 1));
    }

    @Test
    public void copiesBeanPropertiesAndMapEntriesIntoBean() {
        Bean source = new Bean();
        source.name = "a";
        source.age = 3;
        Bean target = new Bean();
        Map<String, PropertyInfo> props = props(Bean.class);
        props.forEach(new BeanPropertyConsumer(new PropertyCopier(source, target, Bean.class, new CopySettings()), props, 0));
        assertEquals("a", target.name);
        assertEquals(3, target.age);

        Map<Object, Object> map = new HashMap<>();
        map.put("name", "b");
        // A null key sits beside real entries and must not stop them from being copied.
        map.put(null, "x");
        copyMap(map, target, new CopySettings());
        assertEquals("b", target.name);
    }

    @Test
    public void filtersDropKeysAndValues() {
        Map<String, Object> map = new HashMap<>();
        map.put("secret", "s");
        map.put("NAME", "n");
        map.put("years", 9);
        map.put("note", "drop");
        map.put("unknown", 1);
        CopySettings settings = new CopySettings();
        // ignoreCase lets "NAME" reach name, the mapping sends "years" to age, and the filter
        // rejects any value equal to "drop". "unknown" matches no field and is skipped without
        // error.
        settings.ignoreCase = true;
        settings.fieldMapping.put("years", "age");
        settings.propertyFilter = (field, value) -> !"drop".equals(value);
        Bean target = new Bean();
        copyMap(map, target, settings);
        // Transient fields are skipped by default.
        assertNull(target.secret);
        assertEquals("n", target.name);
        assertEquals(9, target.age);
        assertNull(target.note);

        settings = new CopySettings();
        // With transient support off, secret is copied.
        settings.transientSupport = false;
        // An editor result of null drops "years", so age stays 0. ignoredKeys still keeps name out
        // after the editor turns "NAME" into "name".
        settings.fieldNameEditor = key -> key.equals("years") ? null : key.toLowerCase();
        settings.ignoredKeys.add("name");
        target = new Bean();
        copyMap(map, target, settings);
        assertEquals("s", target.secret);
        assertNull(target.name);
        assertEquals(0, target.age);
    }

    @Test
    public void convertsToTheResolvedFieldType() {
        Bean bean = new Bean();
        // Values are converted to the field type: 5 becomes "5", and " 7" parses to 7 despite the
        // space.
        copyMap(Map.of("name", 5, "age", " 7"), bean, new CopySettings());
        assertEquals("5", bean.name);
        assertEquals(7, bean.age);

        IntBox box = new IntBox();
        // T is resolved against IntBox's superclass Box<Integer>, so "9" is stored as Integer 9
        // and not as a String.
        copyMap(Map.of("item", "9"), box, new CopySettings());
        assertEquals(Integer.valueOf(9), box.item);
    }

    @Test
    public void nullOverrideAndErrorRules() {
        Bean bean = new Bean();
        bean.name = "old";
        Map<String, Object> map = new HashMap<>();
        map.put("name", null);
        CopySettings settings = new CopySettings();
        // With ignoreNullValue set, a null entry leaves the current value.
        settings.ignoreNullValue = true;
        copyMap(map, bean, settings);
        assertEquals("old", bean.name);

        // With override off, a field that already holds a value is not replaced.
        settings.override = false;
        copyMap(Map.of("name", "new"), bean, settings);
        assertEquals("old", bean.name);

        // Conversion failures are wrapped; the message is the cause's simple class name followed
        // by its message.
        WrappedException e = assertThrows(WrappedException.class, () -> copyMap(Map.of("age", "x"), bean, new CopySettings()));
        assertEquals("NumberFormatException: For input string: \"x\"", e.getMessage());
        // Null for the primitive age is an error when nulls are not ignored; the cause is an
        // IllegalArgumentException.
        map.put("age", null);
        e = assertThrows(WrappedException.class, () -> copyMap(map, bean, new CopySettings()));
        assertTrue(e.getCause() instanceof IllegalArgumentException);
        settings = new CopySettings();
        // ignoreError swallows the conversion failure and leaves the field as it was.
        settings.ignoreError = true;
        bean.age = 4;
        copyMap(Map.of("age", "x"), bean, settings);
        assertEquals(4, bean.age);
    }
}
