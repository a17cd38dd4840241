/*
 * A square ImageView that replays a saved drawing stroke by stroke. loadJson decodes and parses
 * the compressed JSON off the UI thread, then startAnimation builds two bitmap layers sized to the
 * view and starts a timer whose ticks post animateStep to the UI thread; each tick adds one curve
 * segment of the current stroke to the stroke layer. strokeIndex and pointIndex form the replay
 * cursor shared by animateStep, drawProgress and drawAllStrokes, and drawProgress moves the cursor
 * by drawing whole strokes with drawStroke. When the cursor passes the last stroke, stopAnimation
 * cancels the timer, returns to idle and notifies the listener, which also receives progress
 * counts measured from drawing.findBlankPageIndex().
 */
package cn.dorbevik.toshow.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;

import cn.dorbevik.toshow.paint.data.PaintPoint;
import cn.dorbevik.toshow.paint.data.PaintWork;
import cn.dorbevik.toshow.paint.data.StrokePath;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ScanPaintingView extends ImageView {

    /**
     * Timer period in milliseconds; each period draws at most one segment.
     */
    private static final int TIMER_PERIOD = 7;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAWING = 1;
    private ScanListener listener;
    private Path path;
    private Paint paint;
    /**
     * Transparent layer drawn over the stroke layer; drawAllStrokes fills it with strokes that
     * appear before a "00000000" stroke, masked by later background-coloured strokes.
     */
    private Bitmap finishedBitmap;
    /**
     * Layer filled with the background colour, which receives the animated segments and the
     * strokes drawn by drawStroke.
     */
    private Bitmap strokeBitmap;
    private Canvas finishedCanvas;
    private Canvas strokeCanvas;
    private int backgroundColor = 0xffffffff;
    /**
     * Converts grid coordinates to pixels: size / 10000, so on a 1080 px view the grid value 5000
     * maps to 540.
     */
    private float scale;
    private Timer timer;
    /**
     * Side of the square view in pixels; while it is 0, createLayers and drawAllStrokes do
     * nothing.
     */
    private int size;
    private PaintWork drawing;
    /**
     * Replay cursor: the stroke being drawn and the next point within it.
     */
    private int strokeIndex = 0;
    private int pointIndex = 0;
    private int state = STATE_IDLE;
    private boolean paused = false;

    public ScanPaintingView(Context context) {
        super(context);
        initPaint();
    }

    public ScanPaintingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Passes the width spec for both dimensions, which keeps the view square.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
        size = getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While drawing, the stroke layer goes first and the finished layer is drawn over it; in
        // the idle state only the ImageView's own content shows, so the replay disappears once
        // stopAnimation runs.
        super.onDraw(canvas);
        switch (state) {
            case STATE_DRAWING:
                //当前正在画的
                if (strokeBitmap != null) {
                    canvas.drawBitmap(strokeBitmap, 0, 0, null);
                }
                //画面完成的
                if (finishedBitmap != null) {
                    canvas.drawBitmap(finishedBitmap, 0, 0, null);
                }
                break;
            case STATE_IDLE:
                break;
        }
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * Parsing runs on a new thread. drawing and backgroundColor are written there and read on the
     * UI thread only after the posted Runnable runs. If parsing throws, drawing keeps whatever
     * value it had before.
     */
    public void loadJson(final String json) {
        if (json.length() > 0) {
            new Thread() {
                public void run() {
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        try {
                            drawing = gson.fromJson(PaintUtils.decompressFromBase64(json), PaintWork.class);
                            backgroundColor = Color.parseColor("#" + drawing.getBackgroundColor());
                        } catch (Exception e) {
                            Log.e("toshow", "scanPV" + e.toString());
                        }
                        if (drawing == null) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    stopAnimation();
                                }
                            });
                            return;
                        }
                        // Runs on the UI thread, because startAnimation creates the Handler that
                        // the timer ticks post to. A drawing that fails to parse ends the scan
                        // without starting the animation; a bad background colour is only logged.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // path must exist before startAnimation, because drawAllStrokes,
                                // animateStep and drawStroke all reuse this single Path.
                                path = new Path();
                                startAnimation();
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Round caps and joins, together with the 0.1 px offsets used later, make single points show
     * up as dots.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    private void createLayers() {
        if (size > 0) {
            // Both layers use ARGB_4444 at the view size. The stroke layer starts filled with the
            // background colour and the finished layer starts transparent.
            strokeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
            strokeCanvas = new Canvas(strokeBitmap);
            strokeCanvas.drawColor(backgroundColor);
            finishedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
            finishedCanvas = new Canvas(finishedBitmap);
            scale = size / 10000.0F;
        }
    }

    /**
     * Resets the cursor and layers on each call; the timer is only created when none is running,
     * so a second call does not add another ticker.
     */
    private void startAnimation() {
        state = STATE_DRAWING;
        strokeIndex = 0;
        pointIndex = 0;
        createLayers();
        int transparentPageIndex = -1;
        if (drawing != null) {
            ArrayList<StrokePath> pages = drawing.getPages();
            int size = pages.size();
            // 如果包含透明笔画
            for (int i = 0; i < size; i++) {
                // Keeps the last stroke coloured "00000000" whose first point is at (0,0). A
                // result of -1 (none) or 0 skips the pre-render, and the replay starts from the
                // first stroke.
                transparentPageIndex = pages.get(i).getColor().equals("00000000")
                        && pages.get(i).getPoints().get(0).getX() == 0f
                        && pages.get(i).getPoints().get(0).getY() == 0f ? i : transparentPageIndex;
            }
            if (transparentPageIndex > 0) {
                drawAllStrokes();
            }
            if (timer == null) {
                // The Handler is tied to the thread calling startAnimation, which is the UI thread
                // when this is reached through loadJson.
                final Handler handler = new Handler();
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Ticks already posted before stopAnimation cleared the timer are
                                // dropped here.
                                if (timer == null) {
                                    return;
                                }
                                animateStep();
                                invalidate();
                            }
                        });
                    }
                };
                timer = new Timer();
                timer.schedule(tt, 0, TIMER_PERIOD);
            }
        }

    }

    /**
     * Draws, all at once, every stroke before the first "00000000" stroke, then starts the
     * animation at that stroke. A white mask bitmap is built in parallel: coloured strokes go onto
     * finishedCanvas and onto the mask in white, while background-coloured strokes go onto the
     * mask in black only.
     */
    private void drawAllStrokes() {
        if (size > 0) {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
            Canvas newCanvas = new Canvas(bitmap);
            newCanvas.drawColor(0xffffffff);
            int pagesNum = drawing.getPages().size();
            for (int x = 0; x < pagesNum; x++) {
                StrokePath stroke = drawing.getPages().get(x);
                // 遇到透明笔画时，用已画的部分做遮罩，动画从这一笔开始
                if (stroke.getColor().equals("00000000")) {
                    strokeIndex = x;
                    // maskBitmap erases finishedBitmap wherever the mask is black, so pixels
                    // covered later by background-coloured strokes disappear from the finished
                    // layer.
                    finishedBitmap = PaintUtils.maskBitmap(bitmap, finishedBitmap);
                    bitmap.recycle();
                    invalidate();
                    return;
                } else {
                    // Thickness is the view size divided by the stroke's width value, so it scales
                    // with the view.
                    paint.setStrokeWidth(size / stroke.getWidth());
                    // The string "-16777216" is mapped to opaque black here rather than passed to
                    // Color.parseColor.
                    if (stroke.getColor().equals("-16777216")) {
                        paint.setColor(0xff000000);
                    } else {
                        paint.setColor(Color.parseColor("#" + stroke.getColor()));
                    }
                    int listSize = stroke.getPoints().size();
                    for (int i = 0; i < listSize; i++) {
                        float touchX = stroke.getPoints().get(i).getX() * scale;
                        float touchY = stroke.getPoints().get(i).getY() * scale;
                        // Builds the whole stroke as one path: each quadTo uses the previous point
                        // as control and ends at the midpoint between it and the current point,
                        // and the last point closes with a straight line.
                        if (i == 0) {
                            path.reset();
                            path.moveTo(touchX, touchY);
                            if (listSize == 1) {
                                path.lineTo(touchX + 0.1f, touchY);
                            }
                        } else if (i == listSize - 1) {
                            float previousX = stroke.getPoints().get(i - 1).getX() * scale;
                            float previousY = stroke.getPoints().get(i - 1).getY() * scale;
                            float mX = (previousX + touchX) / 2;
                            float mY = (previousY + touchY) / 2;
                            path.quadTo(previousX, previousY, mX, mY);
                            path.lineTo(touchX, touchY);
                        } else {
                            float previousX = stroke.getPoints().get(i - 1).getX() * scale;
                            float previousY = stroke.getPoints().get(i - 1).getY() * scale;
                            float mX = (previousX + touchX) / 2;
                            float mY = (previousY + touchY) / 2;
                            path.quadTo(previousX, previousY, mX, mY);
                        }
                    }
                    // An empty path or a missing stroke layer stops the whole pre-render, so no
                    // mask is applied and strokeIndex stays where it was.
                    if (!path.isEmpty() && strokeCanvas != null && paint != null) {
                        // 确定笔画的画完的层
                        if (paint.getColor() == backgroundColor) {
                            paint.setColor(0xff000000);
                        } else {
                            finishedCanvas.drawPath(path, paint);
                            paint.setColor(0xffffffff);
                        }
                        newCanvas.drawPath(path, paint);
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Draws one segment per call. While paused it returns at once, so the timer keeps firing
     * without moving the cursor.
     */
    private void animateStep() {
        if (paused) {
            return;
        }
        if (strokeIndex >= drawing.getPages().size()) {
            stopAnimation();
        } else {
            StrokePath stroke = drawing.getPages().get(strokeIndex);
            // Progress is reported once per stroke, as its offset from
            // drawing.findBlankPageIndex() out of the strokes from that index onward.
            if (pointIndex == 0) {
                int beginIndex = drawing.findBlankPageIndex();
                int pageSize = drawing.getPages().size();
                if (listener != null) {
                    listener.onProgress(strokeIndex - beginIndex, pageSize - beginIndex);
                }
            }
            if (pointIndex < stroke.getPoints().size()) {
                path.reset();
                paint.setStrokeWidth(size / stroke.getWidth());
                if (stroke.getColor().equals("-16777216")) {
                    paint.setColor(0xff000000);
                } else {
                    paint.setColor(Color.parseColor("#" + stroke.getColor()));
                }
                ArrayList<PaintPoint> list = stroke.getPoints();
                float touchX = list.get(pointIndex).getX() * scale;
                float touchY = list.get(pointIndex).getY() * scale;
                float previousX = 0;
                float previousY = 0;
                if (list.size() > 1 && pointIndex > 0) {
                    previousX = list.get(pointIndex - 1).getX() * scale;
                    previousY = list.get(pointIndex - 1).getY() * scale;
                }
                float oldX = 0;
                float oldY = 0;
                if (list.size() > 2 && pointIndex > 1) {
                    oldX = list.get(pointIndex - 2).getX() * scale;
                    oldY = list.get(pointIndex - 2).getY() * scale;
                }
                // Each segment runs from the midpoint of (old, previous) to the midpoint of
                // (previous, touch), with previous as control, so consecutive ticks join smoothly.
                // Example: points (0,0), (10,0), (10,10) at index 2 give a curve from (5,0)
                // through control (10,0) to (10,5), then a line to (10,10).
                if (pointIndex == 0) {
                    path.moveTo(touchX, touchY);
                    // A lone point is given a 0.1 px segment so it is stroked as a dot.
                    if (list.size() == 1) {
                        path.lineTo(touchX + 0.1f, touchY);
                    }
                } else if (pointIndex == list.size() - 1) {
                    // A two-point stroke is drawn as one straight line, with the same 0.1 px
                    // offset on the end.
                    if (list.size() == 2) {
                        path.moveTo(previousX, previousY);
                        path.lineTo(touchX + 0.1f, touchY);
                    } else {
                        float mX = (oldX + previousX) / 2;
                        float mY = (oldY + previousY) / 2;
                        float nX = (previousX + touchX) / 2;
                        float nY = (previousY + touchY) / 2;
                        path.moveTo(mX, mY);
                        path.quadTo(previousX, previousY, nX, nY);
                        path.lineTo(touchX, touchY);
                    }
                } else {
                    if (pointIndex == 1) {
                        float nX = (previousX + touchX) / 2;
                        float nY = (previousY + touchY) / 2;
                        path.moveTo(previousX, previousY);
                        path.lineTo(nX, nY);
                    } else {
                        float mX = (oldX + previousX) / 2;
                        float mY = (oldY + previousY) / 2;
                        float nX = (previousX + touchX) / 2;
                        float nY = (previousY + touchY) / 2;
                        path.moveTo(mX, mY);
                        path.quadTo(previousX, previousY, nX, nY);
                    }
                }
                // The cursor only advances after a segment is drawn; with no stroke layer, the
                // same point is tried again on every tick.
                if (strokeCanvas != null && paint != null && !path.isEmpty()) {
                    strokeCanvas.drawPath(path, paint);
                    pointIndex++;
                }
            } else {
                // Past the last point, the next stroke starts within the same tick; this recursion
                // also runs straight through strokes that have no points.
                strokeIndex++;
                pointIndex = 0;
                animateStep();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /**
     * Draws a whole stroke at once onto the stroke layer using the same segments as animateStep,
     * without touching the cursor. It stops at the first segment it cannot draw, and it needs path
     * to have been created by loadJson.
     */
    public void drawStroke(StrokePath stroke) {
        ArrayList<PaintPoint> list = stroke.getPoints();
        for (int pointIndex = 0; pointIndex < list.size(); pointIndex++) {
            path.reset();
            paint.setStrokeWidth(size / stroke.getWidth());
            if (stroke.getColor().equals("-16777216")) {
                paint.setColor(0xff000000);
            } else {
                paint.setColor(Color.parseColor("#" + stroke.getColor()));
            }
            float touchX = list.get(pointIndex).getX() * scale;
            float touchY = list.get(pointIndex).getY() * scale;
            float previousX = 0;
            float previousY = 0;
            if (list.size() > 1 && pointIndex > 0) {
                previousX = list.get(pointIndex - 1).getX() * scale;
                previousY = list.get(pointIndex - 1).getY() * scale;
            }
            float oldX = 0;
            float oldY = 0;
            if (list.size() > 2 && pointIndex > 1) {
                oldX = list.get(pointIndex - 2).getX() * scale;
                oldY = list.get(pointIndex - 2).getY() * scale;
            }
            if (pointIndex == 0) {
                path.moveTo(touchX, touchY);
                if (list.size() == 1) {
                    path.lineTo(touchX + 0.1f, touchY);
                }
            } else if (pointIndex == list.size() - 1) {
                if (list.size() == 2) {
                    path.moveTo(previousX, previousY);
                    path.lineTo(touchX + 0.1f, touchY);
                } else {
                    float mX = (oldX + previousX) / 2;
                    float mY = (oldY + previousY) / 2;
                    float nX = (previousX + touchX) / 2;
                    float nY = (previousY + touchY) / 2;
                    path.moveTo(mX, mY);
                    path.quadTo(previousX, previousY, nX, nY);
                    path.lineTo(touchX, touchY);
                }
            } else {
                if (pointIndex == 1) {
                    float nX = (previousX + touchX) / 2;
                    float nY = (previousY + touchY) / 2;
                    path.moveTo(previousX, previousY);
                    path.lineTo(nX, nY);
                } else {
                    float mX = (oldX + previousX) / 2;
                    float mY = (oldY + previousY) / 2;
                    float nX = (previousX + touchX) / 2;
                    float nY = (previousY + touchY) / 2;
                    path.moveTo(mX, mY);
                    path.quadTo(previousX, previousY, nX, nY);
                }
            }
            if (strokeCanvas != null && paint != null && !path.isEmpty()) {
                strokeCanvas.drawPath(path, paint);
            } else {
                break;
            }
        }
    }

    /**
     * Also called on detach and when parsing fails, so onScanFinished can arrive even when nothing
     * was replayed.
     */
    public void stopAnimation() {
        state = STATE_IDLE;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        invalidate();
        if (listener != null) {
            listener.onScanFinished();
        }
    }

    /**
     * @param progress 从起始笔画算起要画到的笔画数
     */
    public void drawProgress(int progress) {
        int beginIndex;
        if (drawing != null) {
            // Target stroke index: the blank-page index plus progress. For example, a blank index
            // of 3 with progress 5 gives 8.
            beginIndex = progress + drawing.findBlankPageIndex();
            // Moving forward only draws the missing strokes; from a strokeIndex of 6 it draws
            // strokes 6 and 7 and then resumes at 8.
            if (beginIndex > strokeIndex) {
                for (int x = strokeIndex; x < beginIndex; x++) {
                    StrokePath stroke = drawing.getPages().get(x);
                    drawStroke(stroke);
                }
                strokeIndex = beginIndex;
                pointIndex = 0;
            } else {
                // Moving back or staying put clears only the stroke layer and redraws from the
                // blank-page index; finishedBitmap is left as it is.
                strokeCanvas.drawColor(backgroundColor);
                beginIndex = drawing.findBlankPageIndex();
                for (int x = beginIndex; x < beginIndex + progress; x++) {
                    StrokePath stroke = drawing.getPages().get(x);
                    drawStroke(stroke);
                }
                strokeIndex = beginIndex + progress;
                pointIndex = 0;
            }
        }
    }

    /**
     * Only sets the flag that animateStep checks; the timer keeps running.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isAnimating() {
        return state == STATE_DRAWING;
    }

    public interface ScanListener {
        void onScanFinished();

        void onProgress(int progress, int totalProgress);
    }
}
