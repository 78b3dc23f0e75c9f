/*
 * Holds two int constants that the compiler inlines at their use sites.
 */
package app.core;

public final class ResourceIds {
  public static final int firstId = 2131297108;
  public static final int secondId = 2131297404;
}
