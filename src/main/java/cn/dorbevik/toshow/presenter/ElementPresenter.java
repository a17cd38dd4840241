/*
 * Presenter adding three operations, each taking a topic id, title and content type, plus
 * coordinates or resource ids.
 */
package cn.dorbevik.toshow.presenter;

import java.util.List;

public interface ElementPresenter extends Presenter {
    void addElement(int topicId, String title, int contentType, double longitude, double latitude);

    void addGroup(int contentType, String title, int topicId, int total, List<String> resourceIds);

    void updateElement(int topicId, String title, int contentType, double longitude, double latitude);
}
