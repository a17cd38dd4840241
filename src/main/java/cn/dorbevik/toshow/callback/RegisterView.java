package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.account.IntResult;
import cn.dorbevik.toshow.model.account.UserResult;

/**
 * onEmpty takes no argument, so there is no response to inspect there.
 */
public interface RegisterView extends BaseListener {

    void onResult(BaseResponse2 response);

    void onIntResult(IntResult response);

    void onUserResult(UserResult response);

    void onEmpty();
}
