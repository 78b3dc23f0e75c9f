/*
 * Sets up monitoring once. start schedules a background fetch of the app's monitoring_config
 * through the Graph API and flushes the stored logs. The fetched JSON is parsed into a default
 * sample rate and rates for each key. Each method returns early if CrashReporter already holds a
 * report for this class, and it reports any Throwable it catches instead of rethrowing it.
 */
package monitoring;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.internal.logging.monitor.MonitorLoggingManager;

import crashreport.CrashReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles sampling configuration for monitoring logs
 */
public class SamplingConfig {

  private static final Random random = new Random();

  private SamplingConfig() {}

  private static Integer defaultSampleRate = 1000;
  /**
   * Built from the LogQueue and LogPersistence singletons when the class first initializes, for
   * example on the first call to start from MonitoringGate.
   */
  private static final MonitorLoggingManager logDispatcher = MonitorLoggingManager.getInstance(LogQueue.getInstance(), LogPersistence.getInstance());
  private static final ObjectCache cache = ObjectCache.getInstance();
  private static final Map<String, Integer> sampleRates = new HashMap<String, Integer>();
  private static boolean started = false;
  private static final AtomicLong counter = new AtomicLong();

  /**
   * Performs first time monitoring setup; later calls do nothing.
   */
  protected static void start() {
    if (CrashReporter.isReported(SamplingConfig.class)) { return; }
    try {
      if (started) { return; }
      started = true;
      // The fetch runs on the SDK executor, so the flush below does not wait for the rates.
      scheduleConfigFetch();
      logDispatcher.flushLoggingStore();
    } catch (final Throwable e) {
      CrashReporter.report(e, SamplingConfig.class);
    }
  }

  static /* package */ JSONObject fetchMonitoringConfig() {
    if (CrashReporter.isReported(SamplingConfig.class)) { return null; }
    try {
      Bundle parameters = new Bundle();
      parameters.putString("fields", "monitoring_config");

      // Requests the application's own Graph node with only the monitoring_config field. No access
      // token is passed, and the client token is skipped.
      GraphRequest req = GraphRequest.newGraphPathRequest(null, FacebookSdk.getApplicationId(), null);

      req.setSkipClientToken(true);
      req.setParameters(parameters);

      // executeAndWait blocks, and scheduleConfigFetch calls this method from an executor task. A
      // response without a JSON body gives null.
      return req.executeAndWait().getJSONObject();
    } catch (final Throwable e) {
      CrashReporter.report(e, SamplingConfig.class);
    }

    return null;
  }

  static /* package */ void scheduleConfigFetch() {
    if (CrashReporter.isReported(SamplingConfig.class)) { return; }
    try {
      FacebookSdk.getExecutor().execute(new Runnable() {
        @Override
        public void run() {
          if (CrashReporter.isReported(this)) { return; }
          try {
            JSONObject resp = fetchMonitoringConfig();
            if (resp != null) {
              parseSampleRates(resp);
            }
          } catch (final Throwable e) {
            CrashReporter.report(e, this);
          }

        }
      });
    } catch (final Throwable e) {
      CrashReporter.report(e, SamplingConfig.class);
    }
  }

  static /* package */ void parseSampleRates(JSONObject resp) {
    if (CrashReporter.isReported(SamplingConfig.class)) { return; }
    try {
      // A missing field or a wrong type throws JSONException, which is ignored without a report;
      // any entries parsed before it stay applied.
      JSONArray rates = resp.getJSONObject("monitoring_config")
              .getJSONArray("sample_rates");
      for (int i = 0; i < rates.length(); i++) {
        JSONObject obj = rates.getJSONObject(i);
        String key = obj.getString("key");
        int rate = obj.getInt("value");

        // For example, entries default→500 and x→10 set defaultSampleRate to 500 and map x to 10.
        // If a key repeats, its last value wins.
        if ("default".equals(key)) {
          defaultSampleRate = rate;
        } else {
          sampleRates.put(key, rate);
        }
      }
    } catch (JSONException e) {
    } catch (final Throwable e) {
      CrashReporter.report(e, SamplingConfig.class);
    }
  }

}
