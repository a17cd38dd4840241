/*
 * Draws a horizontal wavy line across the view's full width. The path starts and ends at
 * mid-height and, in between, bends through random heights that stay within an amplitude band
 * around the center. Styled attributes set the color, thickness, amplitude, segment length and a
 * wave type preset. The random path is built on the first draw and reused.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.dorbevik.toshow.R;

import java.util.Random;

public final class CurvedLine extends View {

    private static final int SMALL_SEGMENT_LENGTH = 20;
    private static final int DEFAULT_SEGMENT_LENGTH = 80;

    /**
     * Fraction of half the height by which random points may move away from the center; it also
     * caps a styled amplitude.
     */
    private static final float DEFAULT_AMPLITUDE = 0.5f;

    private Paint paint;
    private Path path;
    private Random random;

    private float amplitude;
    private int segmentLength;
    /**
     * -1 when the attribute is absent, 1 for short segments, and any other value for the default
     * segment.
     */
    private int waveType;

    public CurvedLine(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CurvedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        random = new Random();
        path = new Path();
        // Attributes are read by index: 0 thickness, 1 color, 2 amplitude, 3 segment length, 4
        // wave type.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.CurvedLine);
        int lineColor = typedArray.getColor(1,
                getResources().getColor(R.color.gray));
        float lineThickness = typedArray.getDimension(0, 2f);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineThickness);
        waveType = typedArray.getInt(4, -1);
        if (waveType == -1) {
            // Only when no wave type is given are amplitude and segment length taken from
            // attributes; an amplitude of 0.8 is capped to 0.5.
            amplitude = Math.min(
                    typedArray.getFloat(2, DEFAULT_AMPLITUDE),
                    DEFAULT_AMPLITUDE);
            segmentLength = typedArray.getInt(3,
                    DEFAULT_SEGMENT_LENGTH);
        } else if (waveType == 1) {
            amplitude = DEFAULT_AMPLITUDE;
            segmentLength = SMALL_SEGMENT_LENGTH;
        } else {
            amplitude = DEFAULT_AMPLITUDE;
            segmentLength = DEFAULT_SEGMENT_LENGTH;
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float startX = 0;
        float startY = (int) (height / 2);
        // the path is built once with random control points and reused afterwards
        if (path.isEmpty()) {
            path.reset();
            path.moveTo(startX, startY);
            while (startX < width) {
                // The last segment is clamped to the width: a width of 200 with segment 80 gives
                // ends at 80, 160 and 200.
                float stopX = startX + segmentLength >= width ? width : startX + segmentLength;
                // With height 100 and amplitude 0.5, the new point lies between 25 and 75.
                float stopY = (float) ((height / 2)
                        + ((2 * random.nextDouble() - 1) * amplitude * height / 2.0));
                // The previous point is the control and the midpoint to the new point is the end,
                // so the line passes through midpoints and bends toward the random points.
                path.quadTo(startX, startY, (stopX + startX) / 2, (stopY + startY) / 2);
                startX += segmentLength;
                startY = stopY;
            }
            // Finishes at mid-height on the right edge.
            path.lineTo(width, height / 2);
        }
        canvas.drawPath(path, paint);
    }
}
