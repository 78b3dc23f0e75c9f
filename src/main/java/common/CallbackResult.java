package common;

/**
 * Return type of the ImagePicker callback. It carries no value: callers return null.
 */
public final class CallbackResult {
    private CallbackResult() {
    }
}
