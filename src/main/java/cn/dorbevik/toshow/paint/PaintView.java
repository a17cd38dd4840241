/*
 * Drawing surface where one finger adds strokes and a second finger switches to pinch zoom and
 * pan, all through one Matrix that onDraw applies and that toCanvasX and toCanvasY undo when
 * mapping touches. Finished strokes are stored in paintingModel; the newest 40 since startIndex
 * stay on committedBitmap through tailCanvas, and each older one is drawn onto baseBitmap through
 * cacheCanvas as it leaves that window, with drawnUpTo counting them. Undo moves the newest stroke
 * onto pathHistory and redraws either every layer or only the tail, depending on drawnUpTo; redo
 * replays it, and any new stroke movement empties pathHistory. Bitmaps exist only after
 * onGlobalLayout has sized the square board.
 */
package cn.dorbevik.toshow.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.paint.data.PaintPoint;
import cn.dorbevik.toshow.paint.data.StrokePath;
import cn.dorbevik.toshow.paint.data.UndoStack;
import cn.dorbevik.toshow.paint.data.WorkInfo;
import cn.dorbevik.toshow.prefs.PaintPrefs;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 画板：单指绘制，双指平移缩放，支持撤回与重做
 */
public class PaintView extends BasePaintView implements  ViewTreeObserver.OnGlobalLayoutListener{

    /**
     * Redo stack: undo pushes the removed stroke here, redo replays and pops the top, a moving
     * stroke and clear() empty it, and toggleBackground recolours its black and white entries.
     */
    public UndoStack pathHistory = new UndoStack();
    /**
     * True from a single-finger down until that finger lifts or a second finger lands.
     */
    private boolean drawing = false;
    /**
     * When true, handleUp replaces each finished non-eraser stroke with
     * PaintUtils.smoothStroke(stroke, 0.75) before storing it.
     */
    public boolean smoothEnabled = true;

    /**
     * Relative change of the finger span since the second finger landed that must be exceeded
     * before a move zooms as well as pans; with a start span of 200, a span of 208 gives a ratio
     * of -0.04 and only pans, while 220 gives -0.1 and also zooms.
     */
    private static final float ZOOM_THRESHOLD = 0.05f;

    private Paint paint;
    /**
     * Screen transform for the board; only its scale and translation are changed in this class.
     */
    private Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix read by toCanvasX, toCanvasY and clampMatrix; it is refreshed only by the
     * getValues calls after a two-finger move, in clampMatrix and on pointer up, so it can lag
     * matrix until then.
     */
    private float[] matrixValues = new float[9];
    /**
     * Screen position of the second pointer at the previous pan step; panView moves the board by
     * the difference.
     */
    private PointF lastTouch = new PointF();
    private float pinchStartDistance;  //双指距离
    /**
     * Screen span at the last applied zoom step, compared in zoomView; it starts at 0 and is kept
     * from one pinch to the next.
     */
    private double lastPinchDistance;
    /**
     * Pivot for zooming, in board coordinates, fixed when the second finger lands.
     */
    private PointF midPoint = new PointF();
    /**
     * Latest move point in board coordinates; (0, 0) stands for no point and is restored on finger
     * up, which hides the eraser circle.
     */
    private PointF cursorPoint = new PointF();

    /**
     * Periodic job created on attach and cancelled on detach.
     */
    private Timer autoSaveTimer;

    /**
     * Told the stroke count after each finished stroke; handleUp calls it without a null check, so
     * it must be set before the first stroke ends.
     */
    private PathSizeListener pathSizeListener;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PaintView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        // The width is still unknown here, so bitmap creation waits for onGlobalLayout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        strokePaint = getPaint();
        bitmapPaint = getPaint(); //绘制用画笔 
        eraserPaint = getPaint();  //橡皮擦用画笔
        // The background is stored as the upper-case hex of its ARGB int, so Color.WHITE becomes
        // "FFFFFFFF" and Color.BLACK "FF000000", the same form swapInkColors compares against.
        paintingModel.setBackgroundColor(String.format("%x", colorValue).toUpperCase());
        setPaintColor(paintColor);
        paint = getPaint();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new Timer is made on each attach; onDetachedFromWindow cancels it.
        startAutoSave();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoSave();
        releaseBitmaps();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Everything drawn after this point is panned and zoomed, including the eraser circle.
        canvas.setMatrix(matrix);

        //要绘制的图片与所显示的画板有一点下移偏差
        float offsetY = (getHeight() - getWidth()) / 2;
        // Before Android 7.0 the drawing offset also counts the status bar height and the top of
        // the parent, both scaled down by strokeScale.
        float offsetY2 = PaintUtils.getStatusBarHeight(getContext());
        // The cast runs on every version, so the parent must be a FrameLayout; the centring gap
        // above uses integer division, so height 1001 and width 800 give 100, not 100.5.
        offsetY = (((FrameLayout) getParent()).getTop() + offsetY2) / strokeScale + offsetY;

        // Here the offset is only the centring gap divided by the zoom: height 1000 and width 800
        // at strokeScale 2 give 100 / 2 = 50, matching the newer branch of toCanvasY so stroke
        // points land under the finger.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // on Android 7.0+ the offset no longer includes the parent's top and the status bar
            offsetY = (getHeight() - getWidth()) / 2 / strokeScale;
        }
        // Layers go bottom to top: background and old strokes, the recent-stroke tail, the
        // overlay, then the grid and the eraser circle, all at the same vertical offset.
        if (baseBitmap!=null)
        canvas.drawBitmap(baseBitmap, 0, offsetY, paint);
        if (committedBitmap != null)
            canvas.drawBitmap(committedBitmap, 0, offsetY, paint);
        if (overlayBitmap != null)
            canvas.drawBitmap(overlayBitmap, 0, offsetY, paint);
        drawGrid(canvas, offsetY);  //图层格子
        // display eraser at current point
        if (currentMode == 1 && cursorPoint.x != 0 && cursorPoint.y != 0) {
            // In mode 1 a circle of half the stroke width marks the touch point; a point whose x
            // or y is exactly 0 counts as no point and is not shown.
            canvas.drawCircle(
                cursorPoint.x,
                offsetY + cursorPoint.y,
                strokePaint.getStrokeWidth() / 2,
                eraserPaint
            );
        }

    }

    @Override
    protected void onBitmapsReset() {
        // The old layers are recycled before new ones are made, and overlayBitmap is left null
        // afterwards.
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        if (committedBitmap != null) {
            committedBitmap.recycle();
            committedBitmap = null;
        }
        if (overlayBitmap != null) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }

        /** cacheCanvas for holding strokes that exceeded the queue size and always holds path[0] to path[size - 40 - 1].**/
        baseBitmap = Bitmap.createBitmap(
            viewWidth, viewHeight,
            Bitmap.Config.ARGB_4444
        );
        // Both layers are viewWidth by viewHeight, so onGlobalLayout must have set a positive size
        // first; Bitmap.createBitmap rejects zero.
        cacheCanvas = createCanvas(baseBitmap);
        // Only the base layer gets the background colour, leaving the tail layer transparent over
        // it.
        cacheCanvas.drawColor(colorValue);

        /** committedPathCanvas for holding last 40 strokes **/
        committedBitmap = Bitmap.createBitmap(
            viewWidth, viewHeight,
            Bitmap.Config.ARGB_4444
        );
        // tailCanvas draws into committedBitmap; undo can later point it at a replacement bitmap.
        tailCanvas = createCanvas(committedBitmap);

    }

    public boolean isDrawing() {
        return drawing;
    }

    private void drawGrid(Canvas canvas, float offsetY) {
        // The grid is decoded lazily, and again after toggleBackground recycles it for the other
        // background.
        if (previewBitmap == null || previewBitmap.isRecycled()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ALPHA_8;

            // A black background takes the canvasgrid_w drawable, any other background
            // canvasgrid_b.
            int resId = colorValue == Color.BLACK ? R.drawable.canvasgrid_w : R.drawable.canvasgrid_b;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
            // Scaled to the view size; the decoded source is no longer needed afterwards, unless it
            // already has that size and is itself the grid.
            previewBitmap = Bitmap.createScaledBitmap(bitmap, viewWidth, viewHeight, true);
            if (bitmap != previewBitmap) {
                bitmap.recycle();
            }
        }

        // Mode 1 shows the grid only while zoomed in past 1x, mode 2 always, any other mode never.
        switch (brushMode) {
            case 1:
                if (strokeScale > 1) {
                    canvas.drawBitmap(previewBitmap, 0, offsetY, paint);
                }
                break;
            case 2:
                canvas.drawBitmap(previewBitmap, 0, offsetY, paint);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index so secondary pointer events match ACTION_POINTER_DOWN
        // and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A stroke starts at the converted board point, which also seeds currentStroke so
                // handleMove has a previous point to measure from.
                if (event.getPointerCount() == 1) {
                    float x = toCanvasX(event.getX());
                    float y = toCanvasY(event.getY());

                    pathBuffer.reset();
                    pathBuffer.moveTo(x, y);
                    currentStroke.addPoint(new PaintPoint(x, y));
                    drawing = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (event.getPointerCount() == 1) {
                    // handleUp finishes and stores the stroke before the tail is rebuilt.
                    handleUp(event);
                    rebuildTail();
                    drawing = false;

                }

                cursorPoint.set(0, 0);

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() == 1) {
                    // One finger continues the stroke; two or more move the board.
                    handleMove(event);
                } else {
                    float distance = pointerSpan(event);
                    // The ratio is negative when the fingers spread and positive when they close;
                    // ZOOM_THRESHOLD bounds its size.
                    float ratio = 1 - distance / pinchStartDistance;
                    if (Math.abs(ratio) > ZOOM_THRESHOLD) {
                        zoomView(event);
                        panView(event);
                    } else {
                        panView(event);
                    }
                    // update stroke scale
                    matrix.getValues(matrixValues);
                    // The X scale is taken as the uniform zoom used by the coordinate conversions
                    // and pan steps.
                    strokeScale = matrixValues[Matrix.MSCALE_X];
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {

                // A second finger ends the current stroke: under 10 points it is added and then
                // removed again at index getPathSize() - 1, so it is discarded, while 10 or more
                // are stored through handleUp like a normal stroke.
                int size = currentStroke.getPoints().size();
                if (size < 10) {
                    paintingModel.addPath(currentStroke.copy());
                    currentStroke.clearPoints();
                    paintingModel.getPages().remove(getPathSize() - 1);
                    rebuildTail();
                } else {
                    handleUp(event);
                    rebuildTail();
                }
                // Pan deltas start from the second pointer's screen position.
                lastTouch.set(event.getX(1), event.getY(1));
                // Span and pivot are measured in board coordinates at the zoom in effect now.
                pinchStartDistance = pointerSpan(event);
                midPoint = pointerMidpoint(event);
                drawing = false;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // make the matrix stay within the canvas
                clampMatrix();
                // save the final strokeScale
                matrix.getValues(matrixValues);
                // strokeScale must be re-read because clampMatrix may have reset the scale to 1.
                strokeScale = matrixValues[Matrix.MSCALE_X];

                rebuildTail();
                break;
            }
        }
        return true;
    }

    /**
     * Extends the stroke as the finger moves, adding a curve segment and a point only when the
     * finger has gone far enough from the last point.
     */
    private void handleMove(MotionEvent event) {
        //新笔迹落笔时，清空重做栈
        if (pathHistory.size() > 0) {
            pathHistory.clear();
        }

        int size = currentStroke.getPoints().size();
        // Without a starting point there is nothing to extend, as after a short stroke was dropped
        // by a second finger, so moves are ignored until the next down.
        if (size > 0) {
            cursorPoint.x = toCanvasX(event.getX());
            cursorPoint.y = toCanvasY(event.getY());
            ArrayList<PaintPoint> points = currentStroke.getPoints();
            PaintPoint last = points.get(size - 1);
            float x = cursorPoint.x;
            float y = cursorPoint.y;

            // ignore points that are too close
            float distanceSincePreTouch = (x - last.getX()) * (x - last.getX()) + (y - last.getY()) * (y - last.getY());
            if (distanceSincePreTouch < 50) {
                return;
            }
            // The curve uses the last point as control and ends halfway to the new one, so last
            // (0, 0) and new (10, 20) end the segment at (5, 10), which rounds corners between
            // samples.
            pathBuffer.quadTo(last.getX(), last.getY(), (last.getX() + x) / 2, (last.getY() + y) / 2);
            currentStroke.addPoint(new PaintPoint(x, y));
            // The whole path so far is drawn onto the tail layer at each accepted move.
            tailCanvas.drawPath(pathBuffer, strokePaint);
            invalidate();
            touchEnabled = false;
        }
    }

    /**
     * Ends the stroke: closes the path to the lift point, optionally smooths it, stores it in
     * paintingModel, draws it on the tail and notifies the listener.
     */
    private void handleUp(MotionEvent event) {
        touchEnabled = false;
        int size = currentStroke.getPoints().size();
        if (size > 0) {
            float x = toCanvasX(event.getX());  //获用户结束笔迹点坐标
            float y = toCanvasY(event.getY());
            ArrayList<PaintPoint> points = currentStroke.getPoints();
            // A tap with no movement gets a 0.1-unit line so a dot shows; a single point lifted
            // elsewhere gets a straight line and a second point.
            if (size == 1) {
                if (points.get(0).getX() == x && points.get(0).getY() == y) {
                    pathBuffer.lineTo(x + 0.1f, y);
                } else {
                    pathBuffer.lineTo(x, y);
                    currentStroke.addPoint(new PaintPoint(x, y));
                }
            } else if (size > 1) {
                // The last curve stopped at a midpoint, so one more curve plus a straight line
                // reach the lift point.
                PaintPoint last = points.get(points.size() - 1);
                pathBuffer.quadTo(last.getX(), last.getY(), (last.getX() + x) / 2, (last.getY() + y) / 2);
                pathBuffer.lineTo(x, y);
                currentStroke.addPoint(new PaintPoint(x, y));                
            }


            /**笔迹平滑**/
            if (smoothEnabled && paintColor != colorValue) {  //如果是橡皮就无需平滑
                currentStroke = PaintUtils.smoothStroke(currentStroke, 0.75);
            }

            // The working stroke is cleared after storing so the next down starts an empty one.
            paintingModel.addPath(currentStroke.copy());
            currentStroke.clearPoints();
            tailCanvas.drawPath(pathBuffer, strokePaint);
            // May push the oldest of the recent strokes onto the base layer.
            onStrokeAppended();
            invalidate();
            pathSizeListener.onPathSizeChanged(getPathSize(), 1);
        }
    }

    @Override
    protected void onStrokeAppended() {
        // Once more than 40 strokes follow startIndex, the one just outside the newest 40 is drawn
        // onto the base layer; with 45 strokes and startIndex 0 that is index 4, and drawnUpTo
        // becomes 5, which undo later checks.
        int size = paintingModel.getPages().size();
        // strokes older than the last 40 are drawn once onto the cache canvas
        if (size - startIndex > 40) {
            StrokePath path = paintingModel.getPages().get(size - 40 - 1);
            // The stored width is a divisor of the view width, so a 1080-wide view and a stored
            // width of 54 draw 20 pixels.
            bitmapPaint.setStrokeWidth(viewWidth / path.getWidth());
            // Colours are stored as hex without the leading '#'.
            bitmapPaint.setColor(Color.parseColor("#".concat(path.getColor())));
            if (cacheCanvas != null) {
                cacheCanvas.drawPath(buildPath(path), bitmapPaint);
                drawnUpTo = size - 40;
            }
        }
    }

    /**
     * Moves the board by the second pointer's travel since the last step.
     */
    private void panView(MotionEvent event) {
        float x = event.getX(1);
        float y = event.getY(1);

        // preTranslate acts before the scale, so dividing by strokeScale makes the board follow
        // the finger one to one on screen.
        matrix.preTranslate(
            (x - lastTouch.x) / strokeScale,
            (y - lastTouch.y) / strokeScale
        );
        invalidate();

        lastTouch.set(x, y);
    }

    /**
     * Zooms in 5% steps around midPoint whenever the raw screen span has changed by at least 20
     * pixels since the last step.
     */
    private void zoomView(MotionEvent event) {
        float xx = event.getX(0) - event.getX(1);
        float yy = event.getY(0) - event.getY(1);
        double distance = Math.sqrt(xx * xx + yy * yy);
        if (Math.abs(distance - lastPinchDistance) >= 20) {
            float scaleFactor = 1;
            if (distance - lastPinchDistance > 0) {
                scaleFactor = 1.05f;
                // At strokeScale 4.9, 4.9 × 1.05 = 5.145, so the factor becomes 5 / 4.9 ≈ 1.0204
                // and the result is exactly 5.
                if (strokeScale * scaleFactor >= 5) {
                    // limit max zoom level to 500%
                    scaleFactor = 5 / strokeScale;
                }
            } else {
                // Shrinking has no lower bound here; clampMatrix undoes any zoom below 1 when a
                // finger lifts.
                scaleFactor = 0.95f;
            }

            matrix.preScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
            invalidate();

            lastPinchDistance = distance;
        }
    }

    /**
     * Pulls the board back after a pinch, using strokeScale and matrixValues from the last move.
     */
    private void clampMatrix() {
        if (strokeScale < 1) {
            // setTranslate replaces the whole matrix, so after the preScale the result is the
            // identity: scale 1 with no offset.
            matrix.preScale(1 / strokeScale, 1 / strokeScale);
            matrix.setTranslate(0, 0);
        } else {
            // With viewWidth 1000 and scale 2, an X translation of 1200 gives 1200 - 1000 = 200
            // and is shifted left by 200, to 1000.
            float matrixEndX = matrixValues[2] - (viewWidth / 2 * strokeScale);
            // Vertical limits use viewWidth as well, which holds because onGlobalLayout makes the
            // board square.
            float matrixEndY = matrixValues[5] - (viewWidth / 2 * strokeScale);

            if (matrixEndX > 0) {
                matrix.postTranslate(-matrixEndX, 0);
            }
            // If the right edge ends left of the view's middle it is shifted right until it sits
            // there; translation -1700 at width 1000 and scale 2 ends at 300 and moves by 200.
            if (matrixValues[2] + viewWidth * strokeScale < viewWidth / 2) {
                matrix.postTranslate(
                    viewWidth / 2 - (matrixValues[2] + viewWidth * strokeScale),
                    0
                );
            }
            if (matrixEndY > 0) {
                matrix.postTranslate(0, -matrixEndY);
            }
            // Same rule for the bottom edge, using the Y scale.
            if (matrixValues[5] + viewWidth * matrixValues[4] < viewWidth / 2) {
                matrix.postTranslate(
                    0,
                    viewWidth / 2 - (matrixValues[5] + viewWidth * matrixValues[4])
                );
            }

            // Later conversions read this refreshed snapshot.
            matrix.getValues(matrixValues);
        }
    }

    private float toCanvasX(float x) {
        //转换为画板坐标系
        x -= matrixValues[Matrix.MTRANS_X];
        // Translation 100 and strokeScale 2 turn screen x 300 into board x 100.
        x /= strokeScale;
        return x;
    }

    /**
     * Maps screen y to board y measured from the top of the drawn board, so it pairs with the
     * offsetY added in onDraw.
     */
    private float toCanvasY(float y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7.0 and up subtract the centring gap before dividing: height 1000, width
            // 800, no translation, scale 2 and y 500 give (500 - 100) / 2 = 200.
            y = y - matrixValues[Matrix.MTRANS_Y] - (getHeight() - getWidth()) / 2;
            y /= strokeScale;
        }else{
            y -= matrixValues[Matrix.MTRANS_Y];
            y /= strokeScale;
            // Older versions subtract the gap after dividing, so the same input gives 500 / 2 -
            // 100 = 150.
            y -= (getHeight() - getWidth()) / 2;
        }

        return y;
    }

    /**
     * Distance between the first two pointers in board coordinates; callers use it only with at
     * least two pointers down.
     */
    private float pointerSpan(MotionEvent event) {
        float xx = toCanvasX(event.getX(0)) - toCanvasX(event.getX(1));
        float yy = toCanvasY(event.getY(0)) - toCanvasY(event.getY(1));
        return (float) Math.sqrt(xx * xx + yy * yy);
    }

    /**
     * Returns a new point on each call, so midPoint is replaced rather than changed.
     */
    private PointF pointerMidpoint(MotionEvent event) {
        PointF point = new PointF();
        point.set(
            (toCanvasX(event.getX(0)) + toCanvasX(event.getX(1))) / 2,
            (toCanvasY(event.getY(0)) + toCanvasY(event.getY(1))) / 2
        );
        return point;
    }

    /**
     * Every 5 seconds, starting at once, on the Timer's own thread: if the stroke count differs
     * from the count saved in paintingModel, the status of paintingProperty rises by 50 and the
     * new count is saved.
     */
    private void startAutoSave() {
        autoSaveTimer = new Timer();
        autoSaveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int size = getPathSize();

                if (paintingModel.getCount() != size) {
                    paintingProperty.setStatus(paintingProperty.getStatus() + 50);
                    paintingModel.setCount(size);
                }
            }
        }, 0, 5000);
    }

    private void stopAutoSave() {
        if (autoSaveTimer != null) {
            // The reference is kept, and startAutoSave replaces it on the next attach.
            autoSaveTimer.cancel();
        }
    }

    @Override
    public void undo() {
        touchEnabled = false;
        int size = getPathSize();
        if (size == 0){
            return;
        }
        // A newest stroke whose colour string is "00000000" is never undone, so nothing older can
        // be undone past it.
        if (paintingModel.getPages().get(getPathSize() - 1).getColor().equals("00000000")){
            return;
        }
        // If the newest stroke is already on the base layer (its index is below drawnUpTo), every
        // layer is rebuilt after removing it; drawnUpTo 5 with size 5 takes this path, size 45
        // does not.
        if (size <= drawnUpTo) {
            onBitmapsReset();
            // The stroke is pushed before removal so redo gets back the same object.
            pathHistory.push(paintingModel.getPages().get(size - 1));
            paintingModel.getPages().remove(size - 1);
            renderFullStroke();
            drawSplitStrokes();
            rebuildTail();
        } else {
            // Otherwise only the tail layer is replaced: its old bitmap is recycled, tailCanvas is
            // pointed at a new one, and rebuildTail runs on the shortened list.
            if (committedBitmap != null) {
                committedBitmap.recycle();
            }
            committedBitmap = Bitmap.createBitmap(
                viewWidth, viewHeight,
                Bitmap.Config.ARGB_4444
            );
            tailCanvas.setBitmap(committedBitmap);

            pathHistory.push(paintingModel.getPages().get(size - 1));
            paintingModel.getPages().remove(size - 1);
            rebuildTail();
        }
        invalidate();
    }

    @Override
    public void redo() {
        touchEnabled = false;
        // The top entry is drawn via peek and popped only at the end.
        if (pathHistory.size() != 0) {
            paintingModel.addPath(pathHistory.peek());
            Paint paint = getPaint();
            // Width and colour are decoded as in onStrokeAppended before drawing onto the tail
            // layer.
            paint.setStrokeWidth(viewWidth / pathHistory.peek().getWidth());
            paint.setColor(Color.parseColor("#".concat(pathHistory.peek().getColor())));
            tailCanvas.drawPath(buildPath(pathHistory.peek()), paint);
            // The restored stroke may push an older one onto the base layer, as a new stroke
            // would.
            onStrokeAppended();
            invalidate();
            pathHistory.pop();
        }
    }

    public boolean isBlackBackground() {
        return colorValue == Color.BLACK;
    }

    public boolean isSameColor() {
        return colorValue == paintColor;
    }

    @Override
    public void toggleBackground() {
        touchEnabled = false;
        // Flips between black and white backgrounds; a white pen becomes black and any other pen
        // becomes white. A background that is neither colour is left as is, but the layers are
        // still rebuilt.
        if (colorValue == Color.BLACK) {
            colorValue = Color.WHITE;
            if (paintColor == Color.WHITE) {
                paintColor = Color.BLACK;
            } else {
                paintColor = Color.WHITE;
            }
        } else if (colorValue == Color.WHITE) {

            colorValue = Color.BLACK;
            if (paintColor == Color.WHITE) {
                paintColor = Color.BLACK;
            } else {
                paintColor = Color.WHITE;
            }
        }


        setPaintColor(paintColor);
        // The grid is dropped so drawGrid decodes the version for the new background.
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        // The layers are recreated and filled with the new background, then all strokes are
        // redrawn.
        onBitmapsReset();
        cacheCanvas.drawColor(colorValue);
        renderFullStroke();
        // Recoloured so redone strokes follow the same swap.
        swapInkColors();
    }

    // swaps black and white strokes waiting in the redo stack
    private void swapInkColors() {
        if (pathHistory != null) {
            for (int i = 0; i < pathHistory.size(); i++) {
                if (pathHistory.get(i)!=null){
                    String colorString = pathHistory.get(i).getColor();
                    // Only the exact strings "FFFFFFFF" and "FF000000" are swapped; any other
                    // colour is left untouched.
                    if (colorString.equals(String.format("%x", Color.WHITE).toUpperCase())) {
                        pathHistory.get(i).setColor(String.format("%x", Color.BLACK).toUpperCase());
                    } else if (colorString.equals(String.format("%x", Color.BLACK).toUpperCase())) {
                        pathHistory.get(i).setColor(String.format("%x", Color.WHITE).toUpperCase());
                    }
                }

            }
        }
    }

    @Override
    public void clear() {
        // Resets every layer and counter so moving strokes to the base layer starts again from
        // index 0; a fresh WorkInfo replaces the old properties.
        onBitmapsReset();
        pathHistory.clear();
        paintingModel.clearAll();
        paintingProperty = new WorkInfo();
        drawnUpTo = 0;
        startIndex = 0;
        invalidate();
    }

    @Override
    public void setDisplayGrid(int mode) {
        // Takes effect on the next draw; drawGrid decides what each mode shows.
        brushMode = mode;
        invalidate();
    }

    public void setOnPathSizeChangeListener(PathSizeListener onPathSizeChangeListener) {
        pathSizeListener = onPathSizeChangeListener;
    }

    @Override
    public void onGlobalLayout() {
        // onGlobalLayout fires on every layout pass, so this guard runs the setup only while
        // viewWidth is still unset.
        if (viewWidth <= 0) {
            // The board is square and sized by the width; the extra height becomes the centring
            // gap used in onDraw.
            viewWidth = viewHeight = getWidth();

            // restore state
            setPaintStrokeWidth(PaintPrefs.getPenSize(getContext()));

            onBitmapsReset();
            renderFullStroke();
        }
    }

    /**
     * handleUp passes the path count after the finished stroke and a diff of 1.
     */
    public interface PathSizeListener {
        void onPathSizeChanged(int size, int diff);
    }
}
