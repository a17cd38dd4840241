/*
 * Declares the drawing commands the painting screen can send to the canvas without knowing which
 * view class carries them out.
 */
package cn.dorbevik.toshow.paint;

/**
 * 画板的绘制操作：画笔/橡皮、笔宽、颜色、撤销/重做、背景反转、清空与网格显示。
 * BasePaintView 实现前四项，PaintView 实现其余。
 */
public interface PaintingCallback {
    void setDrawMode();

    void setEraseMode();

    void setPaintStrokeWidth(int sizeLevel);

    void setPaintColor(int color);

    void undo();

    void redo();

    void toggleBackground();

    void clear();

    void setDisplayGrid(int mode);
}
