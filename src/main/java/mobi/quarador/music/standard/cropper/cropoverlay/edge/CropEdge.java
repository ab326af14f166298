package mobi.quarador.music.standard.cropper.cropoverlay.edge;

/**
 * The four edges of the crop window, in view pixels. The coordinates are static state: every
 * CropOverlayView writes them, and the croppers read them.
 */
public enum CropEdge {
  LEFT,
  TOP,
  RIGHT,
  BOTTOM;

  public float coordinate;

  public static float getWidth() {
    return RIGHT.coordinate - LEFT.coordinate;
  }

  public static float getHeight() {
    return BOTTOM.coordinate - TOP.coordinate;
  }

  public static float getCropWidth() {
    return getWidth();
  }

  public static float getCropHeight() {
    return getHeight();
  }
}
