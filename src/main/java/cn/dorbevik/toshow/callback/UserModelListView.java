/*
 * Hands over users as a ready List of UserModel rather than a response object.
 */
package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.model.profile.UserModel;

import java.util.List;

public interface UserModelListView extends BaseListener {
    void showUsers(List<UserModel> datas);
}
