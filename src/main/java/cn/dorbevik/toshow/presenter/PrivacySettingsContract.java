/*
 * Presenter contract with five switch setters, each taking the new state as a boolean.
 */
package cn.dorbevik.toshow.presenter;

public interface PrivacySettingsContract extends Presenter {

    void setSoundEnabled(boolean enabled);

    void setVibrateEnabled(boolean enabled);

    void setPushEnabled(boolean enabled);

    void setPrivateEnabled(boolean enabled);

    void setOnlineStatusEnabled(boolean enabled);

}
