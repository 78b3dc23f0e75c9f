/*
 * Holds three int constants assigned in a static block. Because they are not set at declaration,
 * they are not compile-time constants and other classes do not inline them.
 */
package resources;

/**
 * Attribute resource ids (type 0x7f04).
 */
public final class ResourceIds {

  public static final int firstResourceId;
  public static final int secondResourceId;
  public static final int thirdResourceId;

  static {
    firstResourceId = 2130968623;
    secondResourceId = 2130969297;
    thirdResourceId = 2130969556;
  }
}
