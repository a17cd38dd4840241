/*
 * Presenter contract that adds loadMore and a per-item action taking an id and a second int.
 */
package cn.dorbevik.toshow.presenter;

public interface PagedListContract extends Presenter {
    void loadMore();

    void loadItem(int id, int old);
}
