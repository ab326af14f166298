/*
 * A single-method callback interface: onDrawerOpened, with no arguments or result.
 */
package mobi.quarador.music.standard.util;

public interface DrawerOpenListener {
	void onDrawerOpened();
}
