/*
 * Pairs a group id and name with the TopicItem list that belongs to it, as GroupListResponse
 * carries them. The constructor and setters store the list reference as given, so changes a caller
 * makes to that list show through getTopicList.
 */
package cn.dorbevik.toshow.model.collection;

import cn.dorbevik.toshow.model.topic2.TopicItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicGroup {

    @SerializedName("group")
    int groupId;

    @SerializedName("groupname")
    String groupName;

    @SerializedName("topiclist")
    List<TopicItem> topicList;

    public TopicGroup(int groupId, String groupName, List<TopicItem> topicList) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.topicList = topicList;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<TopicItem> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicItem> topicList) {
        this.topicList = topicList;
    }
}
