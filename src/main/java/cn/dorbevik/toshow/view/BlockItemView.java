/*
 * A row in a blocked-users list, showing a User's avatar and nickname with a remove control. A tap
 * on the avatar opens that user's profile, and a tap on remove sends an unblock request through
 * UserApi. The reply goes to a static RemoveCallback that holds the row weakly. On success it
 * shows the server's message and then tells the RemoveListener the user id; on error it only shows
 * the error message. setModel must run before any tap, and setRemoveListener before a successful
 * reply arrives.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.blacklist.User;
import cn.dorbevik.toshow.util.ToastUtils;

import java.lang.ref.WeakReference;

public class BlockItemView extends LinearLayout implements View.OnClickListener {

    private User model;

    private ImageView avatarImage;

    private TextView nameView;

    private TextView removeButton;

    private GlideImageLoader imageLoader;

    /**
     * Called in notifyRemoved without a null check.
     */
    private RemoveListener removeListener;

    public BlockItemView(Context context) {
        super(context);
        init();
    }

    public BlockItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlockItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BlockItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        imageLoader = new GlideImageLoader(getContext());

        // Attaching to this view puts the inflated children inside it, which lets the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_blocks, this, true);
        avatarImage = (ImageView) findViewById(R.id.block_avatar);
        avatarImage.setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.block_name);

        removeButton = (TextView) findViewById(R.id.remove);
        removeButton.setOnClickListener(this);

    }

    public void setModel(User blockUser) {
        this.model = blockUser;
        updateView();
    }

    private void updateView() {
        imageLoader.load(model.getAvatarUrl(), avatarImage);
        nameView.setText(model.getNickname());
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void onClick(View v) {
        // Only the avatar and the remove button register this listener, so every click that is not
        // on the avatar comes from the remove button.
        if (v.getId() == R.id.block_avatar) {
            viewUser();
        } else {
            removeBlockUser();
        }
    }

    private void viewUser() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_id", model.getUserId());
        getContext().startActivity(intent);
    }

    private void removeBlockUser() {
        // Each tap on remove creates a new UserApi.
        UserApi userService = new UserApi();

        // The request carries the id read now, but notifyRemoved reads model again when the reply
        // arrives.
        userService.unblockUser(model.getUserId(), new RemoveCallback(this));
    }

    // Holds the view weakly so a pending request does not keep it alive.
    private static class RemoveCallback extends ResultHandler<BaseResponse2> {

        private WeakReference<BlockItemView> viewRef;

        public RemoveCallback(BlockItemView blockItem) {
            this.viewRef = new WeakReference<>(blockItem);
        }

        @Override
        public void onSuccess(BaseResponse2 response) {
            // Null once the row has been collected; the reply is then dropped with no toast and no
            // listener call.
            BlockItemView blcokItem = viewRef.get();
            if (blcokItem != null) {
                blcokItem.showToast(response.getMessage());

                // Runs after the toast, so the server message is shown even if the listener goes
                // on to remove the row.
                blcokItem.notifyRemoved();
            }
        }

        @Override
        public void onError(ApiError error) {
            BlockItemView blockItem = viewRef.get();
            if (blockItem != null) {
                blockItem.showToast(error.getMessage());
            }
        }
    }

    private void showToast(String message) {
        ToastUtils.show(getContext(), message);
    }

    private void notifyRemoved() {
        removeListener.onRemove(model.getUserId());
    }

    public interface RemoveListener {
        void onRemove(int removedUserId);
    }
}
