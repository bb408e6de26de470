/*
 * Lets the user paint finger strokes onto an ARGB bitmap, with up to three clone brushes drawing
 * mirrored copies of each stroke. Touch events move the main brush and the clones through begin,
 * extend and flush on the bitmap's canvas. onDraw shows the bitmap plus each brush's preview of
 * the stroke in progress. Before each stroke the pixels are copied into undoBuffer, and on finger
 * lift that copy is recorded with UndoManager. Setters for color, opacity, width, random color and
 * stamps update the main brush and every non-null clone, so the clones stay in step.
 */
package com.jallavo.basedraw;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Process;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jallavo.basedraw.brush.Brush;
import com.jallavo.basedraw.brush.StyleRegistry;
import com.jallavo.basedraw.processdata.SurfaceSnapshot;
import com.jallavo.basedraw.processdata.UndoManager;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

public class DoodleView extends View {

    public static final int BACKGROUND_COLOR = Color.rgb(255, 250, 232);
    public static final int BLACK_COLOR = Color.argb(255, 0, 0, 0);
    /**
     * Kept on the view so that clones created later by loadSymmetryType receive the same stamp
     * arrays.
     */
    public Bitmap[] stampBitmaps;
    public Bitmap[] stampBitmapsAlt;
    public StyleRegistry brushFactory;
    private int defaultColor = 0xFF660000;
    private Path strokePath;
    private Brush brush;
    private Brush symmetryBrushA, symmetryBrushB, symmetryBrushC;
    /**
     * Stored separately because the color setters re-apply it to every brush after each color
     * change.
     */
    private int opacity;
    private int initialAlpha = 255;
    private Paint paint;
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean colorfulMode;
    private int pointSpacing;
    private Bitmap initialBitmap;
    /**
     * Rebuilt at the start of each stroke and at each clear, then stored in that stroke's
     * SurfaceSnapshot.
     */
    private Map<StyleRegistry.Style, Object> brushExtras;
    private boolean dirty = false;
    /**
     * Together with viewHeight, sets the mirror axes; both stay 0 until the first onSizeChanged
     * with a positive size.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Pixel copy taken before a stroke or clear; it is reused across strokes while the bitmap size
     * is unchanged.
     */
    private IntBuffer undoBuffer = null;
    /**
     * Read from preferences in loadSymmetryType; it decides which clones exist and how the touch
     * coordinates are reflected.
     */
    private int symmetryType = 0;
    private SharedPreferences prefs;
    private Context context;

    /**
     * Order matters: prefs and brushFactory must be assigned before initialize, because it reads
     * preferences and asks the factory for a renderer.
     */
    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        prefs = context.getSharedPreferences("MyGlow_Doodle", Context.MODE_PRIVATE);
        brushFactory = new StyleRegistry();
        brushFactory.setDensity(context);
        initialize();
        setBackgroundColor(Color.TRANSPARENT);
        this.context = context;
    }

    /**
     * brush must be assigned before the setters, which all call through to it. setPaintColor runs
     * while opacity is still 0, and setOpacity(255) then overwrites that alpha. loadSymmetryType
     * runs last so new clones copy the final color, width and alpha.
     */
    public void initialize() {
        strokePath = new Path();
        pointSpacing = 20;
        paint = new Paint(Paint.DITHER_FLAG);
        brush = brushFactory.getRenderer(StyleRegistry.Style.SHADOW);
        setStrokeWidth(2);
        setPaintColor(BLACK_COLOR);
        setOpacity(255);
        loadSymmetryType();
    }

    /**
     * Value 0 clears all clones, 1 to 3 create clone A, and 4 creates all three. A value outside 0
     * to 4 matches no case and leaves the clones as they were.
     */
    public void loadSymmetryType() {
        this.symmetryType = prefs.getInt("current_symmetry_type", 0);
        switch (symmetryType) {
            case 0:
                symmetryBrushA = symmetryBrushB = symmetryBrushC = null;
                break;
            case 1: // Left-Right mirror
            case 2: // Top-Bottom mirror
            case 3: // Both (1 clone)
                symmetryBrushA = createSymmetryBrush();
                break;
            case 4: // 4-way symmetry (3 clones)
                symmetryBrushA = createSymmetryBrush();
                symmetryBrushB = createSymmetryBrush();
                symmetryBrushC = createSymmetryBrush();
                break;
        }
    }

    /**
     * Builds a renderer for the factory's current style, then copies in the view's color, opacity,
     * random-color flag and width. Stamps are passed only when at least one array has been set.
     */
    private Brush createSymmetryBrush() {
        Brush newBrush = brushFactory.createRendererOrDefault(brushFactory.getCurrent());
        newBrush.setColor(getPaintColor());
        newBrush.setAlpha(opacity);
        newBrush.setRandomColor(colorfulMode);
        newBrush.setWidth(getStrokeWidth());
        if (stampBitmaps != null || stampBitmapsAlt != null) {
            newBrush.setBitmaps(stampBitmaps, stampBitmapsAlt);
        }
        return newBrush;
    }

    /**
     * Starts each clone at the reflection of the touch-down point. For a 1080-wide view, x = 100
     * becomes 1080 - 100 = 980. Type 3 reflects both axes with one clone, which is a point
     * reflection through the centre. Type 4 drives three clones at the vertical, horizontal and
     * diagonal reflections. Exceptions from the clones are printed and swallowed, so the main
     * stroke goes on.
     */
    private void drawMirroredDot(int symmetryType, int viewWidth, int viewHeight, float x, float y) {
        try {
            switch (symmetryType) {
                case 0:
                    break;
                case 1:
                    x = viewWidth - x;
                    symmetryBrushA.begin(canvas, x, y);
                    symmetryBrushA.plot(canvas, x, y);
                    break;
                case 2:
                    y = viewHeight - y;
                    symmetryBrushA.begin(canvas, x, y);
                    symmetryBrushA.plot(canvas, x, y);
                    break;
                case 3:
                    x = viewWidth - x;
                    y = viewHeight - y;
                    symmetryBrushA.begin(canvas, x, y);
                    symmetryBrushA.plot(canvas, x, y);
                    break;
                case 4:
                    float oppY = viewHeight - y;
                    symmetryBrushA.begin(canvas, x, oppY);
                    symmetryBrushA.plot(canvas, x, oppY);

                    float oppX = viewWidth - x;
                    symmetryBrushB.begin(canvas, oppX, y);
                    symmetryBrushB.plot(canvas, oppX, y);

                    symmetryBrushC.begin(canvas, oppX, oppY);
                    symmetryBrushC.plot(canvas, oppX, oppY);
                    break;
                default:
                    x = 0.0F;
                    y = 0.0F;
                    symmetryBrushA.begin(canvas, x, y);
                    symmetryBrushA.plot(canvas, x, y);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reflection arithmetic as drawMirroredDot, so each clone extends the path it
     * began on touch-down.
     */
    private void drawMirroredLine(int symmetryType, int viewWidth, int viewHeight, float x, float y) {
        try {
            switch (symmetryType) {
                case 0:
                    break;
                case 1:
                    x = viewWidth - x;
                    symmetryBrushA.extend(canvas, x, y);
                    break;
                case 2:
                    y = viewHeight - y;
                    symmetryBrushA.extend(canvas, x, y);
                    break;
                case 3:
                    x = viewWidth - x;
                    y = viewHeight - y;
                    symmetryBrushA.extend(canvas, x, y);
                    break;
                case 4:
                    float oppY = viewHeight - y;
                    symmetryBrushA.extend(canvas, x, oppY);

                    float oppX = viewWidth - x;
                    symmetryBrushB.extend(canvas, oppX, y);

                    symmetryBrushC.extend(canvas, oppX, oppY);
                    break;
                default:
                    x = 0.0F;
                    y = 0.0F;
                    symmetryBrushA.extend(canvas, x, y);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the clones' in-progress previews onto the view's canvas, not onto the bitmap.
     */
    private void drawSymmetryBrushes(int symmetryType, Canvas canvas) {
        try {
            switch (symmetryType) {
                case 0:
                    break;
                case 1:
                case 2:
                case 3:
                    symmetryBrushA.drawPreview(canvas);
                    break;
                case 4:
                    symmetryBrushA.drawPreview(canvas);
                    symmetryBrushB.drawPreview(canvas);
                    symmetryBrushC.drawPreview(canvas);
                    break;
                default:
                    symmetryBrushA.drawPreview(canvas);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on finger lift with the bitmap's canvas, after the main brush has been flushed.
     */
    private void renderSymmetryBrushes(int symmetryType, Canvas canvas) {
        try {
            switch (symmetryType) {
                case 0:
                    break;
                case 1:
                case 2:
                case 3:
                    symmetryBrushA.flush(canvas);
                    break;
                case 4:
                    symmetryBrushA.flush(canvas);
                    symmetryBrushB.flush(canvas);
                    symmetryBrushC.flush(canvas);
                    break;
                default:
                    symmetryBrushA.flush(canvas);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The committed bitmap is drawn first and the live previews on top, so a stroke is visible
        // before the finger lifts.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        brush.drawPreview(canvas);
        drawSymmetryBrushes(symmetryType, canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // An OutOfMemoryError not handled inside a case reaches the outer catch and kills the
        // process. Unhandled actions return false and skip invalidate.
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    try {
                        // Copies the pixels before the stroke, so the snapshot recorded on
                        // ACTION_UP holds the image as it was before the stroke. On OOM the oldest
                        // undo entry is released and the copy is retried once; a second failure
                        // reaches the outer catch.
                        undoBuffer = readPixels(undoBuffer);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        UndoManager.getInstance().releaseOldest();
                        undoBuffer = readPixels(undoBuffer);
                    }
                    // A fresh map keyed by style is handed to brushFactory.applyToAll, and the
                    // same map is later stored in the snapshot.
                    brushExtras = new HashMap<>();
                    brushFactory.applyToAll(brushExtras);
                    // Set when a stroke starts; setStyle and clearCanvas reset it.
                    dirty = true;
                    // The main brush only begins here, while drawMirroredDot also plots a first
                    // dot for each clone.
                    brush.begin(canvas, x, y);
                    drawMirroredDot(symmetryType, viewWidth, viewHeight, x, y);
                    break;

                case MotionEvent.ACTION_MOVE:
                    brush.extend(canvas, x, y);
                    drawMirroredLine(symmetryType, viewWidth, viewHeight, event.getX(), event.getY());
                    // Particle settings are re-read from preferences on every move.
                    // tam_animationKey becomes the type argument of ParticleAnimator; its default
                    // of 4 matches no type, so nothing spawns. The context must be an Activity for
                    // the cast below.
                    int TAM = prefs.getInt("tam_animationKey", 4);
                    int QUANTIDADE = prefs.getInt("num_particles_animation", 1);
                    int VIDA = prefs.getInt("time_to_live_animation", 1200);
                    ParticleAnimator.spawnOnUiThread((Activity) context, TAM, (int) event.getX(), (int) event.getY(), QUANTIDADE, VIDA);
                    break;

                case MotionEvent.ACTION_UP:
                    // Both the main stroke and the clone strokes are flushed onto the bitmap's
                    // canvas before the snapshot is recorded.
                    brush.flush(canvas);
                    renderSymmetryBrushes(symmetryType, canvas);
                    // The snapshot holds the pre-stroke buffer from ACTION_DOWN, not the pixels
                    // just drawn.
                    SurfaceSnapshot surfaceSnapshot = new SurfaceSnapshot(undoBuffer, brushExtras, this);
                    UndoManager.getInstance().record(surfaceSnapshot);
                    break;

                default:
                    return false;
            }
        } catch (OutOfMemoryError ex) {
            Process.killProcess(Process.myPid());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero-sized pass is ignored. Each real size change allocates a new bitmap and canvas,
        // which drops earlier painting. Only initialBitmap, if it was set before, is redrawn at
        // the top-left. A failed allocation kills the process.
        if ((w > 0) && (h > 0)) {
            viewWidth = w;
            viewHeight = h;
            try {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                Process.killProcess(Process.myPid());
            }
            canvas = new Canvas(bitmap);
            if (initialBitmap != null) {
                canvas.drawBitmap(initialBitmap, 0.0F, 0.0F, null);
            }
        }
    }

    /**
     * The new brush takes the current paint color, opacity and width, but not the random-color
     * flag or the stamps. The clones keep their own style and only have color, alpha and width
     * resynced.
     */
    public void setStyle(Brush brush) {
        dirty = false;
        brush.setColor(paint.getColor());
        brush.setAlpha(opacity);
        brush.setWidth(paint.getStrokeWidth());
        this.brush = brush;
        syncSymmetryBrushes();
    }

    private void syncSymmetryBrushes() {
        if (symmetryBrushA != null) {
            symmetryBrushA.setColor(paint.getColor());
            symmetryBrushA.setAlpha(opacity);
            symmetryBrushA.setWidth(paint.getStrokeWidth());
        }
        if (symmetryBrushB != null) {
            symmetryBrushB.setColor(paint.getColor());
            symmetryBrushB.setAlpha(opacity);
            symmetryBrushB.setWidth(paint.getStrokeWidth());
        }
        if (symmetryBrushC != null) {
            symmetryBrushC.setColor(paint.getColor());
            symmetryBrushC.setAlpha(opacity);
            symmetryBrushC.setWidth(paint.getStrokeWidth());
        }
    }

    /**
     * Opacity is set after each color, so the stored opacity is the last alpha applied to every
     * brush.
     */
    public void setPaintColor(int paintColor) {
        paint.setColor(paintColor);
        brush.setColor(paintColor);
        brush.setAlpha(opacity);
        setClonePaintColor(paintColor);
    }

    private void setClonePaintColor(int paintColor) {
        if (symmetryBrushA != null) {
            symmetryBrushA.setColor(paintColor);
            symmetryBrushA.setAlpha(opacity);
        }
        if (symmetryBrushB != null) {
            symmetryBrushB.setColor(paintColor);
            symmetryBrushB.setAlpha(opacity);
        }
        if (symmetryBrushC != null) {
            symmetryBrushC.setColor(paintColor);
            symmetryBrushC.setAlpha(opacity);
        }
    }

    public int getPaintColor() {
        return paint.getColor();
    }

    public void setOpacity(int alpha) {
        this.opacity = alpha;
        brush.setAlpha(alpha);
        applyOpacityToSymmetry();
    }

    private void applyOpacityToSymmetry() {
        if (symmetryBrushA != null) symmetryBrushA.setAlpha(opacity);
        if (symmetryBrushB != null) symmetryBrushB.setAlpha(opacity);
        if (symmetryBrushC != null) symmetryBrushC.setAlpha(opacity);
    }

    public int getOpacity() {
        return opacity;
    }

    /**
     * The int width is passed on as a float to the clones.
     */
    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        brush.setWidth(width);
        setCloneStrokeWidth(width);
    }

    private void setCloneStrokeWidth(float width) {
        if (symmetryBrushA != null) symmetryBrushA.setWidth(width);
        if (symmetryBrushB != null) symmetryBrushB.setWidth(width);
        if (symmetryBrushC != null) symmetryBrushC.setWidth(width);
    }

    public float getStrokeWidth() {
        return paint.getStrokeWidth();
    }

    /**
     * The pixels are read before the erase, so the recorded snapshot holds the image as it was
     * before the clear. Undo can then bring that image back.
     */
    public void clearCanvas() {
        undoBuffer = readPixels(undoBuffer);
        bitmap.eraseColor(Color.TRANSPARENT);
        if (undoBuffer == null) return;
        setUndoSurfaceBuffer(undoBuffer);
        dirty = false;
        brushExtras = new HashMap<>();
        brushFactory.applyToAll(brushExtras);
        SurfaceSnapshot snapshot = new SurfaceSnapshot(undoBuffer, brushExtras, this);
        UndoManager.getInstance().record(snapshot);
        invalidate();
    }

    /**
     * The pattern goes only to the main brush; clones do not receive it.
     */
    public void setParams(int... pattern) {
        brush.setPattern(pattern);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Reuses the given buffer when its capacity equals width times height; otherwise it allocates
     * a new one, for example 1080 x 1920 = 2,073,600 ints. clear resets the position to 0, so the
     * copy fills the buffer from the start. Callers must keep the returned buffer, which may be a
     * new object.
     */
    public IntBuffer readPixels(IntBuffer intBuffer) {
        if (intBuffer == null || intBuffer.capacity() != bitmap.getHeight() * bitmap.getWidth())
            intBuffer = IntBuffer.allocate(bitmap.getHeight() * bitmap.getWidth());
        else ((Buffer) intBuffer).clear();
        bitmap.copyPixelsToBuffer(intBuffer);
        return intBuffer;
    }

    public IntBuffer getUndoSurfaceBuffer() {
        return undoBuffer;
    }

    public void setUndoSurfaceBuffer(IntBuffer buffer) {
        undoBuffer = buffer;
    }

    public void setColorfulMode(boolean colorfulMode) {
        brush.setRandomColor(colorfulMode);
        this.colorfulMode = colorfulMode;
        setCloneColorfulMode(colorfulMode);
    }

    private void setCloneColorfulMode(boolean colorfulMode) {
        if (symmetryBrushA != null) symmetryBrushA.setRandomColor(colorfulMode);
        if (symmetryBrushB != null) symmetryBrushB.setRandomColor(colorfulMode);
        if (symmetryBrushC != null) symmetryBrushC.setRandomColor(colorfulMode);
    }

    public boolean getColorfulMode() {
        return colorfulMode;
    }

    /**
     * Takes effect only at the next onSizeChanged with a positive size, where it is drawn onto the
     * new bitmap.
     */
    public void setInitializeBitmap(Bitmap bitmap) {
        initialBitmap = bitmap;
    }

    /**
     * The arrays are stored as well as applied, so clones built later get them through
     * createSymmetryBrush.
     */
    public void setStampBitmaps(Bitmap[] bitmaps, Bitmap[] bitmapsAlt) {
        stampBitmaps = bitmaps;
        stampBitmapsAlt = bitmapsAlt;
        brush.setBitmaps(stampBitmaps, stampBitmapsAlt);
        if (symmetryBrushA != null) symmetryBrushA.setBitmaps(stampBitmaps, stampBitmapsAlt);
        if (symmetryBrushB != null) symmetryBrushB.setBitmaps(stampBitmaps, stampBitmapsAlt);
        if (symmetryBrushC != null) symmetryBrushC.setBitmaps(stampBitmaps, stampBitmapsAlt);
    }
}
