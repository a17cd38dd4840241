/*
 * Adds no members to RecordContract.
 */
package cn.dorbevik.toshow.presenter;

public interface FollowListContract extends RecordContract {

}
