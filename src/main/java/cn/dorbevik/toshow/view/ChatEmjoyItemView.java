/*
 * Chat row that shows a sender avatar, a timestamp and one built-in emoji image, placed on the
 * left or right depending on the view type. The constructor inflates the matching layout and binds
 * the views. initViews loads the avatar and turns the message content into a drawable resource
 * URI. updateCounts hides the timestamp when a message is close in time to the one before it.
 * headIcon, imageLoader and userModel are inherited from BaseUserItemView.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.util.TimeFormatter;

public class ChatEmjoyItemView extends BaseUserItemView{

    @BindView(R.id.icon_iv)
    ImageView head_pic;
    @BindView(R.id.time_tv)
    TextView time;
    @BindView(R.id.pic_iv)
    ImageView emjoy;

    public ChatEmjoyItemView(Context context,int viewType) {
        super(context);
        inflateLayout(viewType);
    }

    private void inflateLayout(int viewType) {
        // viewType must be 2 (left layout) or 3 (right layout). With any other value nothing is
        // inflated, and ButterKnife.bind then throws because the required views are missing.
        if(viewType == 2) {
            LayoutInflater.from(getContext()).inflate(R.layout.item_chatemjoy_left, this);
        } else if(viewType == 3) {
            LayoutInflater.from(getContext()).inflate(R.layout.item_chatemjoy_right, this);
        }

        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        // A null avatar leaves whatever image the view already shows.
        if (headIcon != null) {
            imageLoader.load(headIcon,head_pic);
        }

        // When the content has no valid code the image is cleared, so no earlier emoji stays on
        // screen.
        String emojiUri = getEmojiUri(userModel.getContent());
        if (emojiUri != null) {
            imageLoader.load(Uri.parse(emojiUri),emjoy);
        } else {
            emjoy.setImageDrawable(null);
        }
        time.setText(TimeFormatter.format(userModel.getTimestamp()));
    }

    @Override
    public void bindData() {
        time.setVisibility(VISIBLE);
    }

    /**
     * Shows the time only when the two timestamps differ by more than 300, in either order. For
     * example, 1000 and 1200 differ by 200, so the time is hidden.
     */
    @Override
    public void updateCounts(long lastMsgTime, long thisMsgTime) {
        if (Math.abs(lastMsgTime-thisMsgTime)> 300L) {
            time.setVisibility(VISIBLE);
        } else {
            time.setVisibility(GONE);
        }
    }

    /**
     * Reads only the last two characters, as a 1-based index into the 24 emoji drawables, so
     * "emoji_07" gives 7 and the seventh drawable. Null, text shorter than two characters, a
     * non-numeric ending, 00, negatives and values above 24 all give null.
     */
    private String getEmojiUri(String emojiCode) {
        if (emojiCode == null || emojiCode.length() < 2) {
            return null;
        }
        int index;
        try {
            index = Integer.valueOf(emojiCode.substring(emojiCode.length()-2));
        } catch (NumberFormatException e) {
            return null;
        }
        int[] emojis = new int[]{R.drawable.toshow_emoji_01, R.drawable.toshow_emoji_02, R.drawable.toshow_emoji_03,
                R.drawable.toshow_emoji_04,R.drawable.toshow_emoji_05, R.drawable.toshow_emoji_06, R.drawable.toshow_emoji_07,
                R.drawable.toshow_emoji_08,R.drawable.toshow_emoji_09, R.drawable.toshow_emoji_10, R.drawable.toshow_emoji_11,
                R.drawable.toshow_emoji_12,R.drawable.toshow_emoji_13, R.drawable.toshow_emoji_14, R.drawable.toshow_emoji_15,
                R.drawable.toshow_emoji_16,R.drawable.toshow_emoji_17, R.drawable.toshow_emoji_18, R.drawable.toshow_emoji_19,
                R.drawable.toshow_emoji_20,R.drawable.toshow_emoji_21, R.drawable.toshow_emoji_22, R.drawable.toshow_emoji_23,
                R.drawable.toshow_emoji_24};
        if (index < 1 || index > emojis.length) {
            return null;
        }
        // Builds an android.resource URI from the package name and the drawable's resource id,
        // which the image loader then opens like any other URI.
        return "android.resource://" + getContext().getPackageName() + "/" + emojis[index-1];
    }

    /**
     * A tap anywhere in the avatar area calls openProfile from the base class.
     */
    @OnClick(R.id.icon_rl)
    void Click(){
        openProfile();
    }
}
