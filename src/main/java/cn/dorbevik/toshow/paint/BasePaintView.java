/*
 * Renders a PaintWork model's list of strokes onto stacked bitmaps and exposes the result as one
 * flattened image or as JSON. A load runs applyPainting, then the subclass hook onBitmapsReset,
 * then renderFullStroke. That step bakes strokes up to the first transparent marker into
 * overlayBitmap, then calls drawSplitStrokes to send older remaining strokes through cacheCanvas
 * and the newest BUFFER_POINT_COUNT through tailCanvas. Subclasses must create strokePaint,
 * eraserPaint, both canvases, baseBitmap and committedBitmap, none of which are created here.
 * Stroke widths are stored as divisors of the view width, so full renders wait until the view has
 * a width.
 */
package cn.dorbevik.toshow.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;

import cn.dorbevik.toshow.paint.data.PaintPoint;
import cn.dorbevik.toshow.paint.data.PaintWork;
import cn.dorbevik.toshow.paint.data.StrokePath;
import cn.dorbevik.toshow.paint.data.WorkInfo;

import java.util.ArrayList;

/**
 * Base class for paint views that support drawing and erasing
 * with layered rendering.
 * <p>
 * Subclasses provide the actual touch handling and drawing implementation.
 */
public abstract class BasePaintView extends View implements PaintingCallback {

    public static final int SAMPLE_SIZE_SMALL = 30;

    // Number of most recent strokes kept on the tail layer
    public static final int BUFFER_POINT_COUNT = 40;
    public static final int STROKE_CLIP_LIMIT = 75;

    public static final int DEFAULT_STROKE_WIDTH = 150;
    /**
     * Color string of the marker stroke appended by addDotStroke; renderFullStroke stops baking
     * the overlay at the first stroke with this color.
     */
    public static final String TRANSPARENT_HEX = "00000000";

    // Brush mode
    public static final int MODE_PAINT = 1;
    public static final int MODE_ERASE = 2;
    public static final int MODE_PEN = 3;

    /**
     * Brush sizes chosen by index in setPaintStrokeWidth; each becomes the width divisor 500 /
     * value, so index 0 gives 500 and index 10 gives about 11.1.
     */
    public static final float[] STROKE_WIDTHS = new float[]{1, 1.5f, 2, 3, 5, 7, 10, 15, 25, 35, 45};

    static final int TAIL_POINT_COUNT = 40;

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_ACTIVE = 1;

    Paint bitmapPaint;
    /**
     * Tail layer: rebuildTail recreates it and rebinds tailCanvas to it, so tail strokes land
     * here.
     */
    Bitmap committedBitmap;
    Bitmap baseBitmap;
    /**
     * Strokes before the transparent marker, masked; null until renderFullStroke runs with a
     * non-zero count, and drawn topmost in getWorkBitmap.
     */
    Bitmap overlayBitmap;

    // Strokes before this index are baked into overlayBitmap
    public int startIndex;
    int viewWidth;
    int viewHeight;

    Canvas tailCanvas;
    Bitmap previewBitmap;
    Canvas cacheCanvas;

    Paint strokePaint;

    float strokeScale = 1f;

    Paint eraserPaint;
    int paintColor;
    /**
     * Background color; strokes of exactly this color count as erasures when the overlay mask is
     * built.
     */
    int colorValue;

    WorkInfo paintingProperty = new WorkInfo();

    PaintWork paintingModel = new PaintWork();

    int brushMode = MODE_PAINT;

    public boolean touchEnabled = true;

    public BasePaintView(Context context) {
        super(context);
        startIndex = 0;
        paintColor = Color.BLACK;
        colorValue = Color.WHITE;

        // Created here because setPaintColor and setPaintStrokeWidth write into currentStroke.
        currentStroke = new StrokePath();
    }

    public BasePaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startIndex = 0;
        paintColor = Color.BLACK;
        colorValue = Color.WHITE;

        currentStroke = new StrokePath();
    }

    /**
     * Swaps model and background without resetting indices or re-rendering; loadPainting does
     * both.
     */
    public void updatePainting(PaintWork paintingModel, WorkInfo paintingProperty) {
        applyPainting(paintingModel, paintingProperty);
    }

    /**
     * Force a full re-render from model data and invalidate.
     */
    public void refresh() {
        // Bitmaps are sized from viewWidth and viewHeight, so nothing is rebuilt before layout
        // gives the view a size.
        if (viewWidth > 0) {
            if (previewBitmap != null) {
                previewBitmap.recycle();
                previewBitmap = null;
            }
            onBitmapsReset();
            renderFullStroke();
        }
    }

    public void loadPainting(PaintWork paintingModel, WorkInfo paintingProperty) {
        applyPainting(paintingModel, paintingProperty);

        // Indices go back to 0 before the re-render so both render passes start at the new model's
        // first stroke.
        startIndex = 0;
        drawnUpTo = 0;
        if (viewWidth > 0) {
            onBitmapsReset();
            renderFullStroke();
        }

        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    /**
     * A null model or property keeps the current one, a missing background falls back to white,
     * and the brush becomes black on a white background and white on any other.
     */
    private void applyPainting(PaintWork paintingModel, WorkInfo paintingProperty) {
        String bg = null;
        if (paintingModel != null) {
            this.paintingModel = paintingModel;
            bg = this.paintingModel.getBackgroundColor();
        }
        if (paintingProperty != null) {
            this.paintingProperty = paintingProperty;
        }
        if (bg != null) {
            // Colors are stored as hex without "#", such as "FFFFFFFF" for white, so the prefix is
            // added before parsing; a malformed value throws IllegalArgumentException here.
            colorValue = Color.parseColor("#" + bg);
        } else {
            colorValue = Color.WHITE;
        }

        // Adjust default paint color
        if (BasePaintView.this.colorValue == Color.WHITE) {
            BasePaintView.this.setPaintColor(Color.BLACK);
        } else {
            BasePaintView.this.setPaintColor(Color.WHITE);
        }

        // Store the background color back in upper-case hex form
        this.paintingModel.setBackgroundColor(String.format("%x", colorValue).toUpperCase());
    }
    /**
     * Called before renderFullStroke in refresh and loadPainting; cacheCanvas and tailCanvas must
     * be ready to draw into afterwards.
     */
    abstract void onBitmapsReset();

    /**
     * Round caps and joins are what turn the tiny segments buildPath makes for one- or two-point
     * strokes into visible dots.
     */
    protected Paint getPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        return paint;
    }

    protected Canvas createCanvas(Bitmap targetBitmap) {
        Canvas canvas = new Canvas(targetBitmap);
        // Clearing no flags and setting anti-alias and bitmap filtering applies both to every draw
        // on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return canvas;
    }
    protected Path buildPath(StrokePath stroke) {
        Path path = new Path();
        int pointCount = stroke.getPoints().size();
        for (int i = 0; i < pointCount; i++) {
            float px = stroke.getPoints().get(i).getX();
            float py = stroke.getPoints().get(i).getY();
            // A single point gets a 0.1 px segment so the round cap has something to draw and a
            // tap leaves a dot.
            if (i == 0) {
                path.moveTo(px, py);
                if (pointCount == 1) {
                    path.lineTo(px + 0.1f, py);
                }
            } else if (pointCount == 2) {
                float prevPx = stroke.getPoints().get(i - 1).getX();
                float prevPy = stroke.getPoints().get(i - 1).getY();
                // Two identical points would give a zero-length line, so y is offset by 0.1 to
                // keep the dot visible.
                if (prevPx == px && prevPy == py) {
                    path.lineTo(px, py + 0.1f);
                } else {
                    path.lineTo(px, py);
                }
            } else if (i == pointCount - 1) {
                float prevPx = stroke.getPoints().get(i - 1).getX();
                float prevPy = stroke.getPoints().get(i - 1).getY();
                path.quadTo(prevPx, prevPy, (px + prevPx) / 2, (py + prevPy) / 2);
                path.lineTo(px, py);
            } else {
                float prevPx = stroke.getPoints().get(i - 1).getX();
                float prevPy = stroke.getPoints().get(i - 1).getY();
                path.quadTo(prevPx, prevPy, (px + prevPx) / 2, (py + prevPy) / 2);
            }
        }
        return path;
    }

    protected void renderFullStroke() {
        if (viewWidth > 0) {
            if (paintingProperty.getCount() > 0) {
                // Build overlay from strokes before the eraser
                overlayBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
                Canvas overlayCanvas = createCanvas(overlayBitmap);

                Bitmap maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
                Canvas maskCanvas = new Canvas(maskBitmap);
                // The mask starts white; ink strokes are painted white into it and strokes in the
                // background color black.
                maskCanvas.drawColor(Color.WHITE);

                ArrayList<StrokePath> pages = paintingModel.getPages();
                int count = pages.size();
                Paint paint = getPaint();

                for (int i = 0; i < count; i++) {
                    StrokePath stroke = pages.get(i);
                    Path path = buildPath(stroke);

                    // The stored width is a divisor: 150 on a 1080 px wide view gives a 7.2 px
                    // stroke.
                    paint.setStrokeWidth(viewWidth / stroke.getWidth());
                    try {
                        paint.setColor(Color.parseColor("#" + stroke.getColor()));
                    } catch (Exception e) {
                        paint.setColor(Color.BLACK);
                    }
                    // A stroke in the background color is an erasure: it is kept off the overlay
                    // and painted black into the mask, while any other stroke goes onto the
                    // overlay and white into the mask.
                    if (paint.getColor() == colorValue) {
                        paint.setColor(Color.BLACK);
                    } else {
                        overlayCanvas.drawPath(path, paint);
                        paint.setColor(Color.WHITE);
                    }
                    maskCanvas.drawPath(path, paint);

                    // Transparent marker stroke: mask everything drawn so far
                    if (stroke.getColor().equals(TRANSPARENT_HEX)) {
                        // Strokes after this index are left to drawSplitStrokes; the mask is
                        // recycled here, which is why the check below tests isRecycled first.
                        startIndex = i;
                        overlayBitmap = PaintUtils.maskBitmap(maskBitmap, overlayBitmap);
                        maskBitmap.recycle();
                        break;
                    }
                }
                if (!maskBitmap.isRecycled()) {
                    maskBitmap.recycle();
                }
                invalidate();

                drawSplitStrokes();
            } else {
                drawSplitStrokes();
            }
        }
    }
    /**
     * Strokes from startIndex up to count - BUFFER_POINT_COUNT go to cacheCanvas and the newest
     * BUFFER_POINT_COUNT to tailCanvas; with 100 strokes and startIndex 0, strokes 0 to 59 are
     * cached and 60 to 99 go to the tail.
     */
    protected void drawSplitStrokes() {
        ArrayList<StrokePath> pages = paintingModel.getPages();
        int count = pages.size();
        Paint paint = getPaint();
        for (int i = startIndex; i < count; i++) {
            StrokePath stroke = pages.get(i);
            Path path = buildPath(stroke);

            if (i < count - BUFFER_POINT_COUNT) {
                paint.setStrokeWidth(viewWidth / stroke.getWidth());
                try {
                    paint.setColor(Color.parseColor("#" + stroke.getColor()));
                } catch (Exception e) {
                    paint.setColor(Color.BLACK);
                }
                cacheCanvas.drawPath(path, paint);
            }
            if (i >= count - BUFFER_POINT_COUNT) {
                paint.setStrokeWidth(viewWidth / stroke.getWidth());
                try {
                    paint.setColor(Color.parseColor("#" + stroke.getColor()));
                } catch (Exception e) {
                    paint.setColor(Color.BLACK);
                }
                tailCanvas.drawPath(path, paint);
            }
        }
        // With 100 strokes this is 60; with 10 strokes and startIndex 0 it is max(-30, 1) = 1, so
        // it never falls below startIndex + 1.
        drawnUpTo = Math.max(count - BUFFER_POINT_COUNT, startIndex + 1);
        invalidate();
    }

    /**
     * Set by drawSplitStrokes and reset to 0 by loadPainting.
     */
    int drawnUpTo;

    /**
     * Rebuild the committed (tail) bitmap from the last BUFFER_POINT_COUNT strokes.
     */
    protected void rebuildTail() {
        // With no strokes the current committedBitmap is kept as it is.
        if (getPathSize() == 0) return;
        // committedBitmap must be non-null here; its replacement is bound to tailCanvas so later
        // tail draws land in it.
        committedBitmap.recycle();
        committedBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        tailCanvas.setBitmap(committedBitmap);

        Paint paint = getPaint();
        ArrayList<StrokePath> pages = paintingModel.getPages();
        int count = pages.size();
        // Starts at the later of the tail window start and startIndex, so strokes already baked
        // into the overlay are not drawn again.
        for (int i = Math.max(count - BUFFER_POINT_COUNT, startIndex); i < count; i++) {
            StrokePath stroke = pages.get(i);
            paint.setStrokeWidth(viewWidth / stroke.getWidth());
            paint.setColor(Color.parseColor("#" + stroke.getColor()));
            tailCanvas.drawPath(buildPath(stroke), paint);
        }
        invalidate();
    }

    public WorkInfo getPaintingProperty() {
        return paintingProperty;
    }

    public void setPaintingProperty(WorkInfo paintingProperty) {
        this.paintingProperty = paintingProperty;
    }

    public PaintWork getPaintingModel() {
        return paintingModel;
    }

    public int getPaintViewWidth() {
        return viewWidth;
    }

    public int getPathSize() {
        return paintingModel.getPages().size();
    }

    /**
     * Layers are drawn back to front: background color, baseBitmap, committedBitmap, then the
     * overlay if present. baseBitmap and committedBitmap must already exist.
     */
    public Bitmap getWorkBitmap() {
        Bitmap resultBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas resultCanvas = createCanvas(resultBitmap);

        resultCanvas.drawColor(colorValue);
        resultCanvas.drawBitmap(baseBitmap, 0, 0, null);
        resultCanvas.drawBitmap(committedBitmap, 0, 0, null);

        if (overlayBitmap != null) {
            resultCanvas.drawBitmap(overlayBitmap, 0, 0, null);
        }

        resultCanvas.save(Canvas.ALL_SAVE_FLAG);
        resultCanvas.restore();

        return resultBitmap;
    }

    /**
     * Count, timestamp in seconds, width and background hex are written into the live model before
     * serializing, so they remain in paintingModel afterwards.
     */
    public String getWorkJson() {
        Gson gson = new Gson();
        paintingModel.setCount(getPathSize());
        paintingModel.setDate(System.currentTimeMillis() / 1000);
        paintingModel.setWidth(viewWidth);
        paintingModel.setBackgroundColor(String.format("%x", colorValue).toUpperCase());
        return gson.toJson(paintingModel);
    }

    public void releaseBitmaps() {
        // committedBitmap and baseBitmap must be non-null here; previewBitmap may be null.
        if (!committedBitmap.isRecycled())
            committedBitmap.recycle();
        if (!baseBitmap.isRecycled())
            baseBitmap.recycle();
        if (previewBitmap != null && !previewBitmap.isRecycled())
            previewBitmap.recycle();
    }

    // ----- PaintingCallback implementation -----

    @Override
    public void setDrawMode() {
        // currentMode is static, so switching mode on one view changes it for every instance.
        currentMode = BasePaintView.STATE_IDLE;
        // background is black
        if (colorValue == Color.BLACK) {
            paintColor = Color.WHITE;
        }
        // background is white
        else if (colorValue == Color.WHITE) {
            paintColor = Color.BLACK;
        }
        setPaintColor(paintColor);
    }

    @Override
    public void setEraseMode() {
        currentMode = BasePaintView.STATE_ACTIVE;
        // background is black
        if (colorValue == Color.BLACK) {
            eraserPaint.setColor(Color.WHITE);
        }
        // background is white
        else if (colorValue == Color.WHITE) {
            eraserPaint.setColor(Color.BLACK);
        }
        // Erasing paints in the background color, which renderFullStroke then treats as an erasure
        // in the overlay mask.
        paintColor = colorValue;
        setPaintColor(paintColor);
    }

    @Override
    public void setPaintStrokeWidth(int sizeLevel) {
        // Set current stroke and paint to the new width level
        float newWidth = 500f / STROKE_WIDTHS[sizeLevel];
        currentStroke.setWidth(newWidth);
        strokePaint.setStrokeWidth(viewWidth / newWidth);
    }

    protected static int currentMode = STATE_IDLE;

    StrokePath currentStroke;
    Path pathBuffer = new Path();


    @Override
    public void setPaintColor(int color) {
        // Stores upper-case ARGB hex without "#", so Color.BLACK becomes "FF000000", the form the
        // render loops parse; strokePaint must exist, since applyPainting calls this.
        currentStroke.setColor(String.format("%x", color).toUpperCase());
        strokePaint.setColor(color);
        paintColor = color;
    }

    /**
     * Appends a single-point transparent marker stroke to the model.
     */
    public void addDotStroke() {
        // A transparent point at the origin draws nothing visible, but renderFullStroke uses its
        // color as the overlay cut point.
        PaintPoint dotPoint = new PaintPoint(0f, 0f);
        ArrayList<PaintPoint> dotPoints = new ArrayList<PaintPoint>(1);
        dotPoints.add(dotPoint);
        StrokePath dotStroke = new StrokePath(DEFAULT_STROKE_WIDTH, TRANSPARENT_HEX, dotPoints);
        paintingModel.addPath(dotStroke);
        onStrokeAppended();
    }

    abstract void onStrokeAppended();

}
