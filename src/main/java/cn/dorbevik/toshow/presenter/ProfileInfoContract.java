/*
 * Presenter contract that loads one profile either by a numeric uid or by a string.
 */
package cn.dorbevik.toshow.presenter;

public interface ProfileInfoContract extends Presenter {
    void loadProfile(int uid);

    void loadProfileByName(String uid);

}
