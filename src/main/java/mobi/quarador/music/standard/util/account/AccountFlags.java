/*
 * Plain holder of four public boolean flags that callers set and read directly, with no logic of
 * its own.
 */
package mobi.quarador.music.standard.util.account;

public final class AccountFlags {

	public boolean flagOne;

	public boolean flagTwo;

	public boolean flagThree;

	public boolean flagFour;
}
