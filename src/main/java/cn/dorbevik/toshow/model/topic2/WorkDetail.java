/*
 * Pairs the TopicInfo from "topicinfo" with the WorkInfo list from "worklist", forming the body
 * that WorkDetailResponse carries under "result"; either field stays null when its key is missing.
 */
package cn.dorbevik.toshow.model.topic2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkDetail {
    @SerializedName("topicinfo")
    private TopicInfo topicInfo;

    @SerializedName("worklist")
    List<WorkInfo> workList;

    public WorkDetail() {
    }

    public List<WorkInfo> getWorkList() {
        return workList;
    }

    public void setWorkList(List<WorkInfo> workList) {
        this.workList = workList;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }
}
