/*
 * Abstract container for a list of LogRequest items. create wraps the list in a MessageRequest.
 * newDefaultConfig builds a JSON DataEncoder that uses RequestDefaults.DEFAULTS and leaves out
 * null values.
 */
package ble.request;

import com.google.android.datatransport.cct.internal.LogRequest;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.util.List;

public abstract class BatchRequest {

  public static BatchRequest create(List<LogRequest> messages) {
    return new MessageRequest(messages);
  }

  public static DataEncoder newDefaultConfig(){
    return new JsonDataEncoderBuilder()
    .configureWith(RequestDefaults.DEFAULTS)
            .ignoreNullValues(true)
            .build();
  };

  public abstract List<LogRequest> getItems();
}
