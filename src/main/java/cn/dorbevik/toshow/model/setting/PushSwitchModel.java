/*
 * Reads a set of push switches, each sent as a string, and exposes each one as a boolean that is
 * true only for the exact value "on".
 */
package cn.dorbevik.toshow.model.setting;

import com.google.gson.annotations.SerializedName;

public class PushSwitchModel {

    @SerializedName("praiseandcomment")
    private String praiseComment;

    @SerializedName("rework")
    private String rework;

    @SerializedName("follow")
    private String follow;

    @SerializedName("subscrieandfavorite")
    private String favourite;

    @SerializedName("forward")
    private String forward;

    /**
     * Each check guards against null first, so a missing key reads as off. The match is
     * case-sensitive, so "ON" or "On" also read as off, and the four checks below follow the same
     * rule.
     */
    public boolean isPraiseComment() {
        return praiseComment != null && praiseComment.equals("on");
    }

    public boolean isRework() {
        return rework != null && rework.equals("on");
    }

    public boolean isFollow() {
        return follow != null && follow.equals("on");
    }

    public boolean isFavourite() {
        return favourite != null && favourite.equals("on");
    }

    public boolean isForward() {
        return forward != null && forward.equals("on");
    }

    @Override
    public String toString() {
        return "PushSwitchModel{" +
                "praiseComment='" + praiseComment + '\'' +
                ", rework='" + rework + '\'' +
                ", follow='" + follow + '\'' +
                ", favourite='" + favourite + '\'' +
                '}';
    }
}
