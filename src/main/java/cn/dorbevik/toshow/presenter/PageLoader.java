/*
 * Presenter that adds a reload and a page load by count.
 */
package cn.dorbevik.toshow.presenter;

public interface PageLoader extends Presenter {

    void reload();

    void loadPage(int totalCount);
}
