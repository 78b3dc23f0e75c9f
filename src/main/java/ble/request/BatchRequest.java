package ble.request;

import java.util.List;

public abstract class BatchRequest {

  /**
   * Always returns a new MessageRequest wrapping the given list.
   */
  public static BatchRequest create(List<Message> messages) {
    return new MessageRequest(messages);
  }

  public static n5.a_2 newDefaultConfig(){
    return new p5.d_2()
    .j(RequestDefaults.DEFAULTS)
            .k(true)
            .i();
  };

  public abstract List<Message> getItems();
}
