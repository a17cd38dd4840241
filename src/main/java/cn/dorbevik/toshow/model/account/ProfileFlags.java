package cn.dorbevik.toshow.model.account;

import cn.dorbevik.toshow.model.profile.UserModel;

/**
 * A recommended user with the list's own selection mark. The mark is not part of the JSON and
 * starts selected.
 */
public class ProfileFlags extends UserModel {

    private boolean selected = true;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
