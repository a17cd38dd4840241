/*
 * Holds a drawing as a list of StrokePath entries plus a count, width, timestamp and background
 * color string, with Gson names for JSON and Serializable for Java serialization. Strokes are
 * appended through addPath, and clearAll drops them all and zeroes count and date, but it keeps
 * width and background color.
 */
package cn.dorbevik.toshow.paint.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PaintWork implements Serializable {

    @SerializedName("path")
    private ArrayList<StrokePath> pages;

    @SerializedName("count")
    private int count;

    @SerializedName("width")
    private int width;

    @SerializedName("date")
    private long date;

    @SerializedName("backgroundcolor")
    private String backgroundColor;

    /**
     * Returns the index of the first stroke whose color string equals 00000000. For example,
     * colors [ff112233, 00000000] give 1. It also returns 0 when nothing matches or pages is null,
     * which is the same result as a match at index 0.
     */
    public int findBlankPageIndex() {
        int i = 0;
        if (pages != null) {
            for (i = 0; i < pages.size(); i++) {
                if (pages.get(i).getColor().equals("00000000")) {
                    return i;
                }
            }
            i = 0;
        }
        return i;
    }


    public PaintWork() {
        pages = new ArrayList<StrokePath>();
    }

    public PaintWork(int initialCapacity) {
        pages = new ArrayList<StrokePath>(initialCapacity);
    }

    public ArrayList<StrokePath> getPages() {
        return pages;
    }

    public void setPages(ArrayList<StrokePath> pages) {
        this.pages = pages;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void addPath( StrokePath strokePath ) {
        pages.add(strokePath);
    }

    public void clearAll() {
        pages.clear();
        count = 0;
        date = 0;
    }
}
