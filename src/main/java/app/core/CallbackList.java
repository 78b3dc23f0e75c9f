/*
 * Stores callbacks in the order they are added and runs all of them in reverse order.
 */
package app.core;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

final class CallbackList {
  private final ArrayList<Callback> callbacks = new ArrayList<>();

  public CallbackList() {}

  public final void add(Callback callback) {
    this.callbacks.add(callback);
  }
  
  public final void invokeAll() {
    int index;
    // getLastIndex is -1 for an empty list, so nothing runs; with three callbacks the indexes
    // visited are 2, 1, 0, and nothing is removed.
    for (index = CollectionsKt.getLastIndex(this.callbacks); -1 < index; index--)
      this.callbacks.get(index).invoke(); 
  }
}
