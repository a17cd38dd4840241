/*
 * Gson model of one comment whose author details live in a nested UserModel. The author getters
 * delegate to that object, and the author setters first create an empty UserModel when none was
 * parsed, so they work on a bare instance. getContent prefers the locally set displayContent and
 * otherwise falls back to the author's avatar address.
 */
package cn.dorbevik.toshow.model.comment;

import android.text.TextUtils;

import cn.dorbevik.toshow.model.profile.UserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {
    @SerializedName("cid")
    private int commentId;
    @SerializedName("user")
    private UserModel user;
    @SerializedName("commentstr")
    private String commentText;
    @SerializedName("posttime")
    private long postTime;
    @SerializedName("replytouid")
    private int replyToUid;
    @SerializedName("replytonickname")
    private String replyToNickname;
    @SerializedName("diyurl")
    private String diyUrl;

    @Expose
    private String displayContent;

    public Comment() {
    }

    public Comment(int commentId, UserModel user, String commentText, long postTime, int replyToUid, String replyToNickname, String displayContent) {
        this.commentId = commentId;
        this.user = user;
        this.commentText = commentText;
        this.postTime = postTime;
        this.replyToUid = replyToUid;
        this.replyToNickname = replyToNickname;
        this.displayContent = displayContent;
    }

    public int getCommentId() {
        return commentId;
    }

    /**
     * Reads through user with no null check, so user must already exist, either parsed from JSON
     * or created by one of the setters.
     */
    public int getUserId(){
        return user.getUserId();
    }

    /**
     * Creates the nested UserModel when it is missing, so setting an id works on a Comment built
     * with the no-argument constructor; setNickname and setRoleType do the same.
     */
    public void setUserId(int uid){
        if(user==null){
            user = new UserModel();
        }
        user.setUserId(uid);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one falls through to
     * user.getAvatarUrl(); for example, a null displayContent returns the avatar address.
     */
    public String getContent(){
        if(!TextUtils.isEmpty(displayContent)){
            return displayContent;
        }
        return user.getAvatarUrl();
    }

    public int getRoleType(){
        return user.getRoleType();
    }

    public String getNickname(){
        return user.getNickname();
    }

    public String getCommentText() {
        return commentText;
    }

    public long getPostTime() {
        return postTime;
    }

    public int getReplyToUid() {
        return replyToUid;
    }

    public String getReplyToNickname() {
        return replyToNickname;
    }

    public String getDiyUrl() {
        return diyUrl;
    }

    public void setDisplayContent(String displayContent){
        this.displayContent = displayContent;
    }

    public void setNickname(String nickname){
        if(user==null){
            user = new UserModel();
        }
        user.setNickname(nickname);
    }

    public void setCommentText(String commentText){
        this.commentText = commentText;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setRoleType(int roleType){
        if(user == null){
            user = new UserModel();
        }
        user.setRoleType(roleType);
    }

    public void setDiyUrl(String diyUrl){
        this.diyUrl = diyUrl;
    }
}
