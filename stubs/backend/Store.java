// The backend stand-in's state, all in memory, and the JSON shapes the app's models read (same
// keys as their @SerializedName). Every access happens under the Store's lock (BackendServer takes
// it around each request).
//
// Seeded at start (what a fresh install needs to be usable): the two topic groups the explore
// page shows (1 hot, 3 all - filled from the topics users create; the page pages through the
// second one it gets) and one web
// banner pointing at this server's own welcome page. No users, works or topics.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

final class Store {

    static final int NEED_LOGIN = -11;

    static final class User {
        int uid;
        String phone = "";
        String password = "";
        String nickname = "";
        int sex;
        String description = "";
        String province = "";
        String city = "";
        String headpic;
        int roleType;
        int loginType;
        String oauthPlatform;
        String oauthId;
        long createTime;
        final Set<Integer> follows = new LinkedHashSet<>();
        final Map<Integer, Long> blacklist = new LinkedHashMap<>();
        final List<Integer> favorites = new ArrayList<>();
        final Map<String, String> push = new LinkedHashMap<>();
        Double lat;
        Double lng;
        long locationTime;
        /** Unread notifications per type 1..5. */
        final int[] unread = new int[6];
    }

    static final class Comment {
        int id;
        int uid;
        String text;
        long time;
    }

    static final class Work {
        int id;
        int uid;
        String json = "";
        String description = "";
        int hide;
        int diy;
        int topicId;
        long createTime;
        int duration;
        String lat;
        String lng;
        int fromWorkId;
        int feedId;
        int forwardNum;
        final Set<Integer> praises = new LinkedHashSet<>();
        final Map<Integer, Long> praiseTimes = new HashMap<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Feed {
        int id;
        /** 0 moment, 1 work, 2 topic created, 3 work repost, 4 topic repost, 5 work in a topic. */
        int type;
        int uid;
        String text = "";
        long time;
        int workId;
        int topicId;
        int fromFeedId;
        int forwardCount;
        final Set<Integer> praises = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Coll {
        int uid;
        String name;
        final List<Integer> workIds = new ArrayList<>();
        int coverWorkId;
        long time;
    }

    static final class Topic {
        int id;
        int uid;
        String title = "";
        String text = "";
        int workId;
        int feedId;
        long time;
    }

    static final class Note {
        int id;
        int toUid;
        int fromUid;
        /** 1 likes, 2 comments, 3 reposts, 4 topics, 5 system (follows). */
        int type;
        /** What a tap opens: 1 work, 2 feed, 3 profile, 4 topic. */
        int actionType;
        int generalId;
        int workId;
        String text = "";
        long time;
    }

    static final class ChatMsg {
        int id;
        int from;
        int to;
        int type;
        String objectName;
        String content;
        long time;
    }

    static final class Session {
        int peer;
        int unread;
        String lastMsg = "";
        long updateTime;
        boolean deleted;
    }

    static final class Draft {
        int id;
        int uid;
        String json = "";
        long createTime;
        long modifyTime;
        int topicId;
        int duration;
        byte[] thumbnail;
    }

    static final class Banner {
        int id;
        int type;
        String bannerUrl;
        String collectionName = "";
        int uid;
        int workId;
        int topicId;
        String webUrl = "";
    }

    final Map<Integer, User> users = new TreeMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<Integer, Work> works = new TreeMap<>();
    final Map<Integer, Feed> feeds = new TreeMap<>();
    final Map<Integer, Topic> topics = new TreeMap<>();
    final List<Coll> colls = new ArrayList<>();
    final List<Note> notes = new ArrayList<>();
    final List<ChatMsg> chats = new ArrayList<>();
    final Map<Integer, Map<Integer, Session>> sessions = new HashMap<>();
    final Map<Integer, Draft> drafts = new TreeMap<>();
    final List<Banner> banners = new ArrayList<>();
    final Map<Integer, String> topicGroups = new LinkedHashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    /** Shop orders by id: {uid, work id, 0}; none is ever paid (the payment client answers unpaid). */
    final Map<String, int[]> orders = new LinkedHashMap<>();
    /** Uploaded pictures by path (draft thumbnails, chat pictures). */
    final Map<String, byte[]> files = new HashMap<>();
    /** The latest release the update check offers (null: none newer). */
    Map<String, Object> release;
    byte[] releaseApk = new byte[0];

    private int nextId = 1;
    private long lastTime;
    private final SecureRandom random = new SecureRandom();

    Store() {
        topicGroups.put(1, "Hot topics");
        topicGroups.put(3, "All topics");
        Banner b = new Banner();
        b.id = id();
        b.type = 3;
        b.bannerUrl = "/img/banner/" + b.id + ".png";
        b.webUrl = "/web/welcome";
        banners.add(b);
    }

    int id() {
        return nextId++;
    }

    /** Seconds; strictly increasing so that timestamp cursors never skip an entry. */
    long now() {
        long t = System.currentTimeMillis() / 1000;
        lastTime = Math.max(t, lastTime + 1);
        return lastTime;
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String newToken(int uid) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, uid);
        return token;
    }

    Integer uidOfToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Integer uid = tokens.get(token);
        return uid != null && users.containsKey(uid) ? uid : null;
    }

    static BackendServer.ApiFail fail(String message) {
        return new BackendServer.ApiFail(-1, message);
    }

    User user(int uid) {
        User u = users.get(uid);
        if (u == null) {
            throw fail("no such user: " + uid);
        }
        return u;
    }

    Work work(int id) {
        Work w = works.get(id);
        if (w == null) {
            throw fail("no such work: " + id);
        }
        return w;
    }

    Feed feed(int id) {
        Feed f = feeds.get(id);
        if (f == null) {
            throw fail("no such feed: " + id);
        }
        return f;
    }

    Topic topic(int id) {
        Topic t = topics.get(id);
        if (t == null) {
            throw fail("no such topic: " + id);
        }
        return t;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User byNickname(String nickname) {
        for (User u : users.values()) {
            if (nickname != null && nickname.equals(u.nickname)) {
                return u;
            }
        }
        return null;
    }

    User newUser() {
        User u = new User();
        u.uid = id();
        u.headpic = "/img/avatar/" + u.uid + ".png";
        u.createTime = now();
        for (String k : new String[]{"praiseandcomment", "rework", "follow", "subscrieandfavorite", "forward"}) {
            u.push.put(k, "on");
        }
        users.put(u.uid, u);
        return u;
    }

    /** Checks and consumes a validation code issued for phone. */
    void useCode(String phone, String code) {
        String issued = codes.get(phone);
        if (issued == null || !issued.equals(code)) {
            throw fail("wrong validation code");
        }
        codes.remove(phone);
    }

    List<Integer> fans(int uid) {
        List<Integer> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.follows.contains(uid)) {
                list.add(u.uid);
            }
        }
        return list;
    }

    /** Whether viewer may see w: public works, or the owner's own. */
    static boolean visible(Work w, Integer viewer) {
        return w.hide == 0 || (viewer != null && viewer == w.uid);
    }

    List<Work> worksOf(int uid, Integer viewer) {
        List<Work> list = new ArrayList<>();
        for (Work w : works.values()) {
            if (w.uid == uid && visible(w, viewer)) {
                list.add(0, w);
            }
        }
        return list;
    }

    List<Work> topicWorks(int topicId) {
        List<Work> list = new ArrayList<>();
        for (Work w : works.values()) {
            if (w.topicId == topicId && w.hide == 0) {
                list.add(0, w);
            }
        }
        return list;
    }

    Coll coll(int uid, String name) {
        for (Coll c : colls) {
            if (c.uid == uid && c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    List<Coll> collsOf(int uid) {
        List<Coll> list = new ArrayList<>();
        for (Coll c : colls) {
            if (c.uid == uid) {
                list.add(c);
            }
        }
        return list;
    }

    List<String> collNamesOf(Work w) {
        List<String> list = new ArrayList<>();
        for (Coll c : colls) {
            if (c.uid == w.uid && c.workIds.contains(w.id)) {
                list.add(c.name);
            }
        }
        return list;
    }

    boolean blocked(int owner, Integer other) {
        User u = users.get(owner);
        return u != null && other != null && u.blacklist.containsKey(other);
    }

    void note(int toUid, int fromUid, int type, int actionType, int generalId, int workId, String text) {
        if (toUid == fromUid || !users.containsKey(toUid) || blocked(toUid, fromUid)) {
            return;
        }
        Note n = new Note();
        n.id = id();
        n.toUid = toUid;
        n.fromUid = fromUid;
        n.type = type;
        n.actionType = actionType;
        n.generalId = generalId;
        n.workId = workId;
        n.text = text == null ? "" : text;
        n.time = now();
        notes.add(n);
        users.get(toUid).unread[type]++;
    }

    Feed addFeed(int uid, int type, String text, int workId, int topicId, int fromFeedId) {
        Feed f = new Feed();
        f.id = id();
        f.uid = uid;
        f.type = type;
        f.text = text == null ? "" : text;
        f.workId = workId;
        f.topicId = topicId;
        f.fromFeedId = fromFeedId;
        f.time = now();
        feeds.put(f.id, f);
        return f;
    }

    /** Deletes a work and what hangs on it (its feeds and reposts, favourites, collection slots). */
    void deleteWork(Work w) {
        works.remove(w.id);
        feeds.values().removeIf(f -> f.workId == w.id);
        for (User u : users.values()) {
            u.favorites.remove(Integer.valueOf(w.id));
        }
        for (Coll c : colls) {
            c.workIds.remove(Integer.valueOf(w.id));
            if (c.coverWorkId == w.id) {
                c.coverWorkId = 0;
            }
        }
    }

    static <T> List<T> page(List<T> list, int from, int count) {
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + count)));
    }

    static <T> List<T> filter(Collection<T> all, Predicate<T> p) {
        List<T> list = new ArrayList<>();
        for (T t : all) {
            if (p.test(t)) {
                list.add(t);
            }
        }
        return list;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> result(Object result) {
        return obj("result", result);
    }

    // ---- JSON shapes (keys as the app's models name them) ----

    int praiseCount(int uid) {
        int n = 0;
        for (Work w : works.values()) {
            if (w.uid == uid) {
                n += w.praises.size();
            }
        }
        return n;
    }

    /**
     * A user, with every key the app's user models read (profile.UserModel, UserSummary,
     * blacklist.User, comment.CommentUser ...); viewer decides isfollow/isfans.
     */
    Map<String, Object> userJson(User u, Integer viewer) {
        Map<String, Object> m = obj("uid", u.uid, "nickname", u.nickname, "headpic", u.headpic,
                "role_type", u.roleType, "roletype", u.roleType,
                "profiledescription", u.description, "province", u.province, "city", u.city,
                "sex", u.sex, "createtime", u.createTime);
        m.put("praisenum", praiseCount(u.uid));
        m.put("follownum", u.follows.size());
        m.put("fansnum", fans(u.uid).size());
        m.put("worknum", worksOf(u.uid, viewer).size());
        m.put("collectionnum", collsOf(u.uid).size());
        m.put("favoritenum", u.favorites.size());
        m.put("feednum", filter(feeds.values(), f -> f.uid == u.uid).size());
        m.put("topicnum", filter(topics.values(), t -> t.uid == u.uid).size());
        m.put("ordernum", filter(orders.values(), o -> o[0] == u.uid).size());
        m.put("balance", "0.00");
        User v = viewer == null ? null : users.get(viewer);
        m.put("isfollow", v != null && v.follows.contains(u.uid) ? 1 : 0);
        m.put("isfans", v != null && u.follows.contains(v.uid) ? 1 : 0);
        return m;
    }

    Map<String, Object> userJson(int uid, Integer viewer) {
        User u = users.get(uid);
        if (u == null) {
            return obj("uid", uid, "nickname", "", "headpic", "/img/avatar/" + uid + ".png");
        }
        return userJson(u, viewer);
    }

    static String pngOf(Work w) {
        return "/img/work/" + w.id + ".png";
    }

    static String jsonOf(Work w) {
        return "/json/work/" + w.id + ".json";
    }

    /** A topic in brief (topic2.TopicItem without its works), as a work's "topic". */
    Map<String, Object> topicBrief(Topic t, Integer viewer) {
        Work cover = works.get(t.workId);
        return obj("topicid", t.id, "topictitle", t.title, "workid", t.workId,
                "pngurl", cover == null ? "" : pngOf(cover),
                "topicworkcount", topicWorks(t.id).size(), "timestamp", t.time,
                "user", userJson(t.uid, viewer));
    }

    /** topic2.TopicItem: the brief plus a few of its works (topic2.WorkBrief). */
    Map<String, Object> topicItem(Topic t, Integer viewer) {
        Map<String, Object> m = topicBrief(t, viewer);
        List<Object> list = new ArrayList<>();
        for (Work w : page(topicWorks(t.id), 0, 4)) {
            list.add(workBrief(w));
        }
        m.put("works", list);
        return m;
    }

    Map<String, Object> workBrief(Work w) {
        return obj("workid", w.id, "pngurl", pngOf(w), "hide", w.hide);
    }

    /**
     * A work, with every key the app's work models read (workdetail.WorkDetail, topic2.WorkInfo,
     * work2.WorkSummary/WorkBrief, profile.WorkModel, work.Work, work3.Work, follow.WorkModel).
     */
    Map<String, Object> workJson(Work w, Integer viewer, String base) {
        Map<String, Object> user = userJson(w.uid, viewer);
        Map<String, Object> m = obj("workid", w.id, "work_id", w.id, "pngurl", pngOf(w),
                "workjsonurl", jsonOf(w), "jsonurl", jsonOf(w),
                "workdescription", w.description, "descriptions", w.description,
                "praisenum", w.praises.size(), "ispraise", viewer != null && w.praises.contains(viewer) ? 1 : 0,
                "commentnum", w.comments.size(), "forwardnum", w.forwardNum,
                "createtime", w.createTime, "uploadtime", w.createTime,
                "collections", collNamesOf(w), "hide", w.hide, "diy", w.diy,
                "diyurl", w.diy == 1 ? base + "api/teegether/design?workid=" + w.id : "",
                "fromworkid", w.fromWorkId, "rework", w.fromWorkId > 0 ? 1 : 0,
                "istopicbg", isTopicCover(w) ? 1 : 0,
                "lat", w.lat, "lng", w.lng,
                "uid", w.uid, "nickname", user.get("nickname"), "user", user, "createby", user);
        long last = 0;
        for (long t : w.praiseTimes.values()) {
            last = Math.max(last, t);
        }
        m.put("lastpraise", last);
        Topic t = topics.get(w.topicId);
        if (t != null) {
            m.put("topic", topicBrief(t, viewer));
        }
        return m;
    }

    boolean isTopicCover(Work w) {
        for (Topic t : topics.values()) {
            if (t.workId == w.id) {
                return true;
            }
        }
        return false;
    }

    /** topic2.TopicInfo: the head of a topic page. */
    Map<String, Object> topicInfo(Topic t, Integer viewer, String base) {
        Work cover = works.get(t.workId);
        User owner = users.get(t.uid);
        Feed f = feeds.get(t.feedId);
        int n = topicWorks(t.id).size();
        return obj("topicid", t.id, "feedid", t.feedId, "topictitle", t.title, "text", t.text,
                "uid", t.uid, "nickname", owner == null ? "" : owner.nickname,
                "topicbanner", cover == null ? "" : pngOf(cover),
                "url", base + "share/topic/" + t.id,
                "pngurl", cover == null ? "" : pngOf(cover), "jsonurl", cover == null ? "" : jsonOf(cover),
                "workid", t.workId, "commentcount", f == null ? 0 : f.comments.size(),
                "topicworkcount", n, "descriptionup", t.title, "descriptiondown", t.text,
                "allowparticipate", 1);
    }

    /** follow.feed.TopicFeed: the "action" of a feed (its work, or its topic with works). */
    Map<String, Object> action(Feed f, Integer viewer) {
        Work w = works.get(f.workId);
        Topic t = topics.get(f.topicId);
        Map<String, Object> m = obj("uid", f.uid, "nickname", users.containsKey(f.uid) ? users.get(f.uid).nickname : "");
        if (w != null) {
            m.put("workid", w.id);
            m.put("pngurl", pngOf(w));
            m.put("workdescription", w.description);
            m.put("hide", w.hide);
        }
        if (t != null) {
            m.put("topicid", t.id);
            m.put("topictitle", t.title);
            m.put("text", t.text);
            List<Work> tw = topicWorks(t.id);
            m.put("topicworkcount", tw.size());
            List<Object> list = new ArrayList<>();
            for (Work x : page(tw, 0, 4)) {
                list.add(workBrief(x));
            }
            m.put("topicworks", list);
            if (w == null) {
                Work cover = works.get(t.workId);
                m.put("workid", t.workId);
                m.put("pngurl", cover == null ? "" : pngOf(cover));
            }
        }
        return m;
    }

    Map<String, Object> feedComment(Comment c, Integer viewer) {
        return obj("cid", c.id, "user", userJson(c.uid, viewer), "content", c.text, "timestamp", c.time);
    }

    /** follow.feed.FeedItem with its first five comments; a repost carries the original as subfeed. */
    Map<String, Object> feedJson(Feed f, Integer viewer) {
        Work w = works.get(f.workId);
        Map<String, Object> m = obj("type", f.type, "feedid", f.id, "feedid_from", f.fromFeedId,
                "user", userJson(f.uid, viewer), "praisecount", f.praises.size(),
                "ispraise", viewer != null && f.praises.contains(viewer) ? 1 : 0,
                "commentcount", f.comments.size(), "forwardcount", f.forwardCount,
                "text", f.text, "timestamp", f.time, "hide", w != null ? w.hide : 0);
        List<Object> cs = new ArrayList<>();
        for (Comment c : page(f.comments, 0, 5)) {
            cs.add(feedComment(c, viewer));
        }
        m.put("comments", cs);
        Feed from = feeds.get(f.fromFeedId);
        if (from != null) {
            Map<String, Object> sub = obj("feedid", from.id, "user", userJson(from.uid, viewer),
                    "text", from.text, "action", action(from, viewer));
            Topic t = topics.get(from.topicId);
            if (t != null) {
                sub.put("topic", action(from, viewer));
                sub.put("description", t.text);
                sub.put("topicinfo", topicInfo(t, viewer, ""));
            }
            m.put("subfeed", sub);
            m.put("action", action(from, viewer));
        } else {
            m.put("action", action(f, viewer));
        }
        return m;
    }

    boolean feedVisible(Feed f, Integer viewer) {
        Work w = works.get(f.workId);
        if (w != null && !visible(w, viewer)) {
            return false;
        }
        return !blocked(f.uid, viewer);
    }
}
