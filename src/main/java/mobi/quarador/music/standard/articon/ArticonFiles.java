/*
 * Holds one fixed File pointing at the default articons entry inside the hidden stickers folder on
 * external storage.
 */
package mobi.quarador.music.standard.articon;

import android.os.Environment;

import java.io.File;

		public class ArticonFiles {
			private static final String TAG = "q";
			public static final File defaultArticonFile = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers", "default_articons");
		}
