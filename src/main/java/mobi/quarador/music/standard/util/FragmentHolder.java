/*
 * A statically shared fragment list, null until some code assigns it.
 */
package mobi.quarador.music.standard.util;

import android.support.v4.app.Fragment;

import java.util.List;

public final class FragmentHolder {

	public static List<Fragment> fragments;
}
