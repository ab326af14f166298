/*
 * Event type with no fields, meaningful only through its class.
 */
package mobi.quarador.music.standard.event;

public final class SignalEvent {
}
