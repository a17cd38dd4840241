// Backend stand-in, accounts: api/token/* (log in, third-party log in, register, reset password),
// api/user/* (validation codes, profile and its changes, follow, blacklist), api/setting/pushswitch
// and api/test/validatecode (tests read the issued code there).
// Passwords are kept and compared exactly as the app sends them.
package backend;

import backend.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;
import static backend.Store.result;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("api/user/get_validatecode", r -> {
            String phone = r.s("phone", "");
            if (phone.isEmpty()) {
                throw Store.fail("phone number missing");
            }
            st.codes.put(phone, st.randomDigits(6));
            return obj("message", "validation code sent");
        });
        s.route("api/test/validatecode", r -> result(st.codes.get(r.s("phone", ""))));
        s.route("api/user/validatecode", r -> {
            String issued = st.codes.get(r.s("phone", ""));
            if (issued == null || !issued.equals(r.s("validatecode"))) {
                throw Store.fail("wrong validation code");
            }
            return obj("message", "validation code right");
        });
        s.route("api/user/checkphone", r -> result(st.byPhone(r.s("phonenum", "")) != null ? 1 : 0));
        s.route("api/user/checknickname2", r -> {
            String nickname = r.s("nickname", "").trim();
            if (nickname.isEmpty()) {
                return obj("result", -1, "message", "nickname empty");
            }
            User other = st.byNickname(nickname);
            if (other != null && !Integer.valueOf(other.uid).equals(r.uid)) {
                return obj("result", -1, "message", "nickname taken");
            }
            return obj("result", 1, "message", "nickname available");
        });

        s.route("api/token/register", r -> {
            String phone = r.s("username", "");
            String nickname = r.s("nickname", "").trim();
            if (phone.isEmpty()) {
                throw Store.fail("phone number missing");
            }
            if (st.byPhone(phone) != null) {
                throw Store.fail("phone number already registered");
            }
            if (nickname.isEmpty() || st.byNickname(nickname) != null) {
                throw Store.fail("nickname empty or taken");
            }
            st.useCode(phone, r.s("validatecode"));
            User u = st.newUser();
            u.phone = phone;
            u.password = r.s("password", "");
            u.nickname = nickname;
            u.sex = r.i("sex", 0);
            return result(loginInfo(st, u, true, r.uid));
        });
        s.route("api/token/login", r -> {
            User u = st.byPhone(r.s("phone", ""));
            if (u == null) {
                throw Store.fail("no account with this phone number");
            }
            if (!u.password.equals(r.s("password", ""))) {
                throw Store.fail("wrong password");
            }
            return result(loginInfo(st, u, false, null));
        });
        s.route("api/token/login_oauth", r -> {
            String platform = r.s("platformName", "");
            String usid = r.s("usid", "");
            if (usid.isEmpty()) {
                throw Store.fail("account id missing");
            }
            for (User u : st.users.values()) {
                if (platform.equals(u.oauthPlatform) && usid.equals(u.oauthId)) {
                    return result(loginInfo(st, u, false, null));
                }
            }
            User u = st.newUser();
            u.oauthPlatform = platform;
            u.oauthId = usid;
            u.nickname = platform + "_" + u.uid;
            return result(loginInfo(st, u, true, null));
        });
        s.route("api/token/reset_password", r -> {
            String phone = r.s("username", "");
            User u = st.byPhone(phone);
            if (u == null) {
                throw Store.fail("no account with this phone number");
            }
            st.useCode(phone, r.s("validationcode"));
            u.password = r.s("password", "");
            return result(loginInfo(st, u, false, null));
        });
        s.route("api/user/bindingphone", r -> {
            User u = st.user(r.login());
            String phone = r.s("phomenum", "");
            User other = st.byPhone(phone);
            if (other != null && other != u) {
                throw Store.fail("phone number already registered");
            }
            st.useCode(phone, r.s("validatecode"));
            u.phone = phone;
            u.password = r.s("password", "");
            return result(loginInfo(st, u, false, null));
        });
        s.route("api/user/changepassword", r -> {
            User u = st.user(r.login());
            if (!u.password.equals(r.s("oldpassword", ""))) {
                throw Store.fail("wrong old password");
            }
            u.password = r.s("newpassword", "");
            return result(loginInfo(st, u, false, null));
        });

        s.route("api/user/getprofile", r -> {
            User u = r.has("nickname") && !r.has("uid") ? st.byNickname(r.s("nickname")) : st.users.get(r.i("uid", 0));
            if (u == null) {
                throw Store.fail("no such user");
            }
            return result(st.userJson(u, r.uid));
        });
        s.route("api/user/changenickname", r -> {
            User u = st.user(r.login());
            String nickname = r.s("nickname", "").trim();
            User other = st.byNickname(nickname);
            if (nickname.isEmpty() || (other != null && other != u)) {
                throw Store.fail("nickname empty or taken");
            }
            u.nickname = nickname;
            return obj();
        });
        s.route("api/user/changeprofiledescription", r -> {
            st.user(r.login()).description = r.s("userdescription", "");
            return obj();
        });
        s.route("api/user/changesex", r -> {
            st.user(r.login()).sex = r.i("sex", 0);
            return obj();
        });
        s.route("api/user/changelocation", r -> {
            User u = st.user(r.login());
            u.province = r.s("province", "");
            u.city = r.s("city", "");
            return obj();
        });
        s.route("api/user/changeheadimg", r -> {
            User u = st.user(r.login());
            Store.Work w = st.work(r.i("workid", 0));
            if (w.uid != u.uid) {
                throw Store.fail("not your work");
            }
            u.headpic = Store.pngOf(w);
            return obj();
        });
        s.route("api/user/appreport", r -> {
            st.reports.add(obj("uid", r.uid, "kind", "app", "content", r.s("content", "")));
            return obj();
        });

        s.route("api/user/follow", r -> {
            User me = st.user(r.login());
            User to = st.user(r.i("touid", 0));
            if (r.i("type", 1) == 1) {
                if (to.uid == me.uid) {
                    throw Store.fail("you cannot follow yourself");
                }
                if (to.blacklist.containsKey(me.uid)) {
                    throw Store.fail("this user has blocked you");
                }
                if (me.follows.add(to.uid)) {
                    st.note(to.uid, me.uid, 5, 3, me.uid, 0, "followed you");
                }
            } else {
                me.follows.remove(to.uid);
            }
            return obj();
        });
        s.route("api/user/editblacklist", r -> {
            User me = st.user(r.login());
            User other = st.user(r.i("uid", 0));
            if (r.i("type", 1) == 1) {
                if (other.uid == me.uid) {
                    throw Store.fail("you cannot block yourself");
                }
                me.blacklist.put(other.uid, st.now());
                me.follows.remove(other.uid);
                other.follows.remove(me.uid);
            } else {
                me.blacklist.remove(other.uid);
            }
            return obj();
        });
        s.route("api/user/blacklist", r -> {
            User me = st.user(r.login());
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : me.blacklist.entrySet()) {
                Map<String, Object> u = st.userJson(e.getKey(), me.uid);
                u.put("createtime", e.getValue());
                list.add(0, u);
            }
            return result(Store.page(list, r.from(), r.count("requestcount")));
        });
        s.route("api/user/quicksearch", r -> {
            int me = r.login();
            String key = r.s("nickname", "");
            List<Object> list = new ArrayList<>();
            for (int uid : st.user(me).follows) {
                User u = st.users.get(uid);
                if (u != null && u.nickname.contains(key)) {
                    list.add(st.userJson(u, me));
                }
            }
            return result(list);
        });

        s.route("api/setting/pushswitch", r -> {
            User u = st.user(r.login());
            for (String k : new ArrayList<>(u.push.keySet())) {
                String v = r.s(k);
                if (v != null) {
                    u.push.put(k, "off".equals(v) || "0".equals(v) ? "off" : "on");
                }
            }
            return result(new java.util.LinkedHashMap<>(u.push));
        });
    }

    /** login.LoginInfo / UserResult's summary: uid, token, new-user flag (and the user's fields). */
    static Map<String, Object> loginInfo(Store st, User u, boolean isNew, Integer viewer) {
        Map<String, Object> m = st.userJson(u, u.uid);
        m.put("token", st.newToken(u.uid));
        m.put("isnewuser", isNew ? 1 : 0);
        return m;
    }
}
