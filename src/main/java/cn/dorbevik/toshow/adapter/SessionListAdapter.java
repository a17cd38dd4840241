/*
 * Shows chat sessions from a ChatSessionData, one row per session. Each row has the partner's
 * avatar and role badge, an unread dot, the nickname, the last message and a formatted update
 * time. updateSessions adds incoming sessions to the held data, replaces its user and redraws.
 * Tapping the avatar opens ProfileActivity for that session's partner.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.message.ChatSession;
import cn.dorbevik.toshow.model.message.ChatSessionData;
import cn.dorbevik.toshow.util.TimeFormatter;
import cn.dorbevik.toshow.view.AvatarView;

public class SessionListAdapter extends BaseAdapter {

    private Context context;
    private ChatSessionData sessionList;
    private LayoutInflater inflater;
    /**
     * One loader is created per adapter and shared by all rows for their avatar images.
     */
    private GlideImageLoader avatarLoader;


    public SessionListAdapter(Context context) {
        this.context = context;
        this.sessionList = new ChatSessionData();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        avatarLoader = new GlideImageLoader(context);
    }


    @Override
    public int getCount() {
        return sessionList.getChatSessionList().size();
    }

    public ChatSession getSession(int i) {
        return sessionList.getChatSessionList().get(i);
    }


    @Override
    public Object getItem(int i) {
        return getSession(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHold hold = null;
        // New rows are inflated and bound once. Recycled rows reuse the holder stored in their
        // tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_sessionlist,
                    parent, false);
            hold = new ViewHold(view);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        //image
        avatarLoader.load(getSession(position).getChatUser().getAvatarUrl(), hold.icon.getAvatarView());
        hold.icon.setRoleView(getSession(position).getChatUser().getRoleType());
        //unread cnt
        if (getSession(position).getUnreadChatCnt() > 0) {
            // The dot is visible only for a positive unread count. The else branch uses INVISIBLE,
            // which keeps the dot's space so the row layout does not shift.
            hold.dot.setVisibility(View.VISIBLE);
        } else {
            hold.dot.setVisibility(View.INVISIBLE);
        }
        hold.name.setText(getSession(position).getChatUser().getNickname());
        hold.msg.setText(getSession(position).getLastMsg());
        hold.time.setText(TimeFormatter.format(getSession(position).getUpdateTime()));
        // Each bind installs a new listener in place of the old one, so a recycled row never opens
        // the profile of the session it showed before.
        hold.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProfileActivity.class);
                // The position is read when the avatar is tapped, not when the row is bound, so
                // the lookup uses the list as it is at that moment.
                intent.putExtra("profile_user_id", getSession(position).getChatUser().getUserId());
                context.startActivity(intent);
            }
        });
        return view;
    }


    public void clear2() {
        sessionList.getChatSessionList().clear();
    }

    public void removeSession(int position) {
        sessionList.getChatSessionList().remove(position);
        notifyDataSetChanged();
    }


    /**
     * ButterKnife.bind in the constructor fills the annotated fields from itemView, so a holder is
     * ready for use once it is built.
     */
    protected static class ViewHold {
        View itemView;
        @BindView(R.id.messagelist_icon_iv)
        AvatarView icon;
        @BindView(R.id.messagelist_dot)
        ImageView dot;
        @BindView(R.id.messagelist_name_tv)
        TextView name;
        @BindView(R.id.messagelist_msg_tv)
        TextView msg;
        @BindView(R.id.messagelist_time_tv)
        TextView time;

        public ViewHold(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public void updateSessions(ChatSessionData sessions) {
        // Passes the incoming list to the held data's addChatSessions instead of replacing the
        // held object, so this adapter keeps its own ChatSessionData.
        sessionList.addChatSessions(sessions.getChatSessionList());
        sessionList.setUser(sessions.getUser());
        notifyDataSetChanged();
    }

    public String getLastMsg() {
        return sessionList.getUser().getAvatarUrl();
    }
}
