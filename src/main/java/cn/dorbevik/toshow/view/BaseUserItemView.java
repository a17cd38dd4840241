/*
 * Abstract base for rows that show a PrivateMessage, holding the message, an image loader and a
 * head icon URL for subclasses to use. setModel stores the message and then calls the subclass's
 * initViews, so subclasses draw from userModel there. Subclasses also supply updateCounts and
 * bindData, and openProfile starts ProfileActivity for the message's sender.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.message.PrivateMessage;

/**
 * Base for rows built from a PrivateMessage. setModel stores the message and then asks the
 * subclass to draw it in initViews.
 */
public abstract class BaseUserItemView extends LinearLayout {

    /**
     * Set only by setModel; openProfile reads its sender id, so setModel must run before
     * openProfile.
     */
    PrivateMessage userModel;

    GlideImageLoader imageLoader;

    /**
     * Only stored here; subclasses read it.
     */
    String headIcon;

    public BaseUserItemView(Context context) {
        super(context);
        // Only this constructor creates imageLoader, so views built through the AttributeSet
        // constructors start with it null.
        imageLoader = new GlideImageLoader(getContext());
    }

    public BaseUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BaseUserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setModel(PrivateMessage model) {
        this.userModel = model;
        initViews();
    }

    abstract void initViews();

    abstract public void updateCounts(long current, long before);

    abstract public void bindData();

    void openProfile() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_id", userModel.getSenderId());
        getContext().startActivity(intent);
    }
}
