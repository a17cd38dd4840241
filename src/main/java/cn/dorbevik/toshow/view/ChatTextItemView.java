/*
 * Renders a plain text chat message, on the left for viewType 0 or the right for 1, with the text,
 * avatar and time views bound through ButterKnife. initViews loads the avatar and sets the text
 * and the formatted time. updateCounts hides the time when it is within 300 of the previous
 * message, and tapping the avatar opens the profile.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.util.TimeFormatter;

public class ChatTextItemView extends BaseUserItemView {
   @BindView(R.id.content_tv)
    TextView content;

    @BindView(R.id.icon_iv)
    ImageView head_pic;

    @BindView(R.id.time_tv)
    TextView time;

    public ChatTextItemView(Context context, int viewType) {
        super(context);
        initLayout(viewType);
    }

    private void initLayout(int viewType){
        // Other viewType values inflate nothing, so the required-view lookups in bind would then
        // fail.
        if (viewType == 0)
            LayoutInflater.from(getContext()).inflate(R.layout.item_chattext_left, this);
        else if (viewType == 1)
            LayoutInflater.from(getContext()).inflate(R.layout.item_chattext_right, this);

        ButterKnife.bind(this);

    }

    @Override
    protected void initViews() {
        imageLoader.load(headIcon, head_pic);
        content.setText(userModel.getContent());
        time.setText(TimeFormatter.format(userModel.getTimestamp()));
    }

    @Override
    public void bindData() {
        time.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateCounts(long currentTime, long lastTime) {
        // For example, 500 and 900 differ by 400, which is above 300, so the time is shown.
        long dis = Math.abs(currentTime - lastTime);
        if (dis > 300L) {
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.icon_iv)
    void Click() {
          openProfile();
    }
}
