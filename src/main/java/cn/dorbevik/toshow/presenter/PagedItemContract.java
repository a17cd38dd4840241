/*
 * Presenter contract that adds paging through loadMore and a per-item action taking an id and a
 * type.
 */
package cn.dorbevik.toshow.presenter;

public interface PagedItemContract extends Presenter {
    void loadMore();

    void loadItem(int id, int type);
}
