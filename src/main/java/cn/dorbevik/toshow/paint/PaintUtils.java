/*
 * Static helpers for saved drawings and their bitmaps. scaleJson and normalizeJson convert stroke
 * JSON between pixel coordinates and integers scaled so that the drawing width equals
 * COORDINATE_SCALE, copying count, date, background colour and each stroke's width and colour
 * along the way. compressToBase64 and decompressFromBase64 wrap text in gzip and Base64 and undo
 * each other. invertColors swaps black and white in a PaintWork, smoothStroke pulls the middle of
 * nearly straight point triples onto their centroid, and the bitmap helpers resize, mask and
 * measure. The only shared state is the scale constant.
 */
package cn.dorbevik.toshow.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.Base64;

import cn.dorbevik.toshow.paint.data.PaintPoint;
import cn.dorbevik.toshow.paint.data.PaintWork;
import cn.dorbevik.toshow.paint.data.StrokePath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaintUtils {
    /**
     * Size of the integer coordinate grid: a point at the right edge of the drawing is stored as
     * 10000, so width 1080 and x 540 become 5000.
     */
    private static int COORDINATE_SCALE = 10000;

    /**
     * Turns normalized JSON back into pixel coordinates for a drawing jsonWidth wide; a
     * JSONException is only printed, and the result built up to that point is still returned.
     */
    public static String scaleJson(String json, float jsonWidth) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            JSONObject root = new JSONObject(json);
        result.put("count", root.optInt("count"));
        result.put("date", root.optLong("date"));
        // A missing background defaults to "FFFFFFFF", the upper-case hex of opaque white.
        result.put("backgroundcolor", root.has("backgroundcolor") ? root.optString("backgroundcolor") : String.format("%x", 0xffffffff).toUpperCase());
        JSONArray pathArray = new JSONArray();
            JSONArray pathJSON = root.optJSONArray("path");
            for (int i = 0; i < pathJSON.length(); i++) {
            JSONObject stroke = new JSONObject();
                JSONObject strokePathJSON = pathJSON.optJSONObject(i);
                stroke.put("w", strokePathJSON.optInt("w"));
                stroke.put("c", strokePathJSON.optString("c"));
                JSONArray pointArray = new JSONArray();
                JSONArray pointJSON = strokePathJSON.optJSONArray("p");
                for (int j = 0; j < pointJSON.length(); j++) {
                JSONObject point = new JSONObject();
                    JSONObject pointPathJSON = pointJSON.optJSONObject(j);
                    // optInt truncates stored values to integers first; with width 1080, stored
                    // 5000 gives 5000 * 1080 / 10000 = 540.0. Both axes use the width, which
                    // assumes a square canvas.
                    point.put("x", pointPathJSON.optInt("x") * jsonWidth / (float) COORDINATE_SCALE);
                    point.put("y", pointPathJSON.optInt("y") * jsonWidth / (float) COORDINATE_SCALE);
                pointArray.put(point);
            }
            stroke.put("p", pointArray);
            pathArray.put(stroke);
        }
        result.put("path", pathArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Inverse of scaleJson: maps pixel coordinates onto the COORDINATE_SCALE grid and adds a
     * "coordinatescale" key recording that grid; unlike scaleJson it passes JSONException to the
     * caller.
     */
    public static String normalizeJson(String json, float jsonWidth) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject result = new JSONObject();
        JSONObject root = new JSONObject(json);
        result.put("count", root.optInt("count"));
        result.put("date", root.optLong("date"));
        result.put("backgroundcolor", root.optString("backgroundcolor"));
        result.put("coordinatescale", COORDINATE_SCALE);
        JSONArray pathArray = new JSONArray();
        JSONArray pathJSON = root.optJSONArray("path");
        for (int i = 0; i < pathJSON.length(); i++) {
            JSONObject stroke = new JSONObject();
            JSONObject strokePathJSON = pathJSON.optJSONObject(i);
            stroke.put("w", strokePathJSON.optInt("w"));
            stroke.put("c", strokePathJSON.optString("c"));
            JSONArray pointArray = new JSONArray();
            JSONArray pointJSON = strokePathJSON.optJSONArray("p");
            for (int j = 0; j < pointJSON.length(); j++) {
                JSONObject point = new JSONObject();
                JSONObject pointPathJSON = pointJSON.optJSONObject(j);
                // The cast truncates toward zero, so with width 1080 a pixel x of 540.9 gives
                // (int) 5008.33 = 5008. Y is also divided by the width.
                point.put("x", (int) (pointPathJSON.optDouble("x") * (float) COORDINATE_SCALE / jsonWidth));
                point.put("y", (int) (pointPathJSON.optDouble("y") * (float) COORDINATE_SCALE / jsonWidth));
                pointArray.put(point);
            }
            stroke.put("p", pointArray);
            pathArray.put(stroke);
        }
        result.put("path", pathArray);
        return result.toString();
    }

    /**
     * Background: exactly "FF000000" becomes white and any other value becomes black. Strokes:
     * only exact white or black are swapped; any other colour is left as it is.
     */
    public static void invertColors(PaintWork paintWork) {
        if (paintWork.getBackgroundColor().equals(String.format("%x", 0xff000000).toUpperCase())) {
            paintWork.setBackgroundColor(String.format("%x", 0xffffffff).toUpperCase());
        } else {
            paintWork.setBackgroundColor(String.format("%x", 0xff000000).toUpperCase());
        }
        int count = paintWork.getPages().size();
        for (int index = 0; index < count; index++) {
            String color = paintWork.getPages().get(index).getColor();
            if (color.equals(String.format("%x", 0xffffffff).toUpperCase())) {
                paintWork.getPages().get(index).setColor(String.format("%x", 0xff000000).toUpperCase());
            } else if (color.equals(String.format("%x", 0xff000000).toUpperCase())) {
                paintWork.getPages().get(index).setColor(String.format("%x", 0xffffffff).toUpperCase());
            }
        }
    }

    /**
     * Gzip-compresses the text's bytes in the platform default charset and Base64-encodes them;
     * Base64.DEFAULT inserts line breaks. Returns null if anything throws.
     */
    public static String compressToBase64(String text) {
        String base64Text = null;
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            GZIPOutputStream zip = new GZIPOutputStream(o);
            zip.write(text.getBytes());
            zip.close();
            byte[] compressed = o.toByteArray();
            o.close();
            base64Text = Base64.encodeToString(compressed, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64Text;
    }

    /**
     * Reverses compressToBase64, reading the gzip stream in 1 KB chunks until read returns -1. On
     * any failure it returns the literal string "error" instead of null, so callers get a non-JSON
     * value rather than an exception.
     */
    public static String decompressFromBase64(String base64Text) {
        try {
            byte[] compressed = Base64.decode(base64Text, Base64.DEFAULT);
            ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
            ByteArrayInputStream byteArrayIn = new ByteArrayInputStream(compressed);
            GZIPInputStream zipInputStream = new GZIPInputStream(byteArrayIn);
            byte[] buffer = new byte[1024];
            int offset = -1;
            while ((offset = zipInputStream.read(buffer)) >= 0) {
                byteArrayOut.write(buffer, 0, offset);
            }
            String uncompressText = byteArrayOut.toString();
            zipInputStream.close();
            byteArrayIn.close();
            byteArrayOut.close();
            return uncompressText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "error";
    }

    /**
     * Scales by independent x and y factors to exactly width by height; for example 200x100 to
     * 100x100 gives factors 0.5 and 1.0. The last argument turns on bilinear filtering.
     */
    public static Bitmap scaleBitmap(Bitmap drawingCache, int width, int height) {
        int w = drawingCache.getWidth();
        int h = drawingCache.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) width) / w, ((float) height) / h);
        Bitmap resizedBitmap = Bitmap.createBitmap(drawingCache, 0, 0, w, h, matrix, true);
        return resizedBitmap;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension; an identifier of 0 means the
        // resource is missing, and 0 pixels is returned.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
    }

    /**
     * Keeps dst only where src is light. The colour matrix sets every colour channel to 0 and
     * alpha to src's red channel, and DST_IN multiplies dst by that alpha, so white areas of src
     * keep dst and black areas erase it. Both inputs are recycled, so callers must not use them
     * afterwards.
     */
    public static Bitmap maskBitmap(Bitmap src, Bitmap dst) {
        ColorMatrix colorMatrix = new ColorMatrix(new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                1, 0, 0, 0, 0 });
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        Bitmap result = Bitmap.createBitmap(dst.getWidth(), dst.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(result);
        cv.setDensity(Bitmap.DENSITY_NONE);
        cv.drawBitmap(dst, 0, 0, null);
        dst.recycle();
        Paint p = new Paint();
        p.setColorFilter(filter);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        cv.drawBitmap(src, 0, 0, p);
        src.recycle();
        return result;
    }

    /**
     * Works in place on the stroke's own list, and only for strokes of 15 points or more.
     */
    public static StrokePath smoothStroke(StrokePath pathPojo, double threshold) {
        if (pathPojo.getPoints().size() >= 15) {
            ArrayList<PaintPoint> points = pathPojo.getPoints();
            // Each triple compares the straight distance from the first to the third point with
            // the two-leg distance through the middle; by the triangle inequality the ratio is at
            // most 1. Because set() replaces the middle point, the next triple already uses the
            // smoothed value.
            for (int i = 2; i < points.size(); ++i) {
                double dx1 = points.get(i - 1).getX() - points.get(i).getX();
                double dy1 = points.get(i - 1).getY() - points.get(i).getY();
                double distance1 = Math.sqrt(dx1 * dx1 + dy1 * dy1);
                double dx2 = points.get(i - 2).getX() - points.get(i - 1).getX();
                double dy2 = points.get(i - 2).getY() - points.get(i - 1).getY();
                double distance2 = Math.sqrt(dx2 * dx2 + dy2 * dy2);
                double dx3 = points.get(i - 2).getX() - points.get(i).getX();
                double dy3 = points.get(i - 2).getY() - points.get(i).getY();
                double distance3 = Math.sqrt(dx3 * dx3 + dy3 * dy3);
                // Example: (0,0), (3,0), (3,4) gives 5 / (4 + 3) ≈ 0.714, so with threshold 0.7
                // the middle becomes the centroid (2, 1.333). Three identical points give 0/0 =
                // NaN, which is never greater than the threshold, so they stay as they are.
                if (distance3 / (distance1 + distance2) > threshold) {
                    float x = (points.get(i - 2).getX() + points.get(i - 1).getX()
                            + points.get(i).getX()) / 3;
                    float y = (points.get(i - 2).getY() + points.get(i - 1).getY()
                            + points.get(i).getY()) / 3;
                    points.set(i - 1, new PaintPoint(x, y));
                }
            }
            pathPojo.setPoints(points);
        }
        return pathPojo;
    }
}
