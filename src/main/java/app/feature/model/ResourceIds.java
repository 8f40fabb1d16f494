/*
 * Exposes a single fixed integer resource identifier as a public constant.
 */
package app.feature.model;

public final class ResourceIds {
  public static final int resourceId = 2131689515;
}
