// Backend stand-in, the rest: cloud drafts (api/synchronize/getdrafts, getdraft, draftuploadv2 -
// JSON or the multipart upload of MultipartRequest -, draftdeletev2, draftclone), the update check,
// contacts lookup, the shop (api/teegether/*: DIY switch, design page at h5/toshow/design, order pages; nativepay
// prepares an order for the app's payment client), api/test/* (exception report, issued codes, a release for the update check), and the
// pictures and documents the app fetches by address: /img/... (a small solid PNG per path, or the
// picture uploaded for it), share/..., /json/work|draft/{id}.json, /files/..., /web/welcome.
package backend;

import backend.Store.Draft;
import backend.Store.User;
import backend.Store.Work;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static backend.Store.obj;
import static backend.Store.result;

final class MiscEndpoints {

    private MiscEndpoints() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("api/synchronize/getdrafts", r -> {
            int me = r.login();
            List<Object> list = new ArrayList<>();
            for (Draft d : st.drafts.values()) {
                if (d.uid == me) {
                    list.add(0, draftJson(d));
                }
            }
            return result(list);
        });
        s.route("api/synchronize/getdraft", r -> result(draftJson(ownDraft(st, r))));
        s.route("api/synchronize/draftdeletev2", r -> {
            st.drafts.remove(ownDraft(st, r).id);
            return obj();
        });
        s.route("api/synchronize/draftclone", r -> {
            Draft d = ownDraft(st, r);
            Draft c = newDraft(st, d.uid);
            c.json = d.json;
            c.createTime = d.createTime;
            c.modifyTime = d.modifyTime;
            c.topicId = d.topicId;
            c.duration = d.duration;
            c.thumbnail = d.thumbnail;
            return result(draftJson(c));
        });
        s.route("api/synchronize/draftuploadv2", r -> {
            int me = r.login();
            if (r.contentType.startsWith("multipart/")) {
                Map<String, byte[]> parts = multipart(r);
                JsonObject param = new JsonParser().parse(new String(parts.getOrDefault("param", "{}".getBytes()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                Draft d = newDraft(st, me);
                d.json = new String(parts.getOrDefault("data", new byte[0]), StandardCharsets.UTF_8);
                d.thumbnail = parts.get("thumbnail");
                d.createTime = param.has("dateTime") ? param.get("dateTime").getAsLong() : st.now();
                d.modifyTime = d.createTime;
                d.duration = param.has("creatingduration") ? param.get("creatingduration").getAsInt() : 0;
                return result(draftJson(d));
            }
            Draft d = st.drafts.get(r.i("draft_id", 0));
            if (d == null || d.uid != me) {
                d = newDraft(st, me);
            }
            d.json = r.s("imgjsonstr", "");
            d.createTime = r.l("create_time", st.now());
            d.modifyTime = r.l("modify_time", d.createTime);
            d.topicId = r.i("topic_id", 0);
            d.duration = r.i("creatingduration", 0);
            return result(draftJson(d));
        });

        s.route("api/synchronize/checkupdate", r -> {
            Map<String, Object> rel = st.release;
            if (rel == null || rel.get("versionname").equals(r.header("X-Version"))) {
                return obj("message", "already the latest version");
            }
            Map<String, Object> m = new LinkedHashMap<>(rel);
            m.put("url", r.base + "files/update.apk");
            m.put("md5", md5(st.releaseApk));
            return result(m);
        });
        s.route("api/test/release", r -> {
            st.release = obj("versionname", r.s("versionname", "9.9.9"), "description", r.s("description", ""));
            st.releaseApk = r.s("apk", "apk of " + st.release.get("versionname")).getBytes(StandardCharsets.UTF_8);
            return obj();
        });
        s.route("api/synchronize/contactlist", r -> {
            JsonElement e = r.json("mobile");
            List<Object> list = new ArrayList<>();
            if (e != null && e.isJsonArray()) {
                for (JsonElement m : (JsonArray) e) {
                    User u = st.byPhone(m.getAsString());
                    if (u != null && !Integer.valueOf(u.uid).equals(r.uid)) {
                        list.add(obj("user", st.userJson(u, r.uid), "mobile", u.phone, "distance", 0,
                                "works", WorkEndpoints.jsons(st, Store.page(st.worksOf(u.uid, null), 0, 3), r)));
                    }
                }
            }
            return result(list);
        });

        s.route("api/teegether/batchdiy", r -> {
            int me = r.login();
            int diy = r.i("diy", 1);
            for (Work w : st.works.values()) {
                if (w.uid == me) {
                    w.diy = diy;
                }
            }
            return obj("message", diy == 1 ? "DIY is on for all your works" : "DIY is off for all your works");
        });
        // The design page stands on the shop's design path; the app's address leads there.
        s.route("api/teegether/design", r -> new BackendServer.Redirect(r.base + "h5/toshow/design?workid=" + r.i("workid", 0)));
        s.route("h5/toshow/design", r -> {
            int me = r.login();
            Work w = st.work(r.i("workid", 0));
            String orderId = "T" + st.id();
            st.orders.put(orderId, new int[]{me, w.id, 0});
            return html("Design", "<p><img src=\"" + r.base + "share/work/" + w.id + "\" width=\"120\"></p>"
                    + "<p>T-shirt with work " + w.id + "</p>"
                    + "<p><a href=\"toshow://pay?payType=3&orderId=" + orderId + "\">Pay order " + orderId + "</a></p>");
        });
        s.route("api/teegether/locateordercenter", r -> {
            int me = r.login();
            StringBuilder sb = new StringBuilder("<ul>");
            for (Map.Entry<String, int[]> e : st.orders.entrySet()) {
                if (e.getValue()[0] == me) {
                    sb.append("<li>").append(e.getKey()).append(": work ").append(e.getValue()[1])
                            .append(", unpaid</li>");
                }
            }
            return html("Orders", sb.append("</ul>").toString());
        });
        s.route("api/teegether/nativepay", r -> {
            int me = r.login();
            int[] order = st.orders.get(r.s("orderId", ""));
            if (order == null || order[0] != me) {
                throw Store.fail("no such order");
            }
            // The order server only prepares the order (code 1000) for the app's payment client;
            // paying is the payment service's part, which answers unpaid here.
            String data = BackendServer.GSON.toJson(obj("status", obj("code", 1000, "message", "order prepared"),
                    "orderinfo", "order_id=" + r.s("orderId") + "&work_id=" + order[1] + "&uid=" + me));
            return obj("result", obj("paytype", r.i("paytype", 0), "parameter", data));
        });

        s.route("api/test/exceptionreport", r -> {
            st.reports.add(obj("kind", "exception", "platform", r.s("platform", ""), "content", r.s("content", "")));
            return obj();
        });

        s.prefix("img/", r -> png(r.path, st));
        s.prefix("share/", r -> png(r.path, st));
        s.prefix("json/work/", r -> text(st.work(idIn(r.path)).json));
        s.prefix("json/draft/", r -> text(st.drafts.containsKey(idIn(r.path)) ? st.drafts.get(idIn(r.path)).json : fail404()));
        s.prefix("files/video/", r -> new BackendServer.Raw("video/mp4", videoOf(st.work(idIn(r.path)))));
        s.prefix("files/update.apk", r -> new BackendServer.Raw("application/vnd.android.package-archive", st.releaseApk));
        s.prefix("web/welcome", r -> html("Welcome", "<p>Welcome. Paint, share and follow.</p>"));
    }

    private static String fail404() {
        throw Store.fail("no such document");
    }

    private static Draft newDraft(Store st, int uid) {
        Draft d = new Draft();
        d.id = st.id();
        d.uid = uid;
        st.drafts.put(d.id, d);
        return d;
    }

    private static Draft ownDraft(Store st, BackendServer.Req r) {
        int me = r.login();
        Draft d = st.drafts.get(r.i("draft_id", 0));
        if (d == null || d.uid != me) {
            throw Store.fail("no such draft");
        }
        return d;
    }

    /** draft2.Draft. */
    private static Map<String, Object> draftJson(Draft d) {
        return obj("draft_id", d.id, "create_time", d.createTime, "modify_time", d.modifyTime,
                "imgjsonurl", "/json/draft/" + d.id + ".json", "imgpngurl", "/img/draft/" + d.id + ".png",
                "topic_id", d.topicId, "creatingduration", d.duration, "extraCount", d.duration);
    }

    /** The first number in a path such as json/work/12.json or share/work/12. */
    static int idIn(String path) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)").matcher(path);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private static BackendServer.Raw text(String s) {
        return new BackendServer.Raw("text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static BackendServer.Raw html(String title, String body) {
        return new BackendServer.Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A picture: the uploaded one for this path if any, else a solid square coloured by path. */
    private static BackendServer.Raw png(String path, Store st) {
        String p = path;
        int at = p.indexOf('@');
        if (at >= 0) {
            p = p.substring(0, at);
        }
        byte[] bytes = st.files.get(p);
        if (bytes == null && p.startsWith("img/draft/")) {
            Draft d = st.drafts.get(idIn(p));
            bytes = d == null ? null : d.thumbnail;
        }
        if (bytes == null) {
            bytes = solidPng(64, 64, 0x404040 | (p.hashCode() & 0xBFBFBF));
        }
        return new BackendServer.Raw("image/png", bytes);
    }

    /** A w x h PNG of one colour (0xRRGGBB). */
    static byte[] solidPng(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((rgb >> 16) & 0xFF);
                raw.write((rgb >> 8) & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw.toByteArray());
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) {
            z.write(buf, 0, def.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    /** The replay video record of a work: a small file standing for the video. */
    static byte[] videoOf(Work w) {
        return ("replay video of work " + w.id + ", " + w.json.length() + " bytes of painting").getBytes(StandardCharsets.UTF_8);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The named parts of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(BackendServer.Req r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int bi = r.contentType.indexOf("boundary=");
        if (bi < 0) {
            return parts;
        }
        byte[] delim = ("--" + r.contentType.substring(bi + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.bytes;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2;
            if (m.find() && dataEnd >= dataStart) {
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(m.group(1), data);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
