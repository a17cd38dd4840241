/*
 * Record contract extended with selection by button id, load and release.
 */
package cn.dorbevik.toshow.presenter;

public interface ProfileActions extends RecordContract {
    void select(int btnId);

    void load();

    void release();
}
