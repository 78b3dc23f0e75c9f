/*
 * Lazily creates one shared ObjectCache that wraps an empty HashMap.
 */
package monitoring;

import crashreport.CrashReporter;

import java.util.HashMap;
import java.util.Map;

public class ObjectCache {

  private static ObjectCache instance;

  private final Map<Object, Object> map;

  private ObjectCache() {
    map =  new HashMap<Object, Object>();
  }

  public synchronized static ObjectCache getInstance() {
    // Returns null once CrashReporter has a report for this class, or after reporting a failure
    // here, so callers must handle a null instance.
    if (CrashReporter.isReported(ObjectCache.class)) { return null; }
    try {
      if (instance == null) {
        instance = new ObjectCache();
      }

      return instance;
    } catch (final Throwable e) {
      CrashReporter.report(e, ObjectCache.class);
      return null;
    }
  }
}
