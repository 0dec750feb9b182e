/*
 * Empty class with no state; instances differ from others only by type.
 */
package io.evrilio.app.util.event;

public class RefreshTuneEvent {
}
