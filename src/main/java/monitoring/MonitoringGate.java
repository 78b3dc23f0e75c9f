/*
 * Starts monitoring only when the SDK's monitor flag is on and the app settings already cached for
 * the application id enable it. Settings are read without a network query, so if none are cached
 * yet, nothing starts.
 */
package monitoring;

import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;

/**
 * Starts the SDK's monitoring when it is enabled in the app settings
 */
public class MonitoringGate {

  private static Starter starter;

  static {
    // The starter calls SamplingConfig.start, whose own started flag makes repeat calls do
    // nothing.
    starter = new Starter() {
      @Override
      public void run () {
        SamplingConfig.start();
      }
    };
  }

  public static void startIfEnabled() {
    if (!FacebookSdk.getMonitorEnabled()) { return; }
    FetchedAppSettings appSettings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
    if (appSettings != null && appSettings.getMonitorViaDialogEnabled()) {
      starter.run();
    }
  }

  public interface Starter {
    void run();
  }
  
}
