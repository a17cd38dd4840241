/*
 * Backs a chat list of PrivateMessage objects. getItemViewType maps each message's type, together
 * with whether its sender is AppState.uid, to one of twelve view types. getView builds the
 * matching text, emoji, other or picture item view only when no recycled view is supplied, then
 * sets its avatar, model and time data. prependMessages reverses a batch and inserts it at the
 * front without notifying, while addMessage appends one message and notifies.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.message.PrivateMessage;
import cn.dorbevik.toshow.view.BaseUserItemView;
import cn.dorbevik.toshow.view.ChatEmjoyItemView;
import cn.dorbevik.toshow.view.ChatOtherItemView;
import cn.dorbevik.toshow.view.ChatPicItemView;
import cn.dorbevik.toshow.view.ChatTextItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * This must cover every value getItemViewType can return for a known message, which is 0
     * through 11.
     */
    private static final int VIEW_TYPE_COUNT = 12;
    public static final int TYPE_TEXT_SELF = 0;
    public static final int TYPE_TEXT_PEER = 1;
    public static final int TYPE_EMOJI_SELF_1 = 2;
    public static final int TYPE_EMOJI_PEER_1 = 3;
    public static final int TYPE_OTHER_4 = 4;
    public static final int TYPE_OTHER_5 = 5;
    public static final int TYPE_OTHER_6 = 6;
    public static final int TYPE_OTHER_7 = 7;
    public static final int TYPE_OTHER_8 = 8;
    public static final int TYPE_OTHER_9 = 9;
    public static final int TYPE_PIC_SELF = 10;
    public static final int TYPE_PIC_PEER = 11;

    private Context context;
    private List<PrivateMessage> messages = new ArrayList<>();
    /**
     * Both avatars are fixed at construction and chosen per row by the parity of the view type.
     */
    private String peerAvatar;
    private String selfAvatar;

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public MessageAdapter(Context context, String peerAvatar, String selfAvatar) {
        this.context = context;
        this.peerAvatar = peerAvatar;
        this.selfAvatar = selfAvatar;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    public PrivateMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        int type = getItemViewType(position);
        // Each case creates a view only when none is supplied; otherwise the convert view is
        // reused as is, since the list hands back only views of the same type. A view type of -1
        // matches no case, so v stays the convert view, which may be null.
        switch (type) {
            case TYPE_TEXT_SELF:
                if (v == null) {
                    v = new ChatTextItemView(context, type);
                }
                break;
            case TYPE_TEXT_PEER:
                if (v == null) {
                    v = new ChatTextItemView(context, type);
                }
                break;
            case TYPE_EMOJI_SELF_1:
                if (v == null) {
                    v = new ChatEmjoyItemView(context, type);
                }
                break;
            case TYPE_EMOJI_PEER_1:
                if (v == null) {
                    v = new ChatEmjoyItemView(context, type);
                }
                break;
            case TYPE_OTHER_4:
                if (v == null) {
                    v = new ChatOtherItemView(context, type);
                }
                break;
            case TYPE_OTHER_5:
                if (v == null) {
                    v = new ChatOtherItemView(context, type);
                }
                break;
            case TYPE_OTHER_6:
                if (v == null) {
                    v = new ChatOtherItemView(context, type);
                }
                break;
            case TYPE_OTHER_7:
                if (v == null) {
                    v = new ChatOtherItemView(context, type);
                }
                break;
            case TYPE_OTHER_8:
                if (v == null) {
                    v = new ChatOtherItemView(context, type);
                }
                break;
            case TYPE_OTHER_9:
                if (v == null) {
                    v = new ChatOtherItemView(context, type);
                }
                break;
            case TYPE_PIC_SELF:
                if (v == null) {
                    v = new ChatPicItemView(context, type);
                }
                break;
            case TYPE_PIC_PEER:
                if (v == null) {
                    v = new ChatPicItemView(context, type);
                }
                break;
        }
        // Even view types come from senders other than AppState.uid and get selfAvatar;
        // odd ones get peerAvatar.
        String avatar;
        if (type % 2 == 0) {
            avatar = selfAvatar;
        } else {
            avatar = peerAvatar;
        }
        // The instanceof check skips binding when v is null or is not a BaseUserItemView.
        if (v instanceof BaseUserItemView) {
            BaseUserItemView view = (BaseUserItemView) v;
            view.setHeadIcon(avatar);
            view.setModel(messages.get(position));
            // The first row has no predecessor, so it uses bindData. Every other row passes its
            // own timestamp and the previous message's, so the view sees the gap between
            // neighbouring messages.
            if (position == 0){
                view.bindData();
            } else {
                view.updateCounts(getMessage(position).getTimestamp(), getMessage(position-1).getTimestamp());
            }
        }
        return v;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * View type is twice the message type, plus one when the sender equals AppState.uid.
     * Example: message type 3 from any other sender gives 6, and from AppState.uid gives 7.
     * Message types 0 to 5 are covered.
     */
    @Override
    public int getItemViewType(int position) {
        int senderId = getMessage(position).getSenderId();
        int type = getMessage(position).getType();
        if (AppState.uid != senderId && type == 0) {
            return TYPE_TEXT_SELF;
        }
        if (AppState.uid == senderId && type == 0) {
            return TYPE_TEXT_PEER;
        }
        if (AppState.uid != senderId && type == 1) {
            return TYPE_EMOJI_SELF_1;
        }
        if (AppState.uid == senderId && type == 1) {
            return TYPE_EMOJI_PEER_1;
        }
        if (AppState.uid != senderId && type == 2) {
            return TYPE_OTHER_4;
        }
        if (AppState.uid == senderId && type == 2) {
            return TYPE_OTHER_5;
        }
        if (AppState.uid != senderId && type == 3) {
            return TYPE_OTHER_6;
        }
        if (AppState.uid == senderId && type == 3) {
            return TYPE_OTHER_7;
        }
        if (AppState.uid != senderId && type == 4) {
            return TYPE_OTHER_8;
        }
        if (AppState.uid == senderId && type == 4) {
            return TYPE_OTHER_9;
        }
        if (AppState.uid != senderId && type == 5) {
            return TYPE_PIC_SELF;
        }
        if (AppState.uid == senderId && type == 5) {
            return TYPE_PIC_PEER;
        }
        // Reached for any message type outside 0 to 5; getView then matches no case.
        return -1;
    }


    /**
     * The caller's list is reversed in place before insertion. Example: a batch [a, b, c] added in
     * front of [x] gives [c, b, a, x]. The view is not notified here.
     */
    public void prependMessages(List<PrivateMessage> messages) {
        Collections.reverse(messages);
        this.messages.addAll(0, messages);
    }

    public void addMessage(PrivateMessage msg) {
        messages.add(msg);
        notifyDataSetChanged();
    }

    public void clear() {
        // The list is emptied without notifying, so the view refreshes only on a later
        // notifyDataSetChanged.
        messages.clear();
    }

}
