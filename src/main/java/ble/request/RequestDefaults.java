package ble.request;

import com.google.android.datatransport.cct.internal.AutoBatchedLogRequestEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.config.Configurator;

/**
 * Encoder setup for batches: the datatransport log encoders, plus a batch written as
 * {"logRequest":[...]}.
 */
final class RequestDefaults {
  static final Configurator DEFAULTS = config -> {
    AutoBatchedLogRequestEncoder.CONFIG.configure(config);
    config.registerEncoder(MessageRequest.class, (ObjectEncoder<MessageRequest>)
            (request, context) -> context.add(FieldDescriptor.of("logRequest"), request.getItems()));
  };

  private RequestDefaults() {}
}
