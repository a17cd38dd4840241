/*
 * Models one stroke as a width, a color string and an ordered list of PaintPoint, with the short
 * Gson names w, c and p. Both copy and clone return a new StrokePath whose point list is a
 * separate ArrayList, so adding or clearing points on the copy leaves the source list unchanged.
 */
package cn.dorbevik.toshow.paint.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This is a data model for strokes
 */
public class StrokePath implements Cloneable {
    /**
     * Stroke width.
     */
    @SerializedName("w")
    private float width;

    /**
     * Stroke color.
     */
    @SerializedName("c")
    private String color;

    /**
     * The points on the stroke.
     */
    @SerializedName("p")
    ArrayList<PaintPoint> points = new ArrayList<PaintPoint>();


    public StrokePath() {
    }

    public StrokePath(float width, String color, ArrayList<PaintPoint> points) {
        this.width = width;
        this.color = color;
        this.points = points;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public ArrayList<PaintPoint> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<PaintPoint> points) {
        this.points = points;
    }

    public void addPoint(PaintPoint s) {
        points.add(s);
    }

    public void clearPoints() {
        points.clear();
    }

    /**
     * Copies the stroke together with its point list.
     */
    public StrokePath copy() {
        // super.clone copies width, color and the points reference field by field. The catch
        // branch cannot run because the class implements Cloneable, but if it did, copy would
        // return null.
        StrokePath clone = null;
        try {
            clone = (StrokePath) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Copy the point list too
        if (clone != null) {
            // ArrayList.clone is shallow: the list is new but holds the same PaintPoint objects,
            // so a point changed in place shows in both strokes.
            clone.points = (ArrayList<PaintPoint>) points.clone();
        }

        return clone;
    }

    /**
     * Dirty way to implement cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
