// Backend stand-in, feed and explore: api/feed/* (follow feed, like, comment, detail, repost,
// delete), api/user/feed, api/explore/* (square work lists, top and recommended users, search,
// fans/follows search, report) and api/geolocation/* (nearby users).
package backend;

import backend.Store.Comment;
import backend.Store.Feed;
import backend.Store.Topic;
import backend.Store.User;
import backend.Store.Work;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;
import static backend.Store.result;

final class FeedEndpoints {

    private FeedEndpoints() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("api/feed/getfeed", r -> {
            User me = st.user(r.login());
            return result(feedPage(st, r, f -> f.uid == me.uid || me.follows.contains(f.uid)));
        });
        s.route("api/user/feed", r -> {
            int uid = st.user(r.i("uid", 0)).uid;
            return result(feedPage(st, r, f -> f.uid == uid));
        });
        s.route("api/feed/feeddetail", r -> {
            Feed f = st.feed(r.i("feedid", 0));
            if (!st.feedVisible(f, r.uid)) {
                throw Store.fail("this entry is private");
            }
            return result(st.feedJson(f, r.uid));
        });
        s.route("api/feed/praisefeed", r -> {
            int me = r.login();
            Feed f = st.feed(r.i("feedid", 0));
            if (f.praises.add(me)) {
                noteFeed(st, f, me, 1, "liked your post");
            }
            return obj();
        });
        s.route("api/feed/unpraisefeed", r -> {
            st.feed(r.i("feedid", 0)).praises.remove(r.login());
            return obj();
        });
        s.route("api/feed/comment", r -> {
            int me = r.login();
            Feed f = st.feed(r.i("feedid", 0));
            comment(st, f, me, r.s("content", ""));
            return obj();
        });
        s.route("api/feed/commentlist", r -> {
            Feed f = st.feed(r.i("feedid", 0));
            List<Object> list = new ArrayList<>();
            for (Comment c : Store.page(f.comments, r.from(), r.count("requestcount"))) {
                list.add(st.feedComment(c, r.uid));
            }
            return result(list);
        });
        s.route("api/feed/deletecomment", r -> {
            int me = r.login();
            int cid = r.i("cid", 0);
            for (Feed f : st.feeds.values()) {
                if (f.comments.removeIf(c -> c.id == cid && (c.uid == me || f.uid == me))) {
                    return obj();
                }
            }
            throw Store.fail("no such comment of yours");
        });
        s.route("api/feed/deletefeed", r -> {
            int me = r.login();
            Feed f = st.feed(r.i("feedid", 0));
            if (f.uid != me) {
                throw Store.fail("not your post");
            }
            st.feeds.values().removeIf(x -> x.id == f.id || x.fromFeedId == f.id);
            return obj();
        });
        s.route("api/feed/forward", r -> {
            int me = r.login();
            Feed from = st.feeds.get(r.i("feedid", 0));
            if (from == null) {
                Work w = st.work(r.i("workid", 0));
                from = st.feed(w.feedId);
            }
            Feed root = from.fromFeedId > 0 && st.feeds.containsKey(from.fromFeedId) ? st.feeds.get(from.fromFeedId) : from;
            if (st.blocked(root.uid, me)) {
                throw Store.fail("this user has blocked you");
            }
            boolean topic = root.type == 2;
            Feed f = st.addFeed(me, topic ? 4 : 3, r.s("text", ""), root.workId, root.topicId, root.id);
            root.forwardCount++;
            Work w = st.works.get(root.workId);
            if (w != null && !topic) {
                w.forwardNum++;
            }
            st.note(root.uid, me, 3, 2, f.id, root.workId, f.text);
            if (r.i("alsocomment", 0) == 1 && !f.text.trim().isEmpty()) {
                comment(st, root, me, f.text);
            }
            return obj();
        });

        s.route("api/explore/worklist1", r -> {
            int n = r.count("requestcount");
            List<Work> list;
            if (r.i("type", 0) == 1) {
                int page = r.i("page", 1);
                // Pages count from 1 (PagedPresenter2); the square asks for page 0 as its first.
                list = Store.page(WorkEndpoints.hot(st, r.uid), Math.max(0, page - 1) * n, n);
            } else {
                int last = r.i("last", 0);
                List<Work> all = Store.filter(st.works.values(),
                        w -> w.hide == 0 && !st.blocked(w.uid, r.uid) && (last <= 0 || w.id < last));
                all.sort(Comparator.comparingInt((Work w) -> -w.id));
                list = Store.page(all, 0, n);
            }
            return result(WorkEndpoints.jsons(st, list, r));
        });
        s.route("api/explore/user", r -> {
            List<User> list = Store.filter(st.users.values(), u -> !Integer.valueOf(u.uid).equals(r.uid));
            list.sort(Comparator.comparingInt((User u) -> -st.fans(u.uid).size())
                    .thenComparingInt(u -> -st.praiseCount(u.uid)));
            // The square asks with requestcount=0 for its top three.
            int n = r.i("requestcount", 0) > 0 ? r.count("requestcount") : (r.i("simple", 0) == 0 ? 3 : 20);
            return result(profiles(st, Store.page(list, r.from(), n), r, null));
        });
        s.route("api/explore/recommandfollow", r -> {
            User me = r.uid == null ? null : st.users.get(r.uid);
            List<User> list = Store.filter(st.users.values(), u -> me == null || (u != me && !me.follows.contains(u.uid)));
            list.sort(Comparator.comparingInt((User u) -> -st.fans(u.uid).size()));
            List<Object> out = new ArrayList<>();
            for (User u : Store.page(list, 0, 20)) {
                out.add(st.userJson(u, r.uid));
            }
            return result(out);
        });
        s.route("api/explore/searchfans", r -> {
            User u = st.user(r.i("uid", 0));
            return result(users(st, r, st.fans(u.uid)));
        });
        s.route("api/explore/searchfollow", r -> {
            User u = st.user(r.i("uid", 0));
            return result(users(st, r, new ArrayList<>(u.follows)));
        });
        s.route("api/explore/search1", r -> {
            String key = r.s("s", "").trim().toLowerCase();
            int type = r.i("type", 0);
            List<Object> groups = new ArrayList<>();
            for (int t = 1; t <= 4; t++) {
                if (type != 0 && type != t) {
                    continue;
                }
                List<Map<String, Object>> items = search(st, r, t, key);
                items = type == 0 ? Store.page(items, 0, 3) : Store.page(items, r.from(), r.count("requestcount"));
                if (type != 0 || !items.isEmpty()) {
                    groups.add(obj("type", t, "items", items));
                }
            }
            return result(groups);
        });
        s.route("api/explore/report", r -> {
            st.reports.add(obj("uid", r.uid, "workid", r.i("workid", 0), "feedid", r.i("feedid", 0),
                    "topicid", r.i("topicid", 0), "content", r.s("content", "")));
            return obj("message", "reported, thank you");
        });

        s.route("api/geolocation/updatelocation", r -> {
            User me = st.user(r.login());
            me.lat = r.d("lat", 0);
            me.lng = r.d("lng", 0);
            me.locationTime = st.now();
            return obj();
        });
        s.route("api/geolocation/deletelocation", r -> {
            User me = st.user(r.login());
            me.lat = null;
            me.lng = null;
            return obj();
        });
        s.route("api/geolocation/nearby", r -> {
            User me = st.user(r.login());
            if (me.lat == null) {
                throw Store.fail("your location is not known yet");
            }
            int gender = r.i("gender", 0);
            List<User> list = Store.filter(st.users.values(), u -> u != me && u.lat != null
                    && (gender == 0 || u.sex == gender) && !st.blocked(u.uid, me.uid));
            list.sort(Comparator.comparingDouble(u -> distance(me, u)));
            int n = r.i("simple", 0) == 1 ? 4 : r.count("requestcount");
            return result(profiles(st, Store.page(list, r.from(), n), r, me));
        });
    }

    static void comment(Store st, Feed f, int me, String text) {
        if (text == null || text.trim().isEmpty()) {
            throw Store.fail("comment empty");
        }
        if (st.blocked(f.uid, me)) {
            throw Store.fail("this user has blocked you");
        }
        Comment c = new Comment();
        c.id = st.id();
        c.uid = me;
        c.text = text;
        c.time = st.now();
        f.comments.add(0, c);
        noteFeed(st, f, me, 2, text);
    }

    /** A note about a feed; one about a published work's feed (type 1) names the work, as the app opens it. */
    private static void noteFeed(Store st, Feed f, int me, int type, String text) {
        boolean work = f.type == 1;
        st.note(f.uid, me, type, work ? 1 : 2, work ? f.workId : f.id, f.workId, text);
    }

    /** Feeds matching p, newest first, older than "timestamp" when it is set. */
    private static List<Object> feedPage(Store st, BackendServer.Req r, java.util.function.Predicate<Feed> p) {
        long before = r.l("timestamp", 0);
        List<Feed> list = Store.filter(st.feeds.values(),
                f -> p.test(f) && st.feedVisible(f, r.uid) && (before <= 0 || f.time < before));
        list.sort(Comparator.comparingLong((Feed f) -> -f.time));
        List<Object> out = new ArrayList<>();
        for (Feed f : Store.page(list, 0, r.count("requestcount"))) {
            out.add(st.feedJson(f, r.uid));
        }
        return out;
    }

    /** profile.UserSummary rows of the given uids whose nickname holds "keyword". */
    private static List<Object> users(Store st, BackendServer.Req r, List<Integer> uids) {
        String key = r.s("keyword", "");
        List<Object> list = new ArrayList<>();
        for (int uid : uids) {
            User u = st.users.get(uid);
            if (u != null && u.nickname.contains(key)) {
                list.add(0, st.userJson(u, r.uid));
            }
        }
        return Store.page(list, r.from(), r.count("requestcount"));
    }

    /** work2.UserProfile rows: the user, a few public works, distance from "from" in metres. */
    private static List<Object> profiles(Store st, List<User> users, BackendServer.Req r, User from) {
        List<Object> list = new ArrayList<>();
        for (User u : users) {
            Map<String, Object> m = obj("user", st.userJson(u, r.uid),
                    "works", WorkEndpoints.jsons(st, Store.page(st.worksOf(u.uid, null), 0, 3), r),
                    "mobile", u.phone);
            m.put("distance", from == null ? 0 : (int) Math.round(distance(from, u)));
            list.add(m);
        }
        return list;
    }

    static double distance(User a, User b) {
        double r = 6371000;
        double la1 = Math.toRadians(a.lat);
        double la2 = Math.toRadians(b.lat);
        double dla = la2 - la1;
        double dlo = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Search rows of one kind (1 users, 2 works, 3 collections, 4 topics) matching key. */
    private static List<Map<String, Object>> search(Store st, BackendServer.Req r, int type, String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (type == 1) {
            for (User u : st.users.values()) {
                if (u.nickname.toLowerCase().contains(key) && !st.blocked(u.uid, r.uid)) {
                    list.add(st.userJson(u, r.uid));
                }
            }
        } else if (type == 2) {
            for (Work w : WorkEndpoints.hot(st, r.uid)) {
                if (w.description.toLowerCase().contains(key)) {
                    list.add(st.workJson(w, r.uid, r.base));
                }
            }
        } else if (type == 3) {
            for (Store.Coll c : st.colls) {
                if (c.name.toLowerCase().contains(key)) {
                    Map<String, Object> m = CollectionTopicEndpoints.collJson(st, c);
                    m.putAll(obj("uid", c.uid, "nickname", st.user(c.uid).nickname));
                    list.add(m);
                }
            }
        } else {
            for (Topic t : st.topics.values()) {
                if (t.title.toLowerCase().contains(key) || t.text.toLowerCase().contains(key)) {
                    Map<String, Object> m = st.topicItem(t, r.uid);
                    m.put("nickname", st.user(t.uid).nickname);
                    list.add(0, m);
                }
            }
        }
        return list;
    }
}
