/*
 * Avatar widget with a circular image and a small role badge laid over it, inflated from one
 * layout by every constructor. Callers load the picture through getAvatarView, pick a badge with
 * setRoleView and set the ring color with setBorderColor. onMeasure sizes the badge to one third
 * of the avatar's size from the last layout before the layout measures its children.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dorbevik.toshow.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarView extends RelativeLayout {

    private CircleImageView avatarView;
    private ImageView roleView;
    public AvatarView(Context context) {
        super(context);
        initView();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The four-argument super constructor is only available from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout becomes a child of this view and the findViewById
        // calls below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_avatar,this,true);

        avatarView = (CircleImageView)findViewById(R.id.avatar_iv);
        roleView = (ImageView) findViewById(R.id.avatar_role_iv);
    }

    /**
     * Returns the circular image typed as a plain ImageView, so callers can load images into it
     * directly.
     */
    public ImageView getAvatarView(){
        return avatarView;
    }

    /**
     * Role 1 and role 2 each pick a badge image. Any other value, including 0 or a negative
     * number, hides the badge.
     */
    public void setRoleView(int role) {
        if(role == 1) {
            roleView.setVisibility(VISIBLE);
            roleView.setImageResource(R.drawable.avatar_m);
        } else if(role == 2) {
            roleView.setVisibility(VISIBLE);
            roleView.setImageResource(R.drawable.avatar_v);
        } else {
            roleView.setVisibility(GONE);
        }
    }

    public void setBorderColor(int color){
        avatarView.setBorderColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the avatar's size from the last layout pass. On the first measure, before any
        // layout, that size is 0, so the badge is 0 by 0. A 90-pixel avatar gives a 30-pixel
        // badge, and integer division makes 100 give 33.
        ViewGroup.LayoutParams layoutParams = roleView.getLayoutParams();
        layoutParams.height = avatarView.getHeight()/3;
        layoutParams.width = avatarView.getWidth()/3;

        roleView.setLayoutParams(layoutParams);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
