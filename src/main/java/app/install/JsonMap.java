/*
 * Wraps an org.json JSONObject behind typed get and put methods. Every read goes through getValue,
 * which converts the stored value with TypeUtil.fromJson. Every write goes through putValue, which
 * converts with TypeUtil.toJson and reports failure as false instead of throwing. Most public
 * methods synchronize on the instance. The two converters do not lock, and rely on those
 * synchronized callers.
 */
package app.install;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class JsonMap implements JsonValue {
   public final JSONObject json;

   public JsonMap(JSONObject wrapped) {
      super();
      this.json = wrapped;
   }

   /**
    * Any parse exception yields an empty map when tolerateFailure is true and null otherwise, so
    * callers passing false must handle null.
    */
   public static JsonMap parse(String serialized, boolean tolerateFailure) {
      try {
         return new JsonMap(new JSONObject(serialized));
      } catch (Exception e) {
         return tolerateFailure ? new JsonMap(new JSONObject()) : null;
      }
   }

   public static JsonMap empty() {
      return new JsonMap(new JSONObject());
   }

   /**
    * Returns a fresh empty map, not null, when the key holds no object and fallbackIfNull is true.
    * That fresh map is not stored back under the key.
    */
   public synchronized JsonValue optObject(String key, boolean fallbackIfNull) {
      JsonValue prior = TypeUtil.asObject(this.getValue(key));
      return prior == null && fallbackIfNull ? empty() : prior;
   }

   public synchronized boolean remove(String key) {
      return this.json.remove(key) != null;
   }

   /**
    * Returns a snapshot list of the keys; later puts or removes do not change it.
    */
   public synchronized ArrayList keys() {
      ArrayList names = new ArrayList();
      Iterator keyIterator = this.json.keys();

      while (keyIterator.hasNext()) {
         names.add((String)keyIterator.next());
      }

      return names;
   }

   public synchronized int length() {
      return this.json.length();
   }

   /**
    * Not synchronized itself; the synchronized put methods hold the monitor around it. Any
    * exception from conversion or from JSONObject.put gives false, leaving the map unchanged for
    * that key.
    */
   public final boolean putValue(Object object, String key) {
      try {
         this.json.put(key, TypeUtil.toJson(object));
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * A missing key returns null without calling the converter.
    */
   public final Object getValue(String key) {
      Object result = this.json.opt(key);
      return result == null ? null : TypeUtil.fromJson(result);
   }

   public synchronized Boolean optBoolean(String key, Boolean defaultValue) {
      return TypeUtil.asBoolean(this.getValue(key), defaultValue);
   }

   public synchronized Double optDouble(String key, Double defaultValue) {
      return TypeUtil.asDouble(this.getValue(key), defaultValue);
   }

   public synchronized Long optLong(String key, Long defaultValue) {
      return TypeUtil.asLong(this.getValue(key), defaultValue);
   }

   /**
    * Unlike optLong and optDouble, the default is applied here rather than passed to TypeUtil, so
    * it replaces any null conversion result.
    */
   public synchronized Integer optInteger(String key, Integer defaultValue) {
      Integer result = TypeUtil.asInteger(this.getValue(key));
      return result != null ? result : defaultValue;
   }

   public synchronized String optString(String key, String defaultValue) {
      String result = TypeUtil.asString(this.getValue(key));
      return result != null ? result : defaultValue;
   }

   public synchronized JsonList optArray(String key, boolean wrapNonArray) {
      return TypeUtil.asList(this.getValue(key), wrapNonArray);
   }

   public synchronized TypedValue getTyped(String key) {
      return TypedValue.from(this.getValue(key));
   }

   public synchronized TypedValue asTyped() {
      return new TypedValue(this);
   }

   public synchronized boolean putTyped(String key, TypedElement value) {
      return this.putValue(((TypedValue)value).value, key);
   }

   public synchronized boolean putString(String key, String value) {
      return this.putValue(value, key);
   }

   public synchronized boolean putBoolean(String key, boolean value) {
      return this.putValue(value, key);
   }

   /**
    * Takes the value before the key, as putDouble does, while the other put methods take the key
    * first.
    */
   public synchronized boolean putInt(int value, String key) {
      return this.putValue(value, key);
   }

   public synchronized boolean putLong(String key, long value) {
      return this.putValue(value, key);
   }

   public synchronized boolean putDouble(double value, String key) {
      return this.putValue(value, key);
   }

   public synchronized boolean putWrapper(String key, JsonValue value) {
      return this.putValue(value, key);
   }

   public synchronized boolean putArray(String key, JsonList value) {
      return this.putValue(value, key);
   }

   public synchronized void putAll(JsonValue wrapper) {
      // The cast means any JsonValue that is not a JsonMap throws ClassCastException.
      JsonMap source = (JsonMap)wrapper;
      JSONObject srcJson = null;
      // Only the reference to the source's JSONObject is read under the source's lock. The key
      // iteration below runs while holding only this map's lock.
      synchronized (source) {
         srcJson = source.json;
      }

      JsonMap jsonSrc = new JsonMap(srcJson);
      Iterator keyIterator = srcJson.keys();

      while (keyIterator.hasNext()) {
         String key = (String)keyIterator.next();
         // Values pass through getValue and then putValue, so they are converted out and back in.
         // Keys whose converted value is null are skipped rather than copied.
         Object value = jsonSrc.getValue(key);
         if (value != null) {
            this.putValue(value, key);
         }
      }
   }

   public synchronized boolean has(String key) {
      return this.json.has(key);
   }

   @Override
   public synchronized boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         JsonMap otherMap = (JsonMap)other;
         // Maps of different sizes differ, and two empty maps are equal without iterating.
         if (this.length() != otherMap.length()) {
            return false;
         } else if (this.length() == 0) {
            return true;
         } else {
            Iterator keyIterator = this.json.keys();

            while (keyIterator.hasNext()) {
               String key = (String)keyIterator.next();
               Object value = this.getValue(key);
               // Every key of this map must have an equal value at the same key in the other.
               // Because the sizes match, this also covers the other map's keys. A converted null
               // value makes the maps unequal.
               if (value == null || !otherMap.isEqualAt(value, key)) {
                  return false;
               }
            }

            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public synchronized int hashCode() {
      return this.toString().hashCode();
   }

   public synchronized boolean isEqualAt(Object obj, String key) {
      Object objKey = this.getValue(key);
      // When obj is a TypedElement, the stored value is wrapped with TypedValue.from first, so
      // both sides compare as the same kind.
      return TypeUtil.equal(obj, obj instanceof TypedElement ? TypedValue.from(objKey) : objKey);
   }

   public synchronized String toPrettyString() {
      try {
         // Indents by two spaces, then replaces one decoded string with another. On failure it
         // returns a fixed decoded string instead of throwing.
         return this.json.toString(2).replace(StringUtil.decode(-221339211801162L), StringUtil.decode(-221352096703050L));
      } catch (Exception e) {
         return StringUtil.decode(-221360686637642L);
      }
   }

   @Override
   public synchronized String toString() {
      String tmp = this.json.toString();
      return tmp == null ? StringUtil.decode(-221326326899274L) : tmp;
   }

   public synchronized JsonMap copy() {
      // Round-trips through serialized text with tolerateFailure set, so the copy is never null
      // and shares no JSONObject with this map.
      return parse(this.json.toString(), true);
   }
}
