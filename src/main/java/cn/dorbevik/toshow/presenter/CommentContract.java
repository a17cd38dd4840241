/*
 * Declares a presenter that can also load a further page.
 */
package cn.dorbevik.toshow.presenter;

public interface CommentContract extends Presenter {

    void loadMore();
}
