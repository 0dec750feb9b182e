/*
 * Strips every bracketed tag (shortest match), then trims; null stays null.
 */
package io.evrilio.app.util;

public class LrcUtil {
  public static String plain(String lrc) {
    return lrc != null ? lrc.replaceAll("\\[.*?\\]", "").trim() : null;
  }
}
