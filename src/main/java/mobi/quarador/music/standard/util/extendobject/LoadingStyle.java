package mobi.quarador.music.standard.util.extendobject;

/**
 * How dark the screen behind a LoadingDialog gets: SEVENTY dims it to 70%.
 */
public enum LoadingStyle {
    SEVENTY(0.7f);

    public final float dimAmount;

    LoadingStyle(float dimAmount) {
        this.dimAmount = dimAmount;
    }
}
