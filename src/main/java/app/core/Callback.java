package app.core;

/**
 * A callback with no arguments.
 */
interface Callback {
  void invoke();
}
