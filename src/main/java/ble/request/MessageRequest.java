/*
 * Wraps a list of log requests as a batch; getItems returns the same list it was given, which the
 * batch encoder writes under logRequest.
 */
package ble.request;

import com.google.android.datatransport.cct.internal.LogRequest;

import java.util.List;

/**
 * A batch holding the given log requests.
 */
final class MessageRequest extends BatchRequest {
  private final List<LogRequest> items;

  MessageRequest(List<LogRequest> items) {
    this.items = items;
  }

  @Override
  public List<LogRequest> getItems() {
    return items;
  }
}
