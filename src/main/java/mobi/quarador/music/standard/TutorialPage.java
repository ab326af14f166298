/*
 * Lists the tutorial's two pages, welcome and then comment.
 */
package mobi.quarador.music.standard;

enum TutorialPage {
    WELCOME,
    COMMENT;
}
