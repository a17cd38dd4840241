/*
 * Renders a chat message that shares a work, topic or user card, laid out on the left or the
 * right. The constructor stores viewType, inflates a side layout, binds the fields and then
 * inflates a card into the layout frame. Later, initViews parses the message content as TopicWork
 * JSON, fills the image, remarks and header, and keeps the parsed data for clicks. Pairs of
 * viewType values choose the kind: 4–5 is a work, 6–7 a topic and 8–9 a user card, and any other
 * value gets the user card layout. updateCounts shows the time only when it is more than 300 away
 * from the previous one.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.mainui.ZoomActivity;
import cn.dorbevik.toshow.model.message.TopicWork;
import cn.dorbevik.toshow.util.TimeFormatter;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ChatOtherItemView extends BaseUserItemView {
    /**
     * Even values choose the left layout and odd values the right; the same value also picks the
     * card layout, the header text and the click target.
     */
    private int viewType;

    @BindView(R.id.icon_iv)
    ImageView head_pic;

    @BindView(R.id.time_tv)
    TextView time;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.remarks)
    TextView remarks;

    @BindView(R.id.layout)
    FrameLayout layout;

    /**
     * The image inside the inflated card, looked up by R.id.pic in whichever card layout was
     * chosen.
     */
    ImageView picView;

    /**
     * Set only for topic cards (viewType 6 or 7) and null otherwise, so every use checks it for
     * null.
     */
    ImageView bgView;

    /**
     * Null until initViews parses the content, and stays null if parsing throws; the click handler
     * checks for this.
     */
    private TopicWork chatData;


    public ChatOtherItemView(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
        initView();
    }

    private void initView(){
        // For example, 5 % 2 == 1 picks the right layout and 4 picks the left.
        if (this.viewType % 2 == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.item_chatother_left, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.item_chatother_right, this);
        }
        // Binding must come after inflation so the ids resolve, and before initPicView, which adds
        // into the bound layout frame.
        ButterKnife.bind(this);

        initPicView();

    }

    private void initPicView(){
        View view;
        switch (viewType) {
            case 4:
            case 5:
                // Inflated without a parent, then attached to the frame by addView below.
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_chatwork,null);
                break;
            case 6:
            case 7:
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_chattopic,null);
                bgView = (ImageView) view.findViewById(R.id.bg);
                break;
            default:
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_chatuser,null);
                break;
        }
        layout.addView(view);
        // picView is looked up after the switch, so every card layout must contain an ImageView
        // with id R.id.pic.
        picView = (ImageView) view.findViewById(R.id.pic);

    }

    @Override
    protected void initViews() {
        if (headIcon != null)
            imageLoader.load(headIcon, head_pic);
        time.setText(TimeFormatter.format(userModel.getTimestamp()));
        try {
            Gson gson = new Gson();
            // Exceptions from parsing or from filling the views below are caught and logged, which
            // can leave the views partly filled.
            chatData = gson.fromJson(userModel.getContent(), TopicWork.class);

            // User cards show the person's head picture and profile description. Work and topic
            // cards show the author's nickname and a PNG image or a placeholder.
            if (viewType == 8 || viewType == 9){
                imageLoader.load(chatData.getFullHeadPic(), picView);
                remarks.setText(chatData.getProfileDescription());
            }else{
                remarks.setText(chatData.getUser().getNickname());
                if (chatData.hasPngUrl()){
                    imageLoader.load(chatData.getFullPngUrl(), picView);
                    // The topic background is shown only when a real image is shown with it.
                    if (bgView != null) bgView.setVisibility(View.VISIBLE);
                } else {
                    picView.setImageResource(R.drawable.topic_placeholder);
                    if (bgView != null) bgView.setVisibility(View.INVISIBLE);
                }
            }
            bindHeader(chatData);
        } catch (Exception e) {
            Log.i("Toshow", e.getMessage());
        }
    }

    /**
     * Sets the header label and name for each kind; for viewType values outside 4–9, both views
     * are left unchanged.
     */
    private void bindHeader(TopicWork chatData){
        switch (viewType) {
            case 4:
            case 5:
                title.setText(R.string.work);
                name.setText(chatData.getWorkDescription());
                break;
            case 6:
            case 7:
                title.setText(R.string.topic);
                name.setText(chatData.getTopicTitle());
                break;
            case 8:
            case 9:
                title.setText(R.string.person_businesscard);
                name.setText(chatData.getNickname());
                break;
        }
    }

    @Override
    public void bindData() {
        time.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateCounts(long currentTime, long lastTime) {
        // The time is shown only when the two values differ by more than 300 in either direction.
        // For example, 1000 and 1200 differ by 200, so the time is hidden.
        long dis = Math.abs(currentTime - lastTime);
        if (dis > 300L) {
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }
    }

    /**
     * Each kind opens its screen only if parsed data exists and its id is nonzero. viewType 10 or
     * 11 passes the raw content to the zoom screen without parsing.
     */
    @OnClick(R.id.content)
    void pic_Click() {
        switch (viewType) {
            case 4:
            case 5:
                if (chatData != null && chatData.getWorkId() != 0) {
                    // Wraps this one work id in a list, which is passed with index 0.
                    ArrayList<Integer> ids = new ArrayList<>(1);
                    ids.add(chatData.getWorkId());
                    WorkDetailActivity.start6(getContext(), ids, 0);
                }
                break;
            case 6:
            case 7:
                if (chatData != null && chatData.getTopicId() != 0)
                    TopicCollActivity.start(getContext(), chatData.getTopicId());
                break;
            case 8:
            case 9:
                if (chatData != null && chatData.getUid() != 0){
                    Intent intent = new Intent(getContext(), ProfileActivity.class);
                    intent.putExtra("profile_user_id", chatData.getUid());
                    getContext().startActivity(intent);
                }
                break;
            case 10:
            case 11:
                ZoomActivity.start(getContext(), userModel.getContent());
                break;
        }
    }

    @OnClick(R.id.icon_iv)
    void user_Click() {
          openProfile();
    }

}
