package cn.dorbevik.toshow.paint.data;

import com.google.gson.annotations.SerializedName;

/**
 * One point of a stroke, in canvas coordinates. Stored in the work JSON as "x" and "y".
 */
public class PaintPoint {

    @SerializedName("x")
    private float x;

    @SerializedName("y")
    private float y;

    public PaintPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
