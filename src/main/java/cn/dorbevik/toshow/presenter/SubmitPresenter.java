/*
 * Declares a presenter that submits one piece of feedback text.
 */
package cn.dorbevik.toshow.presenter;

public interface SubmitPresenter extends Presenter {

    /**
     * 提交反馈。
     */
    void submit(String feedbackContent);
}
