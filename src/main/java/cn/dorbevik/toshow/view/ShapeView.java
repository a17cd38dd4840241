package cn.dorbevik.toshow.view;

import cn.dorbevik.toshow.callback.BaseListener;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work3.WorkResponse;

/**
 * What ShapePresenter hands back to the work editors (EditWorkFragment, EditWorkFragment2): the
 * loaded work, the published or re-uploaded work, the saved description, the deleted work and the
 * painting text fetched from a work's address. Start, finish and errors come from BaseListener.
 */
public interface ShapeView extends BaseListener {
    void showWorkInfo(cn.dorbevik.toshow.model.workdetail.WorkResponse response);

    void showWork(WorkResponse response);

    void onDescriptionEdited(BaseResponse2 response);

    void onWorkDeleted(BaseResponse2 response);

    void showText(String text);
}
