/*
 * Saves monitoring log entries to one private app file and reads them back once. saveLogsToDisk
 * writes the whole collection with Java object serialization and replaces any earlier file.
 * readAndClearStore reads the file back and then deletes it, so each saved batch is returned at
 * most once. Both methods swallow every exception.
 */
package monitoring;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.internal.Utility;
import com.facebook.internal.logging.ExternalLog;
import com.facebook.internal.logging.LoggingStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Loads persisted logs and deletes the stored file afterwards
 */
public class LogPersistence implements LoggingStore {
  private static LogPersistence instance;

  private LogPersistence() {}

  public static synchronized LogPersistence getInstance() {
    if (instance == null) {
      instance = new LogPersistence();
    }

    return instance;
  }
  
  /**
   * Returns an empty list when the file is missing or cannot be deserialized. The file is deleted
   * in the finally block whether or not reading worked, so an unreadable file is dropped and not
   * retried.
   */
  @Override
  public Collection<ExternalLog> readAndClearStore() {
    Collection<ExternalLog> logs = new ArrayList<ExternalLog>();
    final Context context = FacebookSdk.getApplicationContext();
    
    ObjectInputStream ois = null;
    FileInputStream fis = null;

    try {
      fis = context.openFileInput("facebooksdk.monitoring.persistedlogs");
      ois = new ObjectInputStream(new BufferedInputStream(fis));
      logs = (Collection<ExternalLog>) ois.readObject();
    } catch (Exception e) {
    } finally {
      Utility.closeQuietly(ois);
      // fis is also closed on its own, which covers the case where the ObjectInputStream
      // constructor threw and ois stayed null.
      Utility.closeQuietly(fis);
      try {
        context.getFileStreamPath("facebooksdk.monitoring.persistedlogs").delete();
      }
      catch (Exception e) {}
    }

    return logs;
  }

  @Override
  public void saveLogsToDisk(Collection<ExternalLog> logs) {
    final Context context = FacebookSdk.getApplicationContext();
    ObjectOutputStream oos = null;
    try {
      // Replaces any stored file; readAndClearStore reads it back once.
      oos = new ObjectOutputStream(new BufferedOutputStream(
              context.openFileOutput("facebooksdk.monitoring.persistedlogs", Context.MODE_PRIVATE)));
      // Copies the entries into an ArrayList so that the object written is a serializable list,
      // whatever collection the caller passed.
      oos.writeObject(new ArrayList<ExternalLog>(logs));
    } catch (Exception e) {
    } finally {
      Utility.closeQuietly(oos);
    }
  }

}
