/*
 * Draws a dimmed overlay outside a rounded crop rectangle, with a border and optional guide lines
 * at the thirds, and reports that rectangle as image bounds. The rectangle lives in CropEdge's
 * LEFT, TOP, RIGHT and BOTTOM constants, which are static and so shared by every instance.
 * setupPaints seeds them as a square during construction, onDraw reads them on each frame, and
 * getImageBounds turns them into integers. Building another view therefore resets the edges for
 * all of them.
 */
package mobi.quarador.music.standard.cropper.cropoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import mobi.quarador.music.marker.StyleableIds;
import mobi.quarador.music.standard.cropper.cropoverlay.edge.CropEdge;
import mobi.quarador.music.standard.cropper.photoview.ImageBoundsProvider;

public class CropOverlayView extends View implements ImageBoundsProvider {

  private static final int DEFAULT_OVERLAY_COLOR = Color.argb(204, 41, 48, 63);
  /**
   * These are the fallbacks the two-argument constructor uses when an attribute is absent; the
   * dimension fallbacks are raw pixels, not dp.
   */
  private boolean defaultShowGrid = true;
  private int defaultTop = 100;
  private int defaultLeft = 50;
  private int defaultMaxWidth = 500;
  private int defaultMaxHeight = 700;
  private int defaultFrameSize = 600;
  private int frameWidth = defaultFrameSize;
  private int frameHeight = defaultFrameSize;
  private Paint backgroundPaint;
  private Paint borderPaint;
  private Paint gridPaint;
  private Path cropPath;
  private RectF cropRect;
  private boolean showGrid;
  private int maxWidth;
  private int maxHeight;
  private int frameTop;
  private int frameLeft;
  private int cornerRadius;
  private int overlayColor;
  private Context context;

  /**
   * No attributes are read here, so frameLeft, frameTop, cornerRadius and overlayColor stay at
   * Java's zero default and showGrid stays false. The initial square then spans the full screen
   * width from the top-left corner.
   */
  public CropOverlayView(Context context) {
    super(context);
    setupPaints(context);
    this.context = context;
  }

  public CropOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // Each index is read into the field it is assigned to, and recycle runs in finally so the
    // array is released even if a read throws.
    TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CropOverlayView, 0, 0);
    try {
      showGrid = a.getBoolean(1, defaultShowGrid);
      frameTop = a.getDimensionPixelSize(3, defaultTop);
      frameLeft = a.getDimensionPixelSize(2, defaultLeft);
      maxWidth = a.getDimensionPixelSize(5, defaultMaxWidth);
      maxHeight = a.getDimensionPixelSize(4, defaultMaxHeight);
      cornerRadius = a.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, this.context.getResources().getDisplayMetrics()));
      overlayColor = a.getColor(6, DEFAULT_OVERLAY_COLOR);
    } finally {
      a.recycle();
    }
    // This must come after the reads, because setupPaints builds the initial square from frameLeft
    // and frameTop.
    setupPaints(context);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    // save/restore limits the clip to the overlay fill, so the border drawn afterwards is not
    // clipped away.
    canvas.save();
    cropRect.left = CropEdge.LEFT.coordinate;
    cropRect.top = CropEdge.TOP.coordinate;
    cropRect.right = CropEdge.RIGHT.coordinate;
    cropRect.bottom = CropEdge.BOTTOM.coordinate;
    cropPath.addRoundRect(cropRect, cornerRadius, cornerRadius, Path.Direction.CW);
    // DIFFERENCE leaves only the area outside the rounded rectangle drawable, so drawColor tints
    // everything except the crop hole.
    canvas.clipPath(cropPath, Region.Op.DIFFERENCE);
    canvas.drawColor(overlayColor);
    // addRoundRect appends a contour, so without this reset every frame would stack another shape
    // onto the path.
    cropPath.reset();
    canvas.restore();
    canvas.drawRoundRect(cropRect, cornerRadius, cornerRadius, borderPaint);

    if (showGrid) {
      // The two vertical lines split the width into thirds. If LEFT is 50 and getWidth() returns
      // 300, they fall at x = 150 and x = 250; the horizontal pair below does the same with
      // getHeight().
      float third = CropEdge.getWidth() / 3f;
      float left = CropEdge.LEFT.coordinate + third;
      float right = CropEdge.RIGHT.coordinate - third;
      float top = CropEdge.TOP.coordinate;
      float bottom = CropEdge.BOTTOM.coordinate;
      canvas.drawLine(left, top, left, bottom, gridPaint);
      canvas.drawLine(right, top, right, bottom, gridPaint);

      third = CropEdge.getHeight() / 3f;
      top = CropEdge.TOP.coordinate + third;
      bottom = CropEdge.BOTTOM.coordinate - third;
      left = CropEdge.LEFT.coordinate;
      right = CropEdge.RIGHT.coordinate;
      canvas.drawLine(left, top, right, top, gridPaint);
      canvas.drawLine(left, bottom, right, bottom, gridPaint);
    }
  }

  @Override
  public Rect getImageBounds() {
    // The casts truncate toward zero, so an edge at 50.7 becomes 50.
    return new Rect((int) CropEdge.LEFT.coordinate,
      (int) CropEdge.TOP.coordinate,
      (int) CropEdge.RIGHT.coordinate,
      (int) CropEdge.BOTTOM.coordinate);
  }

  private void setupPaints(Context context) {
    // calculate the frame's height and width
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // The side is the screen width minus frameLeft on both sides. With a 1080 px screen, frameLeft
    // 50 and frameTop 100, the side is 980 and the edges are left 50, top 100, right 1030 and
    // bottom 1080.
    frameHeight = metrics.widthPixels - (2 * frameLeft);
    frameWidth = frameHeight;
    float top = frameTop;
    float bottom = frameTop + frameWidth;
    float left = frameLeft;
    float right = frameLeft + frameHeight;

    // Init the background paint with the default color
    backgroundPaint = new Paint();
    backgroundPaint.setColor(Color.parseColor("#B029303F"));

    // Get the thickness of our border in pixels
    float borderThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
      1, context.getResources().getDisplayMetrics());

    // Init the border paint
    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(Color.parseColor("#AAFFFFFF"));
    borderPaint.setStrokeWidth(borderThickness);
    borderPaint.setStyle(Paint.Style.STROKE);

    // Init the Guidelines grid paints
    gridPaint = new Paint();
    gridPaint.setColor(Color.parseColor("#AAFFFFFF"));
    gridPaint.setStrokeWidth(2);

    // Set up the default dimensions of the crop area
    CropEdge.TOP.coordinate = top;
    CropEdge.BOTTOM.coordinate = bottom;
    CropEdge.LEFT.coordinate = left;
    CropEdge.RIGHT.coordinate = right;

    cropRect = new RectF(CropEdge.LEFT.coordinate,
      CropEdge.TOP.coordinate,
      CropEdge.RIGHT.coordinate,
      CropEdge.BOTTOM.coordinate);
    cropPath = new Path();
  }
}
