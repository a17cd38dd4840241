/*
 * Presenter whose list grows one page at a time through loadMore.
 */
package cn.dorbevik.toshow.presenter;

public interface PagedListLoader extends Presenter {
    void loadMore();
}
