/*
 * Checked exception that only passes a detail message to Exception.
 */
package io.evrilio.app.creation;

public class FilesNotReadyException extends Exception {
  public FilesNotReadyException(String detailMessage) {
    super(detailMessage);
  }
}
