// Backend stand-in, works: api/work/* (publish, edit, describe, delete, like, comment, favourite,
// lists by user, work info, drawing parameters - api/test/drawingparameter sets them -), api/share/*
// (share info, video record).
// A published work gets a feed entry (type 1, or 5 when it joins a topic).
package backend;

import backend.Store.Comment;
import backend.Store.Feed;
import backend.Store.Topic;
import backend.Store.User;
import backend.Store.Work;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Store.obj;
import static backend.Store.result;

final class WorkEndpoints {

    private WorkEndpoints() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("api/work/publish_work1", r -> {
            int me = r.login();
            Work w = new Work();
            w.id = st.id();
            w.uid = me;
            w.json = r.s("imgjsonstr", "");
            w.duration = r.i("creatingduration", 0);
            w.lat = r.s("lat");
            w.lng = r.s("lng");
            w.createTime = st.now();
            Topic t = r.i("topicid", 0) > 0 ? st.topic(r.i("topicid", 0)) : null;
            if (t != null) {
                w.topicId = t.id;
            }
            st.works.put(w.id, w);
            Feed f = st.addFeed(me, t != null ? 5 : 1, "", w.id, w.topicId, 0);
            w.feedId = f.id;
            if (t != null) {
                st.note(t.uid, me, 4, 1, w.id, w.id, "joined your topic " + t.title);
            }
            return result(st.workJson(w, me, r.base));
        });
        s.route("api/work/editwork", r -> {
            Work w = own(st, r);
            w.json = r.s("imgjsonstr", w.json);
            w.duration = r.i("creatingduration", w.duration);
            if (r.has("lat")) {
                w.lat = r.s("lat");
            }
            if (r.has("lng")) {
                w.lng = r.s("lng");
            }
            return result(st.workJson(w, w.uid, r.base));
        });
        s.route("api/work/edit_description1", r -> {
            Work w = own(st, r);
            w.description = r.s("description", "");
            w.hide = r.i("hide", 0);
            w.diy = r.i("diy", 0);
            Feed f = st.feeds.get(w.feedId);
            if (f != null) {
                f.text = w.description;
            }
            JsonElement e = r.json("collections");
            if (e != null && e.isJsonArray()) {
                List<String> names = new ArrayList<>();
                for (JsonElement n : (JsonArray) e) {
                    names.add(n.getAsString());
                }
                for (Store.Coll c : st.collsOf(w.uid)) {
                    if (!names.contains(c.name)) {
                        c.workIds.remove(Integer.valueOf(w.id));
                    }
                }
                for (String name : names) {
                    Store.Coll c = CollectionTopicEndpoints.collFor(st, w.uid, name);
                    if (!c.workIds.contains(w.id)) {
                        c.workIds.add(w.id);
                    }
                }
            }
            return obj();
        });
        s.route("api/work/delete_work", r -> {
            Work w = st.work(r.i("work_id", 0));
            if (w.uid != r.login()) {
                throw Store.fail("not your work");
            }
            st.deleteWork(w);
            return obj();
        });
        s.route("api/work/getworkinfo1", r -> {
            Work w = st.work(r.i("workid", 0));
            if (!Store.visible(w, r.uid)) {
                throw Store.fail("this work is private");
            }
            return result(st.workJson(w, r.uid, r.base));
        });
        s.route("api/work/getworklistbyuid1", r -> {
            List<Work> list = st.worksOf(r.i("uid", 0), r.uid);
            if (r.i("nottopic", 0) == 1) {
                list.removeIf(w -> w.topicId != 0);
            }
            return result(jsons(st, Store.page(list, r.from(), r.count("workscount")), r));
        });
        s.route("api/work/getfavoritlistbyuid", r -> {
            User u = st.user(r.i("uid", 0));
            List<Work> list = new ArrayList<>();
            for (int id : u.favorites) {
                Work w = st.works.get(id);
                if (w != null && Store.visible(w, r.uid)) {
                    list.add(0, w);
                }
            }
            return result(jsons(st, Store.page(list, r.from(), r.count("workscount")), r));
        });

        s.route("api/work/onlypraisework", r -> {
            int me = r.login();
            Work w = st.work(r.i("workid", 0));
            if (w.praises.add(me)) {
                w.praiseTimes.put(me, st.now());
                st.note(w.uid, me, 1, 1, w.id, w.id, "liked your work");
            }
            return obj();
        });
        s.route("api/work/unpraisework", r -> {
            int me = r.login();
            Work w = st.work(r.i("workid", 0));
            w.praises.remove(me);
            w.praiseTimes.remove(me);
            return obj();
        });
        s.route("api/work/praiselist", r -> {
            Work w = st.work(r.i("workid", 0));
            List<Object> list = new ArrayList<>();
            for (int uid : w.praises) {
                list.add(0, st.userJson(uid, r.uid));
            }
            return result(Store.page(list, r.from(), r.count("requestcount")));
        });
        s.route("api/work/commentwork", r -> {
            int me = r.login();
            Work w = st.work(r.i("workid", 0));
            if (st.blocked(w.uid, me)) {
                throw Store.fail("this user has blocked you");
            }
            String text = r.s("commentstr", "");
            if (text.trim().isEmpty()) {
                throw Store.fail("comment empty");
            }
            Comment c = new Comment();
            c.id = st.id();
            c.uid = me;
            c.text = text;
            c.time = st.now();
            w.comments.add(0, c);
            st.note(w.uid, me, 2, 1, w.id, w.id, text);
            return obj();
        });
        s.route("api/work/commentlist", r -> {
            Work w = st.work(r.i("workid", 0));
            List<Object> list = new ArrayList<>();
            for (Comment c : Store.page(w.comments, r.from(), r.count("requestcount"))) {
                list.add(obj("cid", c.id, "user", st.userJson(c.uid, r.uid), "commentstr", c.text,
                        "posttime", c.time, "replytouid", 0, "replytonickname", "",
                        "diyurl", w.diy == 1 ? r.base + "api/teegether/design?workid=" + w.id : ""));
            }
            return result(list);
        });
        s.route("api/work/deletecomment", r -> {
            int me = r.login();
            Work w = st.work(r.i("workid", 0));
            int cid = r.i("cid", 0);
            boolean removed = w.comments.removeIf(c -> c.id == cid && (c.uid == me || w.uid == me));
            if (!removed) {
                throw Store.fail("no such comment of yours");
            }
            return obj();
        });

        s.route("api/work/favoriteworks", r -> {
            User me = st.user(r.login());
            Work w = st.work(r.i("workid", 0));
            me.favorites.remove(Integer.valueOf(w.id));
            if (r.i("type", 0) == 1) {
                me.favorites.add(w.id);
            }
            return obj();
        });
        s.route("api/work/checkfavorite", r -> {
            User me = st.user(r.login());
            return result(me.favorites.contains(r.i("workid", 0)) ? 1 : 0);
        });

        // The drawing tools each account has unlocked (all of them unless api/test/drawingparameter
        // set otherwise for the caller).
        java.util.Map<Integer, Object> tools = new java.util.HashMap<>();
        s.route("api/work/drawingparameter", r -> {
            int me = r.login();
            return result(tools.getOrDefault(me, obj("iseraser", 1, "isreverse", 1, "reversedayleft", 0)));
        });
        s.route("api/test/drawingparameter", r -> {
            tools.put(r.login(), obj("iseraser", r.i("iseraser", 1), "isreverse", r.i("isreverse", 1),
                    "reversedayleft", r.i("reversedayleft", 0)));
            return obj();
        });

        s.route("api/share/getshareinfo1", r -> {
            String title;
            String desc;
            String url;
            List<String> imgs = new ArrayList<>();
            Work w = st.works.get(r.i("workid", 0));
            Topic t = st.topics.get(r.i("topicid", 0));
            Feed f = st.feeds.get(r.i("feedid", 0));
            if (w == null && f != null) {
                w = st.works.get(f.workId);
            }
            if (r.i("diyworkid", 0) > 0) {
                w = st.work(r.i("diyworkid", 0));
                title = "DIY design";
                desc = w.description;
                url = r.base + "api/teegether/design?workid=" + w.id;
                imgs.add(r.base + "share/work/" + w.id);
            } else if (w != null) {
                title = st.userJson(w.uid, null).get("nickname") + "'s work";
                desc = w.description;
                url = r.base + "share/work/" + w.id;
                imgs.add(r.base + "share/work/" + w.id);
            } else if (t != null) {
                title = t.title;
                desc = t.text;
                url = r.base + "share/topic/" + t.id;
                imgs.add(r.base + "share/topic/" + t.id);
            } else if (r.has("collectionname") && !"null".equals(r.s("collectionname"))) {
                title = r.s("collectionname");
                desc = "a collection";
                url = r.base + "share/user/" + r.i("uid", 0);
                imgs.add(url);
            } else if (r.i("uid", 0) > 0) {
                User u = st.user(r.i("uid", 0));
                title = u.nickname;
                desc = u.description;
                url = r.base + "share/user/" + u.uid;
                imgs.add(url);
            } else {
                String page = r.s("url", "");
                title = "shared page";
                desc = "";
                url = page.isEmpty() || "null".equals(page) ? r.base + "web/welcome" : page;
                imgs.add(r.base + "share/page");
            }
            // share.ShareModel's type is the kind of share: 1 a picture (a work), 2 a link card.
            int kind = w != null && r.i("diyworkid", 0) <= 0 ? 1 : 2;
            return result(obj("type", kind, "sharetitle", title, "url", url,
                    "sharedescription", desc == null ? "" : desc, "imgurl", imgs));
        });
        s.route("api/share/getvideo", r -> {
            Work w = st.work(r.i("workid", 0));
            byte[] video = MiscEndpoints.videoOf(w);
            return result(obj("vediourl", r.base + "files/video/" + w.id + ".mp4",
                    "md5", MiscEndpoints.md5(video)));
        });
    }

    /** The work named by "workid", which must be the caller's. */
    private static Work own(Store st, BackendServer.Req r) {
        int me = r.login();
        Work w = st.work(r.i("workid", 0));
        if (w.uid != me) {
            throw Store.fail("not your work");
        }
        return w;
    }

    static List<Object> jsons(Store st, List<Work> works, BackendServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Work w : works) {
            list.add(st.workJson(w, r.uid, r.base));
        }
        return list;
    }

    /** Public works by likes (then newest first), for the hot lists. */
    static List<Work> hot(Store st, Integer viewer) {
        List<Work> list = Store.filter(st.works.values(), w -> w.hide == 0 && !st.blocked(w.uid, viewer));
        list.sort(Comparator.<Work>comparingInt(w -> -w.praises.size()).thenComparingInt(w -> -w.id));
        return list;
    }
}
