/*
 * Callbacks from watchKeyboard when the soft keyboard appears or disappears.
 */
package mobi.quarador.music.standard.articon;

		public interface KeyboardListener {
			public void onKeyboardHidden();
			public void onKeyboardShown();
		}
