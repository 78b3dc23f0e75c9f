/*
 * Marker Provider type that adds no methods of its own.
 */
package app.inject;

import javax.inject.Provider;

public interface ScopedProvider<T>
  extends Provider<T>
{

}
