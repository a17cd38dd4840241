/*
 * Presenter contract to load a list for a project and user and to submit an action.
 */
package cn.dorbevik.toshow.presenter;

public interface WorkPresenter2 extends Presenter {
    void loadWorkList(int projectId, long userId);

    void submitAction(int projectId, String body, String images, int action);
}
