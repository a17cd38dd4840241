// Backend stand-in, collections and topics: api/collection/*, api/v2/collection/*,
// api/work/getprivatecollection2, api/topic/*, api/user/topic, api/explore/banner and the topic
// groups (api/explore/topicgroup, topicgroup1). A collection belongs to one user and is named;
// a topic has a cover work or none, a feed entry (type 2) for its discussion, and the works that
// join it.
package backend;

import backend.Store.Banner;
import backend.Store.Coll;
import backend.Store.Feed;
import backend.Store.Topic;
import backend.Store.User;
import backend.Store.Work;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;
import static backend.Store.result;

final class CollectionTopicEndpoints {

    private CollectionTopicEndpoints() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("api/collection/getcollectionlist", r -> {
            int uid = st.user(r.i("uid", 0)).uid;
            List<Object> list = new ArrayList<>();
            for (Coll c : st.collsOf(uid)) {
                list.add(collJson(st, c));
            }
            return result(Store.page(list, r.from(), r.count("workscount")));
        });
        s.route("api/collection/getcollectioninfo2", r -> {
            Coll c = existing(st, r.i("uid", 0), r.s("collectionname", ""));
            User owner = st.user(c.uid);
            Work cover = cover(st, c);
            Map<String, Object> extra = obj("fromuid", owner.uid, "fromnickname", owner.nickname,
                    "fromworkid", cover == null ? 0 : cover.id, "rework", 0,
                    "jsonurl", cover == null ? "" : Store.jsonOf(cover),
                    "pngurl", cover == null ? "" : Store.pngOf(cover));
            return result(obj("headpic", owner.headpic, "role_type", owner.roleType,
                    "descriptionup", c.name,
                    "descriptiondown", owner.nickname + " - " + visibleWorks(st, c, r.uid).size() + " works",
                    "extra", extra, "text", "", "banner_url", "", "url", ""));
        });
        s.route("api/work/getprivatecollection2", r -> {
            Coll c = existing(st, r.i("uid", 0), r.s("collectionname", ""));
            List<Work> list = visibleWorks(st, c, r.uid);
            if (r.i("orderby", 0) == 1) {
                list.sort(Comparator.comparingInt((Work w) -> -w.praises.size()));
            }
            return result(WorkEndpoints.jsons(st, Store.page(list, r.from(), r.count("requestcount")), r));
        });
        s.route("api/collection/getworkidfromcollection", r -> {
            Coll c = existing(st, r.login(), r.s("collectionname", ""));
            return result(new ArrayList<>(c.workIds));
        });
        s.route("api/collection/collectionhints", r -> {
            String name = r.s("name", "");
            List<String> names = new ArrayList<>();
            if (r.uid != null) {
                for (Coll c : st.collsOf(r.uid)) {
                    if (c.name.contains(name)) {
                        names.add(c.name);
                    }
                }
            }
            for (Coll c : st.colls) {
                if (c.name.contains(name) && !names.contains(c.name)) {
                    names.add(c.name);
                }
            }
            return result(names);
        });
        s.route("api/v2/collection/createcollection", r -> {
            int me = r.login();
            String name = r.s("collectionname", "").trim();
            if (name.isEmpty()) {
                throw Store.fail("collection name empty");
            }
            if (st.coll(me, name) != null) {
                throw Store.fail("you already have a collection of that name");
            }
            Coll c = collFor(st, me, name);
            setWorks(st, c, r.json("workids"));
            return result(collJson(st, c));
        });
        s.route("api/collection/updatecollection", r -> {
            Coll c = existing(st, r.login(), r.s("collectionname", ""));
            setWorks(st, c, r.json("workids"));
            return obj();
        });
        s.route("api/collection/changeowncollectioncover", r -> {
            Coll c = existing(st, r.login(), r.s("collectionname", ""));
            int workId = r.i("workid", 0);
            if (!c.workIds.contains(workId)) {
                throw Store.fail("that work is not in the collection");
            }
            c.coverWorkId = workId;
            return obj();
        });
        s.route("api/v2/collection/delectcollection", r -> {
            Coll c = existing(st, r.login(), r.s("collectionname", ""));
            st.colls.remove(c);
            return obj();
        });
        s.route("api/collection/reportcollection", r -> {
            st.reports.add(obj("uid", r.uid, "collectionname", r.s("collectionname", ""),
                    "ofuid", r.i("ofuid", 0), "content", r.s("content", "")));
            return obj("message", "reported, thank you");
        });

        s.route("api/topic/createtopic", r -> {
            int me = r.login();
            String title = r.s("topictitle", "").trim();
            if (title.isEmpty()) {
                throw Store.fail("topic title empty");
            }
            // The cover is optional: workid 0 makes a topic without one.
            int workId = r.i("workid", 0);
            if (workId != 0 && st.work(workId).uid != me) {
                throw Store.fail("not your work");
            }
            Topic t = new Topic();
            t.id = st.id();
            t.uid = me;
            t.title = title;
            t.text = r.s("text", "");
            t.workId = workId;
            t.time = st.now();
            st.topics.put(t.id, t);
            Feed f = st.addFeed(me, 2, t.text, 0, t.id, 0);
            t.feedId = f.id;
            return result(obj("topicid", t.id, "feedid", f.id));
        });
        s.route("api/topic/edittopic", r -> {
            Topic t = ownTopic(st, r);
            String title = r.s("topictitle", "").trim();
            if (!title.isEmpty()) {
                t.title = title;
            }
            t.text = r.s("text", t.text);
            Feed f = st.feeds.get(t.feedId);
            if (f != null) {
                f.text = t.text;
            }
            return result(1);
        });
        s.route("api/topic/deletetopic", r -> {
            Topic t = ownTopic(st, r);
            st.topics.remove(t.id);
            st.feeds.values().removeIf(f -> f.topicId == t.id && (f.type == 2 || f.type == 4));
            for (Work w : st.works.values()) {
                if (w.topicId == t.id) {
                    w.topicId = 0;
                }
            }
            return obj("message", "topic deleted");
        });
        s.route("api/topic/topic", r -> {
            Topic t = st.topic(r.i("topicId", r.i("topicid", 0)));
            List<Work> list = st.topicWorks(t.id);
            if (r.i("orderby", 0) == 0) {
                list.sort(Comparator.comparingInt((Work w) -> -w.praises.size()).thenComparingInt(w -> -w.id));
            }
            return result(obj("topicinfo", st.topicInfo(t, r.uid, r.base),
                    "worklist", WorkEndpoints.jsons(st, Store.page(list, r.from(), r.count("requestcount")), r)));
        });
        s.route("api/user/topic", r -> {
            int uid = st.user(r.i("uid", 0)).uid;
            int last = r.i("lasttopicid", 0);
            List<Topic> list = Store.filter(st.topics.values(), t -> t.uid == uid && (last <= 0 || t.id < last));
            list.sort(Comparator.comparingInt((Topic t) -> -t.id));
            List<Object> out = new ArrayList<>();
            for (Topic t : Store.page(list, 0, r.count("requestcount"))) {
                out.add(st.topicItem(t, r.uid));
            }
            return result(out);
        });

        s.route("api/explore/banner", r -> {
            List<Object> list = new ArrayList<>();
            for (Banner b : st.banners) {
                list.add(obj("bannerid", b.id, "banner_url", b.bannerUrl, "type", b.type,
                        "collection_name", b.collectionName, "uid", b.uid, "work_id", b.workId,
                        "topicid", b.topicId,
                        "weburl", b.webUrl.startsWith("/") ? r.base + b.webUrl.substring(1) : b.webUrl));
            }
            return result(list);
        });
        BackendServer.Handler groups = r -> {
            List<Object> list = new ArrayList<>();
            if (r.has("group")) {
                int g = r.i("group", 3);
                list.add(group(st, r, g, r.from(), r.count("requestcount")));
            } else {
                for (int g : st.topicGroups.keySet()) {
                    list.add(group(st, r, g, 0, g == 3 ? 10 : 6));
                }
            }
            return result(list);
        };
        s.route("api/explore/topicgroup1", groups);
        s.route("api/explore/topicgroup", groups);
    }

    /** collection.TopicGroup: 1 topics by work count, 2 newest, 3 all (oldest first). */
    private static Map<String, Object> group(Store st, BackendServer.Req r, int g, int from, int n) {
        List<Topic> list = new ArrayList<>(st.topics.values());
        if (g == 1) {
            list.sort(Comparator.comparingInt((Topic t) -> -st.topicWorks(t.id).size()).thenComparingInt(t -> -t.id));
        } else if (g == 2) {
            list.sort(Comparator.comparingInt((Topic t) -> -t.id));
        }
        List<Object> items = new ArrayList<>();
        for (Topic t : Store.page(list, from, n)) {
            items.add(st.topicItem(t, r.uid));
        }
        return obj("group", g, "groupname", st.topicGroups.getOrDefault(g, "Topics"), "topiclist", items);
    }

    private static Topic ownTopic(Store st, BackendServer.Req r) {
        int me = r.login();
        Topic t = st.topic(r.i("topicid", 0));
        if (t.uid != me) {
            throw Store.fail("not your topic");
        }
        return t;
    }

    static Coll collFor(Store st, int uid, String name) {
        Coll c = st.coll(uid, name);
        if (c == null) {
            c = new Coll();
            c.uid = uid;
            c.name = name;
            c.time = st.now();
            st.colls.add(c);
        }
        return c;
    }

    private static Coll existing(Store st, int uid, String name) {
        Coll c = st.coll(uid, name);
        if (c == null) {
            throw Store.fail("no such collection: " + name);
        }
        return c;
    }

    /** Replaces the works of c with the caller's works listed in ids. */
    private static void setWorks(Store st, Coll c, JsonElement ids) {
        c.workIds.clear();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : (JsonArray) ids) {
                Work w = st.works.get(e.getAsInt());
                if (w != null && w.uid == c.uid && !c.workIds.contains(w.id)) {
                    c.workIds.add(w.id);
                }
            }
        }
        if (!c.workIds.contains(c.coverWorkId)) {
            c.coverWorkId = 0;
        }
    }

    private static List<Work> visibleWorks(Store st, Coll c, Integer viewer) {
        List<Work> list = new ArrayList<>();
        for (int id : c.workIds) {
            Work w = st.works.get(id);
            if (w != null && Store.visible(w, viewer)) {
                list.add(0, w);
            }
        }
        return list;
    }

    private static Work cover(Store st, Coll c) {
        Work w = st.works.get(c.coverWorkId);
        if (w == null && !c.workIds.isEmpty()) {
            w = st.works.get(c.workIds.get(c.workIds.size() - 1));
        }
        return w;
    }

    /** profile.CollectionModel. */
    static Map<String, Object> collJson(Store st, Coll c) {
        Work cover = cover(st, c);
        return obj("collection_name", c.name, "collectioncover", cover == null ? "" : Store.pngOf(cover),
                "workcount", c.workIds.size(), "uid", c.uid);
    }
}
