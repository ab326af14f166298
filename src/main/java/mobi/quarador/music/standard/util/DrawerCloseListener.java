/*
 * A single-method callback interface: onDrawerClosed, with no arguments or result.
 */
package mobi.quarador.music.standard.util;

public interface DrawerCloseListener {
	void onDrawerClosed();
}
