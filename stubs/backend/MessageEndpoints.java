// Backend stand-in, messages: notifications by type (api/message/message1) with unread counts
// (api/synchronize/getunreadcount3, updatecount), and private chat (api/im/*: sessions, history,
// send, mark read, delete a session, the chat token).
package backend;

import backend.Store.ChatMsg;
import backend.Store.Note;
import backend.Store.Session;
import backend.Store.Topic;
import backend.Store.User;
import backend.Store.Work;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;
import static backend.Store.result;

final class MessageEndpoints {

    /** objectName the app sends, by message type (0 text, 1 emoji, 2 work, 3 topic, 4 user, 5 picture). */
    private static final String[] OBJECT_NAMES = {"RC:TxtMsg", "RC:TSEmojiMsg", "RC:TSWork", "RC:TSTopic", "RC:TSUser", "RC:TSImgMsg"};

    private MessageEndpoints() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("api/message/message1", r -> {
            User me = st.user(r.login());
            int type = r.i("type", 1);
            List<Note> list = Store.filter(st.notes, n -> n.toUid == me.uid && n.type == type);
            list.sort(Comparator.comparingInt((Note n) -> -n.id));
            if (r.from() == 0 && type >= 1 && type <= 5) {
                me.unread[type] = 0;
            }
            List<Object> out = new ArrayList<>();
            for (Note n : Store.page(list, r.from(), r.count("requestcount"))) {
                Work w = st.works.get(n.workId);
                out.add(obj("user", st.userJson(n.fromUid, me.uid), "actiontype", n.actionType,
                        "generalid", n.generalId, "generaltext", n.text, "timestamp", n.time,
                        "type", n.type, "workinfo", w == null ? null : st.workJson(w, me.uid, r.base)));
            }
            return result(out);
        });
        s.route("api/synchronize/getunreadcount3", r -> {
            User me = st.user(r.login());
            int chat = 0;
            for (Session x : sessionsOf(st, me.uid).values()) {
                chat += x.deleted ? 0 : x.unread;
            }
            return result(obj("praisecount", me.unread[1], "commentcount", me.unread[2], "forwardcount", me.unread[3],
                    "topiccount", me.unread[4], "noticecount", me.unread[5], "chatcount", chat));
        });
        s.route("api/synchronize/updatecount", r -> {
            User me = st.user(r.login());
            int type = r.i("type", 0);
            if (type >= 1 && type <= 5) {
                me.unread[type] = Math.max(0, r.i("unread_cnt", 0));
            }
            return obj();
        });

        s.route("api/im/gettoken", r -> result("im-" + r.login() + "-" + Integer.toHexString(r.header("X-Token").hashCode())));
        s.route("api/im/sendmessage", r -> {
            int me = r.login();
            User to = st.user(r.i("touid", 0));
            if (to.uid == me) {
                throw Store.fail("you cannot chat with yourself");
            }
            if (st.blocked(to.uid, me)) {
                throw Store.fail("this user has blocked you");
            }
            String objectName = r.s("objectName", OBJECT_NAMES[0]);
            int type = 0;
            for (int i = 0; i < OBJECT_NAMES.length; i++) {
                if (OBJECT_NAMES[i].equals(objectName)) {
                    type = i;
                }
            }
            ChatMsg m = new ChatMsg();
            m.id = st.id();
            m.from = me;
            m.to = to.uid;
            m.type = type;
            m.objectName = objectName;
            m.content = content(st, r, type, r.s("content", ""), m.id);
            m.time = st.now();
            st.chats.add(m);
            String last = type == 0 ? m.content : new String[]{"", "[emoji]", "[work]", "[topic]", "[user]", "[picture]"}[type];
            Session mine = session(st, me, to.uid);
            mine.lastMsg = last;
            mine.updateTime = m.time;
            mine.deleted = false;
            Session theirs = session(st, to.uid, me);
            theirs.lastMsg = last;
            theirs.updateTime = m.time;
            theirs.deleted = false;
            theirs.unread++;
            return obj();
        });
        s.route("api/im/getchathistory", r -> {
            int me = r.login();
            int peer = r.i("touid", 0);
            long before = r.l("timestamp", 0);
            List<ChatMsg> list = Store.filter(st.chats, m -> ((m.from == me && m.to == peer) || (m.from == peer && m.to == me))
                    && (before <= 0 || m.time < before));
            int n = r.count("requestcount");
            List<Object> out = new ArrayList<>();
            for (ChatMsg m : list.subList(Math.max(0, list.size() - n), list.size())) {
                out.add(obj("id", m.id, "senderid", m.from, "fromuid", m.from, "touid", m.to, "type", m.type,
                        "objectname", m.objectName, "content", m.content, "timestamp", m.time));
            }
            // Newest first: the chat screen turns each page round as it puts it above the rows it has.
            Collections.reverse(out);
            return result(out);
        });
        s.route("api/im/chatsessionlist", r -> {
            int me = r.login();
            List<Session> list = Store.filter(sessionsOf(st, me).values(), x -> !x.deleted);
            list.sort(Comparator.comparingLong((Session x) -> -x.updateTime));
            List<Object> out = new ArrayList<>();
            for (Session x : Store.page(list, r.from(), r.count("requestcount"))) {
                out.add(obj("chatuser", st.userJson(x.peer, me), "unreadchatcnt", x.unread,
                        "lastmsg", x.lastMsg, "updatetime", x.updateTime));
            }
            return result(obj("chatsessionlist", out, "user", st.userJson(me, me)));
        });
        s.route("api/im/readchatsession", r -> {
            Session x = sessionsOf(st, r.login()).get(r.i("touid", 0));
            if (x != null) {
                x.unread = 0;
            }
            return obj();
        });
        s.route("api/im/deletechatsession", r -> {
            Session x = sessionsOf(st, r.login()).get(r.i("touid", 0));
            if (x != null) {
                x.deleted = true;
                x.unread = 0;
            }
            return obj();
        });
    }

    private static int idOf(String sent) {
        try {
            return Integer.parseInt(sent.trim());
        } catch (NumberFormatException e) {
            throw Store.fail("not an id: " + sent);
        }
    }

    private static Map<Integer, Session> sessionsOf(Store st, int uid) {
        return st.sessions.computeIfAbsent(uid, k -> new HashMap<>());
    }

    private static Session session(Store st, int uid, int peer) {
        return sessionsOf(st, uid).computeIfAbsent(peer, k -> {
            Session x = new Session();
            x.peer = peer;
            return x;
        });
    }

    /**
     * What history shows for a message: the text or emoji as sent; for a work, topic or user card
     * (sent as an id) the JSON card the chat screen itself builds for its local copy (model
     * message.TopicWork: a work or topic names its sender under "user"); for a picture (sent as
     * base64) its address here.
     */
    private static String content(Store st, BackendServer.Req r, int type, String sent, int id) {
        switch (type) {
            case 2: {
                Work w = st.work(idOf(sent));
                return BackendServer.GSON.toJson(obj("workid", w.id, "pngurl", Store.pngOf(w),
                        "workdescription", w.description, "user", st.userJson(r.uid, r.uid)));
            }
            case 3: {
                Topic t = st.topic(idOf(sent));
                Work cover = st.works.get(t.workId);
                return BackendServer.GSON.toJson(obj("topicid", t.id, "pngurl", cover == null ? "" : Store.pngOf(cover),
                        "topictitle", t.title, "user", st.userJson(r.uid, r.uid)));
            }
            case 4: {
                User u = st.user(idOf(sent));
                return BackendServer.GSON.toJson(obj("uid", u.uid, "headpic", u.headpic,
                        "profiledescription", u.description, "nickName", u.nickname));
            }
            case 5: {
                String path = "img/chat/" + id + ".png";
                try {
                    String b64 = sent.contains(",") ? sent.substring(sent.indexOf(',') + 1) : sent;
                    st.files.put(path, Base64.getMimeDecoder().decode(b64));
                } catch (IllegalArgumentException e) {
                    throw Store.fail("picture not readable");
                }
                return r.base + path;
            }
            default:
                return sent;
        }
    }
}
