package monitoring;

import android.content.Context;

import com.facebook.internal.y_2;
import com.facebook.m_2;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;

import logging.LogPersister;
import logging.MonitoringLog;

/**
 * Loads persisted logs and deletes the stored file afterwards
 */
public class LogPersistence implements LogPersister {
  private static LogPersistence instance;

  private LogPersistence() {}

  public static synchronized LogPersistence getInstance() {
    if (instance == null) {
      instance = new LogPersistence();
    }

    return instance;
  }
  
  @Override
  public Collection<MonitoringLog> readAndClearStore() {
    Collection<MonitoringLog> logs = new ArrayList<MonitoringLog>();
    final Context context = m_2.e();
    
    ObjectInputStream ois = null;

    try {
      FileInputStream fis = context.openFileInput("facebooksdk.monitoring.persistedlogs");
      ois = new ObjectInputStream(new BufferedInputStream(fis));
      // Any open, read or cast failure leaves the empty list. The unchecked cast does not check
      // individual elements.
      logs = (Collection<MonitoringLog>) ois.readObject();
    } catch (Exception e) {
    } finally {
      y_2.h(ois);
      try {
        // Runs in finally, even after a failed read, so stored logs are returned at most once and
        // a bad file is not retried.
        context.getFileStreamPath("facebooksdk.monitoring.persistedlogs").delete();
      }
      catch (Exception e) {}
    }

    return logs;
  }

}
