/*
 * Source page of a play tap; PlayPanelLayout.dispatchPage picks which counters to log from it.
 */
package mobi.quarador.music.standard.mainView;

public enum PlayPage {None, MainPage, NotzzPage};
