package monitoring;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;

import logging.LogStore;
import logging.MonitoringLog;

/**
 * Keeps queued log entries in memory.
 */
public class LogQueue implements LogStore {
  /**
   * Threshold only: addLogs never drops entries, it just reports when the size is at least 100.
   */
  private static final Integer maxSize = 100;
  private Queue<MonitoringLog> queue;
  private static LogQueue instance;

  private LogQueue() {
    queue = new LinkedList<MonitoringLog>();
  }

  public static synchronized LogQueue getInstance() {
    if (instance == null) {
      instance = new LogQueue();
    }

    return instance;
  }

  private boolean isFull() {
    return queue.size() >= maxSize;
  }

  @Override
  public boolean addLogs(Collection<? extends MonitoringLog> monitoringLogs)
  {
    if (monitoringLogs != null) {
      queue.addAll(monitoringLogs);
    }
    // A null collection adds nothing but still reports fullness.
    return isFull();
  }

  @Override
  public MonitoringLog fetchLog()
  {
    // Returns null when the queue is empty.
    return queue.poll();
  }

  @Override
  public boolean isEmpty() {
    return queue.isEmpty();
  }

}
