/*
 * Holds monitoring log entries in a single in-memory FIFO queue, shared through getInstance.
 * addLog and addLogs append entries, fetchLog removes one at a time and fetchAllLogs removes them
 * all at once.
 */
package monitoring;

import com.facebook.internal.logging.ExternalLog;
import com.facebook.internal.logging.LoggingCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Keeps queued log entries in memory.
 */
public class LogQueue implements LoggingCache {
  private static final Integer maxSize = 100;
  private Queue<ExternalLog> queue;
  private static LogQueue instance;

  private LogQueue() {
    queue = new LinkedList<ExternalLog>();
  }

  public static synchronized LogQueue getInstance() {
    if (instance == null) {
      instance = new LogQueue();
    }

    return instance;
  }

  /**
   * maxSize is a threshold, not a cap: addLogs still appends past it, and this method only reports
   * when 100 or more entries are queued.
   */
  private boolean isFull() {
    return queue.size() >= maxSize;
  }

  @Override
  public boolean addLog(ExternalLog log) {
    return addLogs(Collections.singletonList(log));
  }

  @Override
  public boolean addLogs(Collection<? extends ExternalLog> monitoringLogs)
  {
    if (monitoringLogs != null) {
      queue.addAll(monitoringLogs);
    }
    // With 99 entries queued and 3 added, the queue holds 102 and true is returned. A null
    // collection adds nothing but still reports whether the queue is full.
    return isFull();
  }

  @Override
  public ExternalLog fetchLog()
  {
    // Returns the oldest entry, or null when the queue is empty.
    return queue.poll();
  }

  @Override
  public Collection<ExternalLog> fetchAllLogs() {
    // Drains the queue.
    Collection<ExternalLog> logs = new ArrayList<ExternalLog>(queue);
    queue.clear();
    return logs;
  }

  @Override
  public boolean isEmpty() {
    return queue.isEmpty();
  }

}
