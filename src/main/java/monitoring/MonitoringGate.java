package monitoring;

import com.facebook.internal.n_2;
import com.facebook.internal.o_2;
import com.facebook.m_2;

/**
 * Starts the SDK's monitoring when it is enabled in the app settings
 */
public class MonitoringGate {

  private static Starter starter;

  static {
    starter = new Starter() {
      @Override
      public void run () {
        SamplingConfig.start();
      }
    };
  }

  public static void startIfEnabled() {
    if (!m_2.r()) { return; }
    n_2 appSettings = o_2.j(m_2.f());
    // Missing settings count as disabled. Repeat calls are harmless because SamplingConfig.start
    // ignores every call after the first.
    if (appSettings != null && appSettings.f()) {
      starter.run();
    }
  }

  public interface Starter {
    void run();
  }
  
}
