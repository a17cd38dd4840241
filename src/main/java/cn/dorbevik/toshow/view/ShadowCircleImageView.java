/*
 * Draws a soft black circle behind a round image so the image appears to cast a shadow down and to
 * the right.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShadowCircleImageView extends CircleImageView {
    private Paint shadowPaint;

    public ShadowCircleImageView(Context context) {
        super(context);
        initPaint();
    }

    public ShadowCircleImageView(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ShadowCircleImageView(Context context,
                                 AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);

        // Draw shadow
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint);
        shadowPaint.setShadowLayer(7f, 4f, 4f, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow is drawn first and the image on top of it. For a 100-pixel-wide view the
        // circle sits at (50, 50) with radius 40.5, and its blur of 7 is offset by 4 pixels in
        // each direction.
        float radius = getWidth()/2;
        canvas.drawCircle(radius, radius, radius-9.5f, shadowPaint);
        super.onDraw(canvas);
    }
}
