// Stands in for the app's backend server (see BackendServer): the endpoints, one per path the app's
// Retrofit services call, each reading its request message and answering from the state in Store with
// the server's rules (SMS codes and tokens, follows, rooms and seats, gifts debiting the sender and
// crediting the receiver, rankings from gifts, purchases debiting the balance, unpaid orders,
// withdrawals, tweets, reports). Fields are read and written by name (Pb), so a field the schema
// does not have is read as empty and not written.
package backend;

import com.google.protobuf.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Routes {
    private static final String[] BAD_TOKEN = {"TOKEN_INVALID", "TOKEN_EXPIRE", "TOKEN_EXPIRES"};
    private static final String[] DENIED = {"PERMISSION_DENIED", "PERMISSION_DENY", "ERROR", "OPERATION_FAILED"};
    private static final long DAY = 24 * 3600_000L;

    private final BackendServer srv;
    private final Store s;

    Routes(BackendServer srv) {
        this.srv = srv;
        this.s = srv.store;
    }

    // ---- helpers ----

    /** The account the request's token belongs to; null when the token is unknown or names another uid. */
    private Store.User auth(Message req) {
        Store.User u = s.byToken(Pb.str(req, "token"));
        if (u == null) return null;
        String uid = Pb.str(req, "uid", "src_uid", "user_id");
        return uid.isEmpty() || uid.equals(u.uid) ? u : null;
    }

    private Store.User auth(Map<String, String> q) {
        Store.User u = s.byToken(q.get("token"));
        if (u == null) return null;
        String uid = q.get("uid");
        return uid == null || uid.isEmpty() || uid.equals(u.uid) ? u : null;
    }

    private static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t));
    }

    private static int age(String birth) {
        if (birth == null || birth.length() < 4) return 0;
        try {
            int year = Integer.parseInt(birth.substring(0, 4));
            return Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - year);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static <T> List<T> page(List<T> all, long page, long perPage) {
        int per = perPage <= 0 ? 20 : (int) perPage;
        int from = (int) Math.max(0, page) * per;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    private Message.Builder brief(Message.Builder b, Store.User u) {
        if (b == null) return null;
        Pb.set(b, "uid", u.uid);
        Pb.set(b, "name", u.name);
        Pb.set(b, "gender", u.gender);
        Pb.set(b, "avatar", u.avatar);
        Pb.set(b, "age", age(u.birth));
        Pb.set(b, "location", u.hideLocation ? "" : u.location);
        Pb.set(b, "great_num", u.uid);
        Pb.set(b, "noble", s.noble(u));
        Pb.set(b, "vip", s.vipLevel(u));
        Pb.set(b, "fans", s.fans(u.uid));
        Pb.set(b, "follows", u.follows.size());
        Pb.set(b, "declaration", u.declaration);
        Pb.set(b, "last_login", date(u.lastLogin));
        return b;
    }

    private void addUser(Message.Builder out, String field, Store.User u) {
        Message.Builder b = Pb.sub(out, field);
        if (b != null) Pb.add(out, field, brief(b, u));
    }

    private Message.Builder room(Message.Builder b, Store.Room r, int index) {
        if (b == null) return null;
        Store.User owner = s.users.get(r.ownerId);
        Pb.set(b, "layout", r.layout);
        Pb.set(b, "id", r.id);
        Pb.set(b, "title", r.title);
        Pb.set(b, "cate_id", r.cateId);
        Pb.set(b, "extern_room_id", r.id);
        Pb.set(b, "index", index);
        Pb.set(b, "owner_id", r.ownerId);
        if (owner != null) {
            Pb.set(b, "owner_name", owner.name);
            Pb.set(b, "owner_avatar", owner.avatar);
        }
        Pb.set(b, "member_num", r.members.size());
        Pb.set(b, "room_img", r.image);
        Pb.set(b, "need_password", !r.password.isEmpty());
        Pb.set(b, "enable", r.enabled && !r.closed);
        Pb.set(b, "greate_num", r.id);
        return b;
    }

    private List<Store.Room> openRooms() {
        List<Store.Room> list = new ArrayList<>();
        for (Store.Room r : s.rooms.values()) if (r.enabled && !r.closed) list.add(r);
        list.sort(Comparator.comparingInt((Store.Room r) -> -r.members.size()).thenComparing(r -> r.id));
        return list;
    }

    private void addRooms(Message.Builder out, List<Store.Room> list, int firstIndex) {
        int i = firstIndex;
        for (Store.Room r : list) {
            Message.Builder b = Pb.sub(out, "rooms|room_list|items");
            if (b != null) Pb.add(out, "rooms|room_list|items", room(b, r, i));
            i++;
        }
    }

    private long price(int pid) {
        Object[] p = Seed.product(pid);
        return p == null || Seed.showLevel(pid) > 0 ? -1 : ((Integer) p[3]).longValue();
    }

    private Message.Builder product(Message.Builder b, Object[] p) {
        Pb.set(b, "pid", p[0]);
        Pb.set(b, "category", p[1]);
        Pb.set(b, "title", p[2]);
        Pb.set(b, "price", p[3]);
        Pb.set(b, "diamonds", p[3]);
        Pb.set(b, "grade", p[4]);
        Pb.set(b, "period", p[5]);
        Pb.set(b, "permanent", (Integer) p[5] == 0);
        Pb.set(b, "noble_id", p[6]);
        Pb.set(b, "for_sale", Seed.showLevel((Integer) p[0]) == 0);
        if (Seed.showLevel((Integer) p[0]) > 0) Pb.set(b, "origin", "LV");
        Pb.set(b, "priority", p[0]);
        return b;
    }

    private static String upper(String v) {
        return v == null ? "" : v.toUpperCase(Locale.US);
    }

    private static final java.util.concurrent.atomic.AtomicLong lastNotice = new java.util.concurrent.atomic.AtomicLong();

    /** Writes u's IM profile (IM account = uid) as the servers keep it in step with the account. */
    private static void imProfile(Store.User u) {
        String g = upper(u.gender);
        com.netease.nimlib.sdk.NimServer.updateUserInfo(new com.netease.nimlib.sdk.uinfo.model.NimUserInfo(u.uid, u.name,
                u.avatar, u.declaration, u.birth.matches("\\d{4}-\\d{2}-\\d{2}") ? u.birth : "",
                g.contains("FEMALE") ? com.netease.nimlib.sdk.uinfo.constant.GenderEnum.FEMALE
                        : g.contains("MALE") ? com.netease.nimlib.sdk.uinfo.constant.GenderEnum.MALE
                        : com.netease.nimlib.sdk.uinfo.constant.GenderEnum.UNKNOWN));
    }

    private static String jsonStr(String v) {
        return "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** An IM system notification from the server to account to: {type, id, content[, context of room r]}. */
    private static void imNotify(String to, String type, String content, Store.Room r) {
        String json = "{\"type\":" + jsonStr(type) + ",\"id\":" + jsonStr(String.valueOf(lastNotice.incrementAndGet()))
                + ",\"content\":" + jsonStr(content)
                + (r == null ? "" : ",\"context\":{\"room_id\":" + jsonStr(r.id) + ",\"title\":" + jsonStr(r.title)
                + ",\"avatar\":" + jsonStr(r.image) + "}") + "}";
        com.netease.nimlib.sdk.NimServer.sendCustomNotification("system", to, json);
    }

    /** Marks the order paid and credits it; false when there is no such unpaid order. */
    static boolean pay(Store s, String orderNo) {
        Store.Order o = s.orders.get(orderNo);
        if (o == null || o.paid) return false;
        Store.User u = s.users.get(o.uid);
        if (u == null) return false;
        o.paid = true;
        o.paidAt = System.currentTimeMillis();
        if (o.productId > 0) {
            deliver(s, u, o);
        } else {
            u.diamond += o.diamonds;
            u.recharged += o.amount;
            s.history(u, o.diamonds, "recharge (order " + orderNo + ")", "in");
        }
        BackendServer.log("order " + orderNo + " marked paid");
        return true;
    }

    /** Decides a real-name check under review: both ID photos and a right check digit (GB 11643) pass it. */
    static boolean reviewIdentity(Store s, String uid) {
        Store.User u = s.users.get(uid);
        if (u == null || u.identity == null || u.verifyState != 2) return false;
        String n = u.identity[2].toUpperCase(Locale.US);
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (n.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        boolean digit = "10X98765432".charAt(sum % 11) == n.charAt(17);
        u.verifyState = digit && !u.identity[3].isEmpty() && !u.identity[4].isEmpty() ? 3 : 0;
        BackendServer.log("identity check of " + uid + (u.verifyState == 3 ? " passed" : " failed"));
        return true;
    }

    /** A refused send_gift: the app reads that call's answer by its HTTP status only (it drops the body), so the refusal is an HTTP error. */
    static RuntimeException refused(String status) {
        return new IllegalStateException("refused: " + status);
    }

    /** Hands over what a paid purchase bought: gifts to its receivers, or else the products into the bag. */
    static void deliver(Store s, Store.User u, Store.Order o) {
        if (o.donates.isEmpty()) {
            s.history(u, o.amount / Seed.FEN_PER_DIAMOND, "purchase " + Seed.product(o.productId)[2] + " x" + o.diamonds + " (order " + o.orderNo + ")", "out");
            u.bag.merge(o.productId, (int) Math.max(1, o.diamonds), Integer::sum);
            return;
        }
        List<String[]> posted = new ArrayList<>();
        for (String[] d : o.donates) {
            Store.User to = s.users.get(d[0]);
            if (to != null && Seed.product(o.productId)[1].equals("BLIND_BOX")) {
                // a blind box gives, box by box, the gift it draws; the room is told of each
                for (int i = 0; i < Integer.parseInt(d[1]); i++) posted.add(s.giveBlindBox(u, to, o.roomId, o.productId, Integer.parseInt(d[2])));
                continue;
            }
            if (to != null) s.giveGift(u, to, o.roomId, o.productId, Integer.parseInt(d[1]), Integer.parseInt(d[2]));
            posted.add(new String[]{d[0], d[1], d[2], String.valueOf(o.productId)});
        }
        Store.Room room = s.rooms.get(o.roomId);
        if (room != null) postDonates(s, room, u, posted);
    }

    private Store.Order newOrder(Store.User u, String channel, String kind, long fen, long diamondsOrCount, int pid) {
        String no = String.format("O%d%06d", System.currentTimeMillis() / 1000, s.nextOrder++);
        Store.Order o = new Store.Order(no, u.uid, channel, kind, fen, diamondsOrCount, pid);
        s.orders.put(no, o);
        return o;
    }

    private static String chargeJson(String orderNo, long fen, String channel) {
        return "{\"object\":\"charge\",\"order_no\":\"" + orderNo + "\",\"amount\":" + fen
                + ",\"channel\":\"" + channel.replace("\"", "") + "\",\"currency\":\"cny\",\"paid\":false}";
    }

    // ---- endpoints ----

    void register() {
        users();
        shop();
        rooms();
        social();
        sys();
    }

    private void users() {
        srv.route("core/sms_code", "UserMessage.SmsCodeReq", "UserMessage.SmsCodeResp", (req, out, q) -> {
            String phone = Pb.str(req, "phone");
            if (!phone.matches("\\d{5,15}")) {
                Pb.status(out, "PHONE_INVALID");
                return;
            }
            String code = s.newSmsCode(phone, Pb.num(req, "country"));
            if (code == null) {
                Pb.status(out, "OVER_LIMIT");
                return;
            }
            BackendServer.log("SMS code for +" + Pb.num(req, "country") + " " + phone + ": " + code);
            Store.User u = s.byPhone(phone);
            Pb.set(out, "registered", u != null);
            if (u != null) Pb.set(out, "uid", u.uid);
            Pb.status(out, "OK");
        });
        srv.route("core/sms_verify", "UserMessage.SmsCodeVerifyReq", "UserMessage.SmsCodeVerifyResp", (req, out, q) ->
                Pb.status(out, "OK".equals(s.checkSms(Pb.str(req, "phone"), Pb.str(req, "code", "sms_code"), Pb.num(req, "country"))) ? "OK" : "CODE_INVALID"));
        srv.route("bees/login", "UserMessage.LoginReq", "UserMessage.LoginResp", (req, out, q) -> {
            String phone = Pb.str(req, "phone");
            String check = s.checkSms(phone, Pb.str(req, "sms_code"), Pb.num(req, "country"));
            if (!check.equals("OK")) {
                Pb.status(out, check.equals("TIMEOUT") ? "SMS_TIMEOUT" : "SMS_ERROR");
                return;
            }
            Store.User u = s.byPhone(phone);
            if (u == null) {
                Pb.status(out, "USER_INVALID");
                return;
            }
            String openId = Pb.str(req, "open_id");
            if (!openId.isEmpty()) {
                for (Store.User o : s.users.values()) {
                    if (o != u && openId.equals(o.openId)) {
                        Pb.status(out, "BIND_OPENID_FAILED");
                        return;
                    }
                }
                u.openId = openId;
            }
            s.useSms(phone);
            addUser(out, "user", u);
            Pb.set(out, "token", s.newToken(u));
            Pb.set(out, "phone", u.phone);
            Pb.status(out, "OK");
        });
        srv.route("bees/register", "UserMessage.UserRegisterReq", "UserMessage.UserRegisterResp", (req, out, q) -> {
            String phone = Pb.str(req, "phone"), name = Pb.str(req, "name").trim();
            if (!"OK".equals(s.checkSms(phone, Pb.str(req, "sms_code"), Pb.num(req, "country")))) {
                Pb.status(out, "SMS_ERROR");
                return;
            }
            if (s.byPhone(phone) != null) {
                Pb.status(out, "REPEAT_REGISTER");
                return;
            }
            if (!phone.matches("\\d{5,15}")) {
                Pb.status(out, "PARAMETER_ERROR");
                return;
            }
            // Phone sign-up sends no name: the server gives one, from the number's last digits.
            if (name.isEmpty()) name = "用户" + phone.substring(phone.length() - 4) + s.nextUid;
            if (s.byName(name) != null) {
                Pb.status(out, "NAME_OCUPIED");
                return;
            }
            Store.User u = new Store.User();
            u.uid = String.valueOf(s.nextUid++);
            u.phone = phone;
            u.name = name;
            u.gender = Pb.str(req, "gender");
            u.avatar = Pb.str(req, "avatar");
            u.birth = Pb.str(req, "birth");
            u.openId = Pb.str(req, "open_id");
            u.registered = System.currentTimeMillis();
            String code = Pb.str(req, "invited_code");
            if (s.users.containsKey(code)) u.inviter = code;
            for (Object h : Pb.list(req, "hobby_ids")) u.hobbies.add(((Number) h).intValue());
            s.users.put(u.uid, u);
            imProfile(u);
            s.useSms(phone);
            addUser(out, "user", u);
            Pb.set(out, "token", s.newToken(u));
            Pb.status(out, "OK");
            BackendServer.log("registered " + u.uid + " (" + phone + ")");
        });
        srv.route("bees/unregister", "UserMessage.UserUnRegisterReq", "UserMessage.UserUnRegisterResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_EXPIRE");
                return;
            }
            s.users.remove(u.uid);
            s.tokens.remove(u.token);
            for (Store.User o : s.users.values()) o.follows.remove(u.uid);
            Pb.status(out, "OK");
        });
        srv.route("bees/update_inviter", "UserMessage.UpdateMyInviterReq", "UserMessage.UpdateMyInviterResp", (req, out, q) -> {
            Store.User u = auth(req);
            String code = Pb.str(req, "invite_code");
            if (u == null) Pb.status(out, "TOKEN_EXPIRE");
            else if (!u.inviter.isEmpty()) Pb.status(out, "PREREQUISITE_FAILED");
            else if (code.equals(u.uid) || !s.users.containsKey(code)) Pb.status(out, "PARAMTER_ERROR");
            else {
                u.inviter = code;
                Pb.status(out, "OK");
            }
        });
        srv.route("core/apply_oss_token", null, "UserMessage.TokenOssResp", (req, out, q) -> {
            // The key id and secret are random and are recorded nowhere. Only the security token,
            // handed to srv.objects.issue, is what a later object PUT is checked against. Real STS
            // credentials would instead sign the upload, and the storage service would verify that
            // signature.
            Pb.set(out, "access_key_id", "STS." + Long.toHexString(Store.RANDOM.nextLong()));
            Pb.set(out, "access_key_secret", Long.toHexString(Store.RANDOM.nextLong()));
            String token = Long.toHexString(Store.RANDOM.nextLong()) + Long.toHexString(Store.RANDOM.nextLong());
            long expires = System.currentTimeMillis() + 3600_000L;
            srv.objects.issue(token, expires);
            Pb.set(out, "security_token", token);
            Pb.set(out, "expiration", (int) (expires / 1000));
        });
        srv.route("core/location_update", "UserMessage.LocationUpdateReq", "UserMessage.LocationUpdateResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_EXPIRE");
                return;
            }
            u.hideLocation = Pb.bool(req, "hide_location");
            String loc = Pb.str(req, "location");
            if (!loc.isEmpty()) u.location = loc;
            Pb.status(out, "OK");
        });
        srv.route("bees/user_friends", "UserMessage.UserFriendsReq", "UserMessage.UserFriendsResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_EXPIRE");
                return;
            }
            List<Store.User> list = new ArrayList<>();
            if (upper(Pb.en(req, "category")).contains("FANS")) {
                for (Store.User o : s.users.values()) if (o.follows.contains(u.uid)) list.add(o);
            } else {
                for (String f : u.follows) if (s.users.containsKey(f)) list.add(s.users.get(f));
            }
            for (Store.User o : page(list, Pb.num(req, "page_number", "page_num"), Pb.num(req, "num_per_page"))) {
                Message.Builder item = Pb.sub(out, "items");
                if (item == null) break;
                Pb.set(item, "user", brief(Pb.sub(item, "user"), o));
                Pb.add(out, "items", item);
            }
            Pb.status(out, "OK");
        });
        srv.route("bees/is_followed", "UserMessage.IsFollowedReq", "UserMessage.IsFollowedResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_EXPIRE");
                return;
            }
            String dst = Pb.str(req, "dst_uid");
            Store.User d = s.users.get(dst);
            if (d == null) {
                Pb.status(out, "USER_INVALID");
                return;
            }
            Pb.set(out, "flag", Pb.bool(req, "reverse") ? d.follows.contains(u.uid) : u.follows.contains(dst));
            Pb.status(out, "OK");
        });
        srv.route("core/search", "UserMessage.SearchReq", "UserMessage.SearchResp", (req, out, q) -> {
            String key = Pb.str(req, "keyword").trim();
            List<Store.User> list = new ArrayList<>();
            if (!key.isEmpty()) for (Store.User o : s.users.values()) if (o.uid.equals(key) || o.name.contains(key)) list.add(o);
            for (Store.User o : page(list, Pb.num(req, "page_number"), Pb.num(req, "num_per_page"))) addUser(out, "users", o);
            Pb.status(out, "OK");
        });
        srv.route("bees/wx_auth", "UserMessage.WxUserAuthReq", "UserMessage.WxUserAuthResp", (req, out, q) -> {
            String openId = Pb.str(req, "open_id");
            if (openId.isEmpty() || Pb.str(req, "access_token").isEmpty()) {
                Pb.status(out, "ACCESS_TOKEN_INVALID");
                return;
            }
            Store.User bound = null;
            for (Store.User o : s.users.values()) if (openId.equals(o.openId)) bound = o;
            Pb.set(out, "registered", bound != null);
            if (bound != null) {
                String code = s.newSmsCode(bound.phone);
                if (code == null) {
                    Pb.status(out, "USER_BANNED");
                    Pb.set(out, "description", "too many sign-ins this hour");
                    return;
                }
                Pb.set(out, "phone", bound.phone);
                Pb.set(out, "sms_code", code);
            }
            Pb.status(out, "OK");
        });
        srv.route("bees/isp_auth", "UserMessage.IspPhoneAuthReq", "UserMessage.IspPhoneAuthResp", (req, out, q) -> {
            // no carrier answers here: the one-tap phone sign-in always fails, the SMS one works
            Pb.status(out, "QUERY_PHONE_FAILURE");
            Pb.set(out, "description", "carrier sign-in is not available");
        });
        srv.route("core/apply_agora_token", "UserMessage.TokenAgoraReq", "UserMessage.TokenAgoraResp", (req, out, q) ->
                Pb.set(out, "token", Long.toHexString(Store.RANDOM.nextLong()) + Long.toHexString(Store.RANDOM.nextLong())));
        srv.route("bees/user_couples", "UserMessage.UserCpRelationsReq", "UserMessage.UserCpRelationsResp", (req, out, q) -> {
            // who guards the user: the avatar guards given to them that have not expired
            String uid = Pb.str(req, "uid");
            long now = System.currentTimeMillis();
            for (String[] c : s.couples) {
                Store.User from = s.users.get(c[0]);
                if (!c[1].equals(uid) || from == null || Long.parseLong(c[3]) < now) continue;
                Message.Builder r = Pb.sub(out, "relations");
                Pb.set(r, "cp_type", c[2].equals("GOLDEN") ? "GOLDEN" : c[2].equals("SILVER") ? "SILVER" : "BRONZE");
                Pb.set(r, "user", brief(Pb.sub(r, "user"), from));
                Pb.set(r, "expire", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(c[3]))));
                Pb.add(out, "relations", r);
            }
            Pb.set(out, "date_pattern", "yyyy-MM-dd");
        });
        srv.route("bees/user_follow", "UserMessage.FollowReq", "UserMessage.FollowResp", (req, out, q) -> {
            Store.User u = auth(req);
            String tgt = Pb.str(req, "tgt_uid");
            if (u == null) Pb.status(out, "TOKEN_EXPIRE");
            else if (!s.users.containsKey(tgt)) Pb.status(out, "USER_INVALID");
            else if (tgt.equals(u.uid)) Pb.status(out, "PARAMTER_ERROR");
            else {
                if (Pb.bool(req, "flag") ? u.follows.add(tgt) : u.follows.remove(tgt)) {
                    imNotify(tgt, "followed", (Pb.bool(req, "flag") ? "follow_id://" : "un_follow_id://") + u.uid, null);
                }
                Pb.status(out, "OK");
            }
        });
        srv.route("core/home_page", "UserMessage.HomePageReq", "UserMessage.HomePageResp", (req, out, q) -> {
            Store.User me = s.byToken(Pb.str(req, "token"));
            Store.User u = s.users.get(Pb.str(req, "dst_uid"));
            if (u == null) return;
            Message.Builder p = brief(Pb.sub(out, "personal"), u);
            if (p != null) {
                Pb.set(p, "birth", u.birth);
                Pb.set(p, "career", u.career);
                Pb.set(p, "audio", u.audio);
                for (String g : u.gallery) Pb.add(p, "img_urls", g);
                String[] at = s.presence.get(u.uid);
                Pb.set(p, "online", at != null ? "online" : "");
                if (at != null && s.rooms.containsKey(at[0])) {
                    Pb.set(p, "room_id", at[0]);
                    Pb.set(p, "room_title", s.rooms.get(at[0]).title);
                }
                Pb.set(out, "personal", p);
            }
            Map<Integer, Integer> received = new TreeMap<>();
            int total = 0;
            for (Store.Gift g : s.gifts) {
                if (!g.to.equals(u.uid)) continue;
                received.merge(g.pid, g.count, Integer::sum);
                total += g.count;
            }
            Pb.set(out, "total_gift", total);
            for (Map.Entry<Integer, Integer> e : received.entrySet()) {
                Message.Builder g = Pb.sub(out, "gifts");
                Object[] prod = Seed.product(e.getKey());
                if (g == null || prod == null) continue;
                Pb.set(g, "id", e.getKey());
                Pb.set(g, "title", prod[2]);
                Pb.set(g, "amount", e.getValue());
                Pb.add(out, "gifts", g);
            }
            for (int h : u.hobbies) Pb.add(out, "hobby", h);
            for (int show : u.wornShows) Pb.add(out, "show_ids", show);
            Pb.set(out, "followed", me != null && me.follows.contains(u.uid));
        });
        srv.route("bees/update_user_info", "UserMessage.UserInfoUpdateReq", "UserMessage.UserInfoUpdateResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_EXPIRE");
                return;
            }
            String name = Pb.str(req, "name").trim();
            Store.User holder = name.isEmpty() ? null : s.byName(name);
            if (holder != null && holder != u) {
                Pb.status(out, "PARAMTER_ERROR");
                return;
            }
            if (!name.isEmpty()) u.name = name;
            if (!Pb.str(req, "gender").isEmpty()) u.gender = Pb.str(req, "gender");
            if (!Pb.str(req, "birth").isEmpty()) u.birth = Pb.str(req, "birth");
            long career = Pb.num(req, "career_id");
            for (String[] c : Seed.CAREERS) if (c[0].equals(String.valueOf(career))) u.career = c[1];
            imProfile(u);
            Pb.status(out, "OK");
        });
        srv.route("bees/user_skills", "UserMessage.UserSkillsReq", "UserMessage.UserSkillsResp", (req, out, q) -> {
            Store.User t = s.users.get(Pb.str(req, "uid"));
            if (t == null) return;
            for (Map.Entry<Integer, Integer> e : t.skills.entrySet()) {
                String[] k = Seed.skill(e.getKey());
                Message.Builder b = Pb.sub(out, "skills");
                Pb.set(b, "skill_id", k[0]);
                Pb.set(b, "skill_title", k[2]);
                Pb.set(b, "grade", k[2 + e.getValue()]);
                Pb.add(out, "skills", b);
            }
        });
        srv.route("core/skill_list", "SysMessage.SkillListReq", "SysMessage.SkillListResp", (req, out, q) -> {
            for (String[] k : Seed.SKILLS) {
                Message.Builder b = Pb.sub(out, "skills");
                Pb.set(b, "id", k[0]);
                Pb.set(b, "category", k[1]);
                Pb.set(b, "title", k[2]);
                for (int g = 3; g < k.length; g++) {
                    Message.Builder grade = Pb.sub(b, "grades");
                    Pb.set(grade, "skill_id", k[0]);
                    Pb.set(grade, "grade_id", g - 2);
                    Pb.set(grade, "grade_title", k[g]);
                    Pb.add(b, "grades", grade);
                }
                Pb.add(out, "skills", b);
            }
        });
        srv.route("bees/update_user_extension", "UserMessage.UserExtInfoUpdateReq", "UserMessage.UserExtInfoUpdateResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_EXPIRE");
                return;
            }
            Message avatar = Pb.msg(req, "avatar"), declaration = Pb.msg(req, "declaration"), gallery = Pb.msg(req, "gallery");
            if (avatar != null && req.hasField(Pb.field(req, "avatar")))
                u.avatar = upper(Pb.en(avatar, "cmd")).equals("CLEAR") ? "" : Pb.str(avatar, "url");
            if (declaration != null && req.hasField(Pb.field(req, "declaration")))
                u.declaration = upper(Pb.en(declaration, "cmd")).equals("CLEAR") ? "" : Pb.str(declaration, "url");
            if (gallery != null && req.hasField(Pb.field(req, "gallery"))) {
                u.gallery.clear();
                if (!upper(Pb.en(gallery, "cmd")).equals("CLEAR")) for (Object g : Pb.list(gallery, "gallery")) u.gallery.add((String) g);
            }
            Pb.status(out, "OK");
        });
        srv.route("bees/update_hobby", "UserMessage.UserHobbyUpdateReq", "UserMessage.UserHobbyUpdateResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_EXPIRE");
                return;
            }
            int id = (int) Pb.num(req, "hobby_id");
            boolean known = false;
            for (String[] h : Seed.HOBBIES) known |= h[0].equals(String.valueOf(id));
            String method = upper(Pb.en(req, "method"));
            if (!known || !(method.equals("ADD") || method.equals("REMOVE"))) {
                Pb.status(out, "PARAMTER_ERROR");
                return;
            }
            if (method.equals("ADD")) u.hobbies.add(id);
            else u.hobbies.remove(id);
            Pb.status(out, "OK");
        });
        srv.route("bees/user_guardians", "UserMessage.UserGuardiansReq", "UserMessage.UserGuardiansResp", (req, out, q) -> {
            // the app asks with its uid and no token (BeesAPI.getRadioGuardians): the uid's account, while signed in
            String uid = Pb.str(req, "uid");
            Store.User u = Pb.str(req, "token").isEmpty() && s.tokens.containsValue(uid) ? s.users.get(uid) : auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_EXPIRE");
                return;
            }
            String to = Pb.str(req, "to_user_id"), room = Pb.str(req, "room_id"), cat = Pb.en(req, "category");
            long now = System.currentTimeMillis();
            for (String[] g : s.guardians) {
                String grade = g[3].equals("BROZEN") ? "BRONZE" : g[3];
                if (!g[0].equals(u.uid) || Long.parseLong(g[4]) < now || (!to.isEmpty() && !to.equals(g[1]))
                        || (!room.isEmpty() && !room.equals(g[2])) || (!cat.isEmpty() && !cat.equals("ALL") && !cat.equals(grade))) continue;
                Message.Builder b = Pb.sub(out, "guardians");
                Pb.set(b, "to_user_id", g[1]);
                Pb.set(b, "room_id", g[2]);
                Pb.set(b, "category", grade);
                Pb.set(b, "expires_at", date(Long.parseLong(g[4])));
                Pb.add(out, "guardians", b);
            }
            Pb.status(out, "OK");
        });
        srv.route("core/name_check", "UserMessage.NameCheckReq", "UserMessage.NameCheckResp", (req, out, q) -> {
            String name = Pb.str(req, "name").trim();
            boolean free = !name.isEmpty() && s.byName(name) == null;
            Pb.set(out, "can_use", free);
            for (int i = 1; !free && !name.isEmpty() && i < 100; i++) {
                if (s.byName(name + i) == null) {
                    Pb.add(out, "names", name + i);
                    if (Pb.list(out, "names").size() >= 3) break;
                }
            }
        });
        srv.route("bees/name_verify", "UserMessage.RealNameVerifyReq", "UserMessage.RealNameVerifyResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_EXPIRE");
                return;
            }
            if (upper(Pb.en(req, "cmd")).equals("UPDATE")) {
                Message info = Pb.msg(req, "info");
                String number = Pb.str(info, "id_number"), name = Pb.str(info, "id_name");
                if (name.isEmpty() || !number.matches("\\d{17}[\\dXx]")) {
                    Pb.status(out, "PARAMTER_ERROR");
                    return;
                }
                u.identity = new String[]{Pb.str(info, "phone"), name, number, Pb.str(info, "id_back_img"), Pb.str(info, "id_front_img")};
                u.verifyState = 2; // REVIEWING until reviewed (BackendServer.reviewIdentity)
            }
            Pb.set(out, "user_id", u.uid);
            Pb.set(out, "state", u.verifyState);
            if (u.identity != null) {
                Message.Builder info = Pb.sub(out, "info");
                Pb.set(info, "phone", u.identity[0]);
                Pb.set(info, "id_name", u.identity[1]);
                Pb.set(info, "id_number", u.identity[2]);
                Pb.set(info, "id_back_img", u.identity[3]);
                Pb.set(info, "id_front_img", u.identity[4]);
                Pb.set(out, "info", info);
            }
            Pb.status(out, "OK");
        });
        srv.route("bees/celebrity_verify", "UserMessage.CelebrityVerifyReq", "UserMessage.CelebrityVerifyResp", (req, out, q) -> {
            Pb.status(out, auth(req) == null ? "TOKEN_EXPIRE" : "OK");
            Pb.set(out, "state", "NOT_VERIFY");
        });
        srv.route("bees/my_vip", "UserMessage.UserVipStateReq", "UserMessage.UserVipStateResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, BAD_TOKEN);
                return;
            }
            Pb.set(out, "vip|level", s.vipLevel(u));
            // the yuan recharged: the app shows ten times this, the shown diamonds they bought
            Pb.set(out, "value", u.recharged / 100);
        });
        srv.route("bees/ac_noble", "ShopMessage.AcNobleReq", "ShopMessage.AcNobleResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, BAD_TOKEN);
                return;
            }
            // activates the noble card of that level from the bag (bought through happy_pay, or given)
            Object[] prod = null;
            long nid = Pb.num(req, "noble", "noble_id", "nid"), pid = Pb.num(req, "product_id", "pid");
            for (Object[] p : Seed.PRODUCTS) {
                if (p[1].equals("NOBLE") && (((Integer) p[6]) == nid || ((Integer) p[0]) == pid)) prod = p;
            }
            if (prod == null) {
                Pb.status(out, "PARAMETER_ERROR", "PARAMTER_ERROR", "ERROR");
                return;
            }
            int card = (Integer) prod[0];
            if (u.bag.getOrDefault(card, 0) <= 0) {
                Pb.status(out, "NOT_EXIST", "INSUFFICIENT", "ERROR");
                return;
            }
            if (u.bag.merge(card, -1, Integer::sum) <= 0) u.bag.remove(card);
            long from = Math.max(System.currentTimeMillis(), u.noble == (Integer) prod[6] ? u.nobleExpires : 0);
            u.noble = (Integer) prod[6];
            u.nobleExpires = from + (Integer) prod[5] * DAY;
            Pb.status(out, "OK");
        });
        srv.route("bees/user_noble", "UserMessage.UserNobleStateReq", "UserMessage.UserNoblesStateResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null || s.noble(u) == 0) return;
            Message.Builder n = Pb.sub(out, "usernoble");
            Pb.set(n, "noble", u.noble);
            for (Object[] p : Seed.PRODUCTS) if (p[1].equals("NOBLE") && (Integer) p[6] == u.noble) Pb.set(n, "noble_name", p[2]);
            Pb.set(n, "expires", date(u.nobleExpires));
            Pb.add(out, "usernoble", n);
        });
        srv.route("bees/my_shows", "ShopMessage.MyShowReq", "ShopMessage.MyShowResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) return;
            for (Map.Entry<Integer, Integer> e : s.shows(u).entrySet()) {
                Object[] p = Seed.product(e.getKey());
                if (p == null || !(p[1].equals("SHOW") || p[1].equals("AVATAR_BOX") || p[1].equals("AVATAR_DECORATOR_2"))) continue;
                Message.Builder m = Pb.sub(out, "my_shows");
                Pb.set(m, "show_id", e.getKey());
                Pb.set(m, "permanent", (Integer) p[5] == 0);
                Pb.set(m, "count", e.getValue());
                Pb.set(m, "weared", u.wornShows.contains(e.getKey()));
                Pb.add(out, "my_shows", m);
            }
        });
        srv.route("bees/show_ctrl", "ShopMessage.ShowCtrlReq", "ShopMessage.ShowCtrlResp", (req, out, q) -> {
            Store.User u = auth(req);
            int pid = (int) Pb.num(req, "product_id");
            if (u == null) Pb.status(out, "TOKEN_INVALID");
            else if (!s.shows(u).containsKey(pid)) Pb.status(out, "NOT_HAVE_SHOW");
            else {
                if (Pb.bool(req, "show")) u.wornShows.add(pid);
                else u.wornShows.remove(pid);
                Pb.status(out, "OK");
            }
        });
        srv.route("bees/my_invitee", "UserMessage.MyInviteeReq", "UserMessage.MyInviteeResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) return;
            List<Store.User> list = new ArrayList<>();
            for (Store.User o : s.users.values()) if (o.inviter.equals(u.uid)) list.add(o);
            for (Store.User o : page(list, Pb.num(req, "page_num"), 20)) {
                Message.Builder item = Pb.sub(out, "items");
                Pb.set(item, "user", brief(Pb.sub(item, "user"), o));
                Pb.set(item, "time", o.registered / 1000);
                Pb.add(out, "items", item);
            }
        });
        srv.route("bees/my_inviter", "UserMessage.MyInviterReq", "UserMessage.MyInviterResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) return;
            Pb.set(out, "invite_code", u.uid);
            Store.User inviter = s.users.get(u.inviter);
            Pb.set(out, "flag", inviter != null);
            if (inviter != null) Pb.set(out, "inviter_name", inviter.name);
        });
        srv.route("bees/invite_income", "UserMessage.InviteIncomeReq", "UserMessage.InviteIncomeResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) return;
            long today = startOfDay(System.currentTimeMillis()), settled = 0, unsettled = 0;
            for (Store.Order o : commissions(u)) {
                if (o.settled || o.paidAt < today) settled += o.diamonds / 20;
                else unsettled += o.diamonds / 20;
            }
            Pb.set(out, "settled_income", settled);
            Pb.set(out, "unsettle_income", unsettled);
        });
        srv.route("bees/settlement_daily", "UserMessage.SettlementDailyReq", "UserMessage.SettlementDailyResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) return;
            long today = startOfDay(System.currentTimeMillis());
            List<Store.Order> list = new ArrayList<>();
            for (Store.Order o : commissions(u)) if (o.settled || o.paidAt < today) list.add(o);
            for (Store.Order o : page(list, Pb.num(req, "page_num"), 20)) {
                Message.Builder item = Pb.sub(out, "items");
                Pb.set(item, "time", o.paidAt / 1000);
                Store.User from = s.users.get(o.uid);
                Pb.set(item, "origin", from == null ? o.uid : from.name);
                Pb.set(item, "amount", o.diamonds / 20);
                Pb.add(out, "items", item);
            }
        });
        srv.route("bees/user_overview", "UserMessage.UserOverviewReq", "UserMessage.UserOverviewResp", (req, out, q) -> {
            Store.User u = s.users.get(Pb.str(req, "dst_uid"));
            if (u == null) Pb.status(out, "USER_NOT_EXIST");
            else addUser(out, "user", u);
        });
        srv.route("bees/user_bag", "UserMessage.BagReq", "UserMessage.BagResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_EXPIRE");
                return;
            }
            for (Map.Entry<Integer, Integer> e : u.bag.entrySet()) {
                Object[] p = Seed.product(e.getKey());
                if (p == null || e.getValue() <= 0) continue;
                Message.Builder b = Pb.sub(out, "products");
                Pb.set(b, "pid", p[0]);
                Pb.set(b, "category", p[1]);
                Pb.set(b, "title", p[2]);
                Pb.set(b, "grade", p[4]);
                Pb.set(b, "permant", (Integer) p[5] == 0);
                Pb.set(b, "count", e.getValue());
                Pb.add(out, "products", b);
            }
            Pb.status(out, "OK");
        });
        srv.route("bees/daily_checkin", "UserMessage.DailyCheckInReq", "UserMessage.DailyCheckInResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_EXPIRE");
                return;
            }
            String cat = Pb.en(req, "category");
            long today = startOfDay(System.currentTimeMillis());
            Long last = u.checkins.get(cat);
            Pb.set(out, "category", cat);
            if (last != null && last >= today) {
                Pb.set(out, "count", u.checkinStreak.getOrDefault(cat, 0));
                Pb.status(out, "PREREQUISITE_FAILED");
                return;
            }
            int streak = last != null && last >= today - DAY ? u.checkinStreak.getOrDefault(cat, 0) + 1 : 1;
            u.checkins.put(cat, today);
            u.checkinStreak.put(cat, streak);
            Pb.set(out, "count", streak);
            String grade = streak >= 7 ? "GOLDEN" : streak >= 3 ? "SILVER" : "BROZEN";
            Pb.set(out, "grade", grade);
            // the box check-in's reward: one box of that grade, into the bag
            if (cat.equals("BOX")) for (Object[] p : Seed.PRODUCTS) if (p[1].equals("BOX") && p[4].equals(grade)) u.bag.merge((Integer) p[0], 1, Integer::sum);
            Pb.status(out, "OK");
        });
        srv.route("core/banban_list", "UserMessage.BanbanListReq", "UserMessage.BanBanListResp", (req, out, q) -> {
            List<Store.User> list = new ArrayList<>(s.users.values());
            list.sort(Comparator.comparingLong((Store.User u) -> -u.charm).thenComparing(u -> u.uid));
            for (Store.User u : page(list, Pb.num(req, "page_number"), Pb.num(req, "num_per_page"))) {
                Message.Builder b = brief(Pb.sub(out, "banbans"), u);
                if (b == null) break;
                String[] at = s.presence.get(u.uid);
                Pb.set(b, "online", at != null);
                if (at != null && s.rooms.containsKey(at[0])) {
                    Pb.set(b, "chatroom_id", at[0]);
                    Pb.set(b, "room_title", s.rooms.get(at[0]).title);
                }
                Pb.set(b, "audio", u.audio);
                Pb.set(b, "fresh_man", System.currentTimeMillis() - u.registered < 7 * DAY);
                Pb.set(b, "vip_str", "VIP" + s.vipLevel(u));
                Pb.add(out, "banbans", b);
            }
        });
    }

    private List<Store.Order> commissions(Store.User u) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : s.orders.values()) {
            Store.User buyer = s.users.get(o.uid);
            if (o.paid && o.productId == 0 && buyer != null && buyer.inviter.equals(u.uid)) list.add(o);
        }
        return list;
    }

    private static long startOfDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void shop() {
        srv.route("alice/balance_v2", "UserMessage.AccountBalanceReq", "UserMessage.AccountBalanceResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_EXPIRE");
                return;
            }
            Pb.set(out, "diamond", u.diamond);
            Pb.set(out, "attraction", u.charm);
            Pb.status(out, "OK");
        });
        srv.route("alice/recharge", "ShopMessage.AccountRechargeReq", "ShopMessage.AccountRechargeResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            // the app asks for an amount in fen; a fen buys one diamond of its stored unit (a tenth of a shown one)
            long fen = Pb.has(req, "amount", "amount_in_fen", "fen", "money")
                    ? Pb.num(req, "amount", "amount_in_fen", "fen", "money")
                    : Pb.num(req, "diamonds", "diamond") * Seed.FEN_PER_DIAMOND;
            long diamonds = fen / Seed.FEN_PER_DIAMOND;
            if (diamonds <= 0 || fen % Seed.FEN_PER_DIAMOND != 0) {
                Pb.status(out, "PARAMETER_ERROR");
                return;
            }
            String channel = Pb.str(req, "channel");
            String no = newOrder(u, channel, "recharge", fen, diamonds, 0).orderNo;
            Pb.set(out, "order_no", no);
            Pb.set(out, "json_str", chargeJson(no, fen, channel));
            Pb.status(out, "OK");
        });
        srv.route("alice/happy_pay", "ShopMessage.HappyPayReq", "ShopMessage.HappyPayResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            int pid = (int) Pb.num(req, "product_id", "pid");
            long price = price(pid);
            List<String[]> donates = new ArrayList<>();
            long donated = 0;
            for (Object o : Pb.list(req, "donates", "gifts")) {
                Message d = (Message) o;
                String to = Pb.str(d, "to_uid", "uid", "user_id");
                long n = Pb.num(d, "count");
                if (!s.users.containsKey(to) || to.equals(u.uid) || n <= 0) {
                    Pb.status(out, "PARAMETER_ERROR");
                    return;
                }
                donates.add(new String[]{to, String.valueOf(n), String.valueOf(Pb.has(d, "seat_idx") ? Pb.num(d, "seat_idx") : -1)});
                donated += n;
            }
            long count = donates.isEmpty() ? Pb.num(req, "count", "nums") : donated;
            if (price < 0 || count <= 0) {
                Pb.status(out, "PARAMETER_ERROR");
                return;
            }
            String channel = Pb.str(req, "channel");
            long fen = price * count * Seed.FEN_PER_DIAMOND;
            Store.Order o = newOrder(u, channel, "happy_pay", fen, count, pid);
            o.roomId = Pb.str(req, "room_id");
            o.donates.addAll(donates);
            if (upper(channel).contains("BALANCE")) {
                // paid from the diamond balance at once
                if (u.diamond < price * count) {
                    s.orders.remove(o.orderNo);
                    Pb.status(out, "BALANCE_INSUFFICIENT");
                    return;
                }
                u.diamond -= price * count;
                o.paid = true;
                o.paidAt = System.currentTimeMillis();
                deliver(s, u, o);
                Pb.set(out, "json_str", "");
            } else {
                Pb.set(out, "json_str", chargeJson(o.orderNo, fen, channel));
            }
            Pb.set(out, "order_no", o.orderNo);
            Pb.status(out, "OK");
        });
        srv.route("alice/order_state", "ShopMessage.OrderStateReq", "ShopMessage.OrderStateResp", (req, out, q) -> {
            Store.Order o = s.orders.get(Pb.str(req, "order_no", "order_id", "orderNo"));
            Store.User u = auth(req);
            boolean paid = o != null && o.paid && (u == null || u.uid.equals(o.uid));
            Pb.set(out, "paid", paid);
            if (paid) Pb.status(out, "PAID", "SUCCESS", "OK");
            else Pb.status(out, o == null ? "NOT_EXIST" : "UNPAID", "NOT_PAID", "PENDING", "WAITING", "FAILED", "ERROR");
            Pb.set(out, "state", paid ? "PAID" : "UNPAID");
        });
        srv.route("alice/bank_list", null, "ShopMessage.BankListResp", (req, out, q) -> {
            for (String[] b : Seed.BANKS) {
                Message.Builder m = Pb.sub(out, "banks");
                Pb.set(m, "bank_id", b[0]);
                Pb.set(m, "bank_name", b[1]);
                Pb.set(m, "withdraw_fee", b[2]);
                Pb.add(out, "banks", m);
            }
        });
        srv.route("alice/user_settle", "ShopMessage.AccountSettleReq", "ShopMessage.AccountSettleResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            Message in = Pb.msg(req, "settle");
            Message src = in != null && req.hasField(Pb.field(req, "settle")) ? in : req;
            String bank = Pb.str(src, "bank_name"), account = Pb.str(src, "account_id");
            if (!bank.isEmpty() || !account.isEmpty()) {
                if (bank.isEmpty() || account.isEmpty() || Pb.str(src, "account_name").isEmpty()) {
                    Pb.status(out, "TRANSACTION_FAILED");
                    return;
                }
                u.settle = new String[]{bank, account, Pb.str(src, "account_name"), Pb.str(src, "phone")};
            }
            if (u.settle != null) {
                Message.Builder m = Pb.sub(out, "settle");
                Pb.set(m, "bank_name", u.settle[0]);
                Pb.set(m, "account_id", u.settle[1]);
                Pb.set(m, "account_name", u.settle[2]);
                Pb.set(m, "phone", u.settle[3]);
                Pb.set(out, "settle", m);
            }
            Pb.status(out, "OK");
        });
        srv.route("alice/account_history", "ShopMessage.AccountDetailReq", "ShopMessage.AccountDetailResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            // the app's two tabs ask for type 290 (diamonds) and 546 (charm)
            boolean charm = Pb.num(req, "type") == 546;
            List<Store.History> list = new ArrayList<>();
            for (Store.History h : u.history) if (h.charm == charm) list.add(h);
            java.util.Collections.reverse(list);
            for (Store.History h : page(list, Pb.num(req, "page_num", "page_number", "current_page", "page"), Pb.num(req, "num_per_page"))) {
                Message.Builder m = Pb.sub(out, "items");
                // in the unit the purse shows (a tenth of the stored one): the app prints it as sent
                Pb.set(m, "cost", h.cost / 10);
                Pb.set(m, "content", h.content);
                Pb.set(m, "time", date(h.time));
                Pb.set(m, "direction", h.direction);
                Pb.add(out, "items", m);
            }
            Pb.status(out, "OK");
        });
        srv.route("alice/apply_withdraw", "ShopMessage.AccountWithdrawReq", "ShopMessage.AccountWithdrawResp", (req, out, q) -> {
            Store.User u = auth(req);
            long amount = Pb.num(req, "amount", "attraction", "charm", "count");
            if (u == null) Pb.status(out, "TOKEN_INVALID");
            else if (amount <= 0 || u.verifyState != 3 || (upper(Pb.str(req, "channel")).equals("BANK") && u.settle == null)) Pb.status(out, "PARAMTER_ERROR");
            else if (amount > u.charm) Pb.status(out, "INSUFFICIENT");
            else {
                u.charm -= amount;
                Store.Withdraw w = new Store.Withdraw(s.nextWithdraw++, u.uid, amount);
                s.withdraws.add(w);
                s.charmHistory(u, amount, "withdraw #" + w.id, "out");
                Pb.status(out, "OK");
                BackendServer.log("withdraw #" + w.id + " of " + amount + " by " + u.uid + " pending");
            }
        });
        srv.route("alice/query_withdraw", "ShopMessage.WithdrawQueryReq", "ShopMessage.WithdrawQueryResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            Store.Withdraw last = null;
            for (Store.Withdraw w : s.withdraws) if (w.uid.equals(u.uid)) last = w;
            if (last != null) {
                Pb.set(out, "apply_id", last.id);
                Pb.set(out, "amount", last.amount * Seed.WITHDRAW_FEE_RATE[1] / Seed.WITHDRAW_FEE_RATE[0]);
                Pb.set(out, "date", date(last.time));
                Pb.set(out, "state", last.state);
                Message.Builder a = Pb.sub(out, "account");
                Pb.set(a, "id", last.id);
                Pb.set(out, "account", a);
            }
            Pb.status(out, "OK");
        });
        srv.route("alice/exchange_v2", "ShopMessage.ExchangeReq", "ShopMessage.ExchangeResp", (req, out, q) -> {
            Store.User u = auth(req);
            // the app asks for the diamonds it wants as it shows them (its input is capped at the charm it shows times
            // the rate); they cost charm at the exchange rate, rounded up, both kept in the stored unit (tenths)
            long diamonds = Pb.num(req, "diamonds") * 10;
            long charm = (diamonds * Seed.EX_RATE[0] + Seed.EX_RATE[1] - 1) / Seed.EX_RATE[1];
            if (u == null) Pb.status(out, "TOKEN_INVALID");
            else if (diamonds <= 0 || charm > u.charm) Pb.status(out, "INSUFFICIENT", "BALANCE_INSUFFICIENT", "PARAMETER_ERROR", "ERROR");
            else {
                u.charm -= charm;
                u.diamond += diamonds;
                s.charmHistory(u, charm, "exchange charm to " + diamonds + " diamonds", "out");
                s.history(u, diamonds, "exchange from " + charm + " charm", "in");
                Pb.status(out, "OK");
            }
        });
        srv.route("umbrella/send_gift", "ShopMessage.SendGiftReq", "ShopMessage.SendGiftResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            List<Object> gifts = Pb.list(req, "gifts");
            long total = 0;
            Map<Integer, Integer> fromBag = new LinkedHashMap<>();
            for (Object o : gifts) {
                Message g = (Message) o;
                int pid = (int) Pb.num(g, "gift_id"), count = (int) Pb.num(g, "count");
                long price = price(pid);
                if (price < 0 || count <= 0 || !s.users.containsKey(Pb.str(g, "to_uid")) || Pb.str(g, "to_uid").equals(u.uid)) throw refused("ERROR");
                int inBag = u.bag.getOrDefault(pid, 0) - fromBag.getOrDefault(pid, 0);
                int used = Math.min(inBag, count);
                fromBag.merge(pid, used, Integer::sum);
                // a noble is given from its card in the bag only
                if (used < count && Seed.product(pid)[1].equals("NOBLE")) throw refused("BAG_INSUFFICIENT");
                total += price * (count - used);
            }
            if (gifts.isEmpty()) throw refused("ERROR");
            if (total > u.diamond) throw refused("BAG_INSUFFICIENT");
            u.diamond -= total;
            for (Map.Entry<Integer, Integer> e : fromBag.entrySet()) u.bag.merge(e.getKey(), -e.getValue(), Integer::sum);
            u.bag.values().removeIf(c -> c <= 0);
            for (Object o : gifts) {
                Message g = (Message) o;
                s.giveGift(u, s.users.get(Pb.str(g, "to_uid")), Pb.str(req, "room_id"), (int) Pb.num(g, "gift_id"), (int) Pb.num(g, "count"),
                        Pb.has(g, "seat_idx") && Pb.num(g, "seat_idx") > 0 ? (int) Pb.num(g, "seat_idx") : -1);
            }
            Store.Room giftRoom = s.rooms.get(Pb.str(req, "room_id"));
            if (giftRoom != null) publishQueue(giftRoom, u.uid);
            List<String[]> posted = new ArrayList<>();
            for (Object o : gifts) {
                Message g = (Message) o;
                posted.add(new String[]{Pb.str(g, "to_uid"), String.valueOf(Pb.num(g, "count")),
                        String.valueOf(Pb.has(g, "seat_idx") ? Pb.num(g, "seat_idx") : -1), String.valueOf(Pb.num(g, "gift_id"))});
            }
            if (giftRoom != null) postDonates(s, giftRoom, u, posted);
            Pb.status(out, "OK");
        });
        srv.route("umbrella/product_list_v2", "ShopMessage.ShopProductsReq", "ShopMessage.ShopProductsResp", (req, out, q) -> {
            String cat = Pb.enumName("ShopMessage", "CATEGORY", Pb.en(req, "category"));
            for (Object[] p : Seed.PRODUCTS) {
                // a level privilege's show is no shop product: the shows list (umbrella/shows_list) has it
                if (!cat.isEmpty() && !cat.equals("ALL") && !cat.equals(p[1]) || Seed.showLevel((Integer) p[0]) > 0) continue;
                Message.Builder b = Pb.sub(out, "products");
                if (b != null) Pb.add(out, "products", product(b, p));
            }
        });
        srv.route("umbrella/shows_list", "ShopMessage.ShowListReq", "ShopMessage.ShowListResp", (req, out, q) -> {
            // a show category asks for the products whose CATEGORY has its number, as the app reads them
            String cat = Pb.enumName("ShopMessage", "CATEGORY", String.valueOf(Pb.num(req, "category")));
            for (Object[] p : Seed.PRODUCTS) {
                boolean show = p[1].equals("SHOW") || p[1].equals("AVATAR_BOX") || p[1].equals("AVATAR_DECORATOR_2");
                if (!show || !cat.equals("ALL") && !cat.equals(p[1])) continue;
                Message.Builder b = Pb.sub(out, "products");
                if (b != null) Pb.add(out, "products", product(b, p));
            }
        });
        srv.route("umbrella/shop_ranks", "ShopMessage.ShopRankReq", "ShopMessage.ShopRankResp", (req, out, q) -> {
            String cat = Pb.en(req, "category"), period = Pb.en(req, "period"), roomId = Pb.str(req, "room_id");
            long now = System.currentTimeMillis();
            long since = period.equals("MONTH") ? now - 30 * DAY : period.equals("WEEK") ? now - 7 * DAY : startOfDay(now);
            Map<String, Long> sums = new LinkedHashMap<>();
            for (Store.Gift g : s.gifts) {
                if (g.time < since || (!roomId.isEmpty() && !roomId.equals("0") && !roomId.equals(g.roomId))) continue;
                String key;
                if (cat.equals("CONSUME")) key = g.from;
                else if (cat.equals("ATTRACTION") || cat.equals("CELEBRITY")) key = g.to;
                else if (cat.equals("TRUE_LOVE")) key = g.from + " " + g.to;
                else if (cat.equals("GUARDIAN") && Seed.product(g.pid)[1].equals("SEAT_GUARDIAN")) key = g.from + " " + g.to;
                else continue;
                sums.merge(key, g.value, Long::sum);
            }
            if (cat.equals("NOBLE")) for (Store.User u : s.users.values()) if (s.noble(u) > 0) sums.put(u.uid, (long) s.noble(u));
            // a room's fans list: the members of its host's fans club, by their growth
            Store.Room fansRoom = cat.equals("FANS_CLUB") ? s.rooms.get(roomId) : null;
            Store.FansClub club = fansRoom == null ? null : s.fansClubs.get(fansRoom.ownerId);
            if (club != null) sums.putAll(club.growth);
            List<Map.Entry<String, Long>> ranked = new ArrayList<>(sums.entrySet());
            ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            for (Map.Entry<String, Long> e : page(ranked, 0, 50)) {
                String[] ids = e.getKey().split(" ");
                Message.Builder item = Pb.sub(out, "items");
                Pb.set(item, "user", rankUser(Pb.sub(item, "user"), s.users.get(ids[0])));
                if (ids.length > 1) Pb.set(item, "to_user", rankUser(Pb.sub(item, "to_user"), s.users.get(ids[1])));
                Message.Builder ext = Pb.sub(item, "ext");
                Pb.set(ext, "value", e.getValue());
                Pb.set(ext, "value_desc", String.valueOf(club != null ? level(e.getValue()) : e.getValue()));
                Pb.set(item, "ext", ext);
                Pb.add(out, "items", item);
            }
            Pb.status(out, "OK");
        });
        srv.route("umbrella/open_noble_box", "ShopMessage.OpenBoxReq", "ShopMessage.OpenBoxResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            int box = 0, key = 0;
            String grade = Pb.en(req, "grade");
            for (Object[] p : Seed.PRODUCTS) {
                if (!grade.isEmpty() && !grade.equals("NONE") && !grade.equals(p[4])) continue;
                if (p[1].equals("BOX") && box == 0) box = (Integer) p[0];
                if (p[1].equals("KEY") && key == 0) key = (Integer) p[0];
            }
            if (box == 0 || u.bag.getOrDefault(box, 0) <= 0) {
                Pb.status(out, "BOX_EXHAUSTED");
                return;
            }
            if (u.bag.getOrDefault(key, 0) <= 0) {
                Pb.status(out, "KEY_NEEDED");
                return;
            }
            u.bag.merge(box, -1, Integer::sum);
            u.bag.merge(key, -1, Integer::sum);
            u.bag.values().removeIf(c -> c <= 0);
            List<Object[]> gifts = new ArrayList<>();
            for (Object[] p : Seed.PRODUCTS) if (p[1].equals("GIFT")) gifts.add(p);
            Object[] won = gifts.get(Store.RANDOM.nextInt(gifts.size()));
            u.bag.merge((Integer) won[0], 1, Integer::sum);
            s.boxOpens.add(new long[]{System.currentTimeMillis(), Seed.product(box)[4].equals("GOLDEN") ? 3 : Seed.product(box)[4].equals("SILVER") ? 2 : 1, (Integer) won[0]});
            Message.Builder r = Pb.sub(out, "reward");
            Pb.set(r, "count", 1);
            Pb.set(r, "product_id", won[0]);
            Pb.set(out, "reward", r);
            Message.Builder item = Pb.sub(out, "items");
            Pb.set(item, "title", won[2]);
            Pb.add(out, "items", item);
            imNotify(u.uid, "reward_notify", "开箱获得 " + won[2], null);
            Pb.status(out, "OK");
        });
        srv.route("umbrella/box_reward", "ShopMessage.BoxTopRewardReq", "ShopMessage.BoxTopRewardResp", (req, out, q) -> {
            String grade = Pb.en(req, "grade");
            int g = grade.equals("GOLDEN") ? 3 : grade.equals("SILVER") ? 2 : 1;
            Pb.set(out, "grade", grade);
            Map<Integer, long[]> best = new TreeMap<>();
            long since = startOfDay(System.currentTimeMillis());
            for (long[] o : s.boxOpens) {
                if (o[0] < since || o[1] != g) continue;
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(o[0]);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                long[] cur = best.get(hour);
                if (cur == null || price((int) cur[2]) < price((int) o[2])) best.put(hour, o);
            }
            for (Map.Entry<Integer, long[]> e : best.entrySet()) {
                Object[] p = Seed.product((int) e.getValue()[2]);
                Message.Builder round = Pb.sub(out, "rounds");
                Pb.set(round, "hour", e.getKey());
                Pb.set(round, "pid", p[0]);
                Pb.set(round, "title", p[2]);
                Pb.set(round, "price", p[3]);
                Pb.add(out, "rounds", round);
            }
        });
    }

    private Message.Builder rankUser(Message.Builder b, Store.User u) {
        if (b == null || u == null) return b;
        Pb.set(b, "uid", u.uid);
        Pb.set(b, "name", u.name);
        Pb.set(b, "avatar", u.avatar);
        Pb.set(b, "gender", u.gender);
        Pb.set(b, "age", age(u.birth));
        Pb.set(b, "noble", s.noble(u));
        Pb.set(b, "vip", s.vipLevel(u));
        Pb.set(b, "fans", s.fans(u.uid));
        Pb.set(b, "declaration", u.declaration);
        String[] at = s.presence.get(u.uid);
        Pb.set(b, "live", at != null && s.rooms.containsKey(at[0]));
        if (at != null && s.rooms.containsKey(at[0])) Pb.set(b, "room_id", at[0]);
        return b;
    }

    /** What each room's IM queue holds now, by key (the stand-in offers only what changed). */
    private final Map<String, Map<String, String>> imQueues = new HashMap<>();

    /**
     * Mirrors the room into its IM queue the way the app reads it: SEAT<idx> per seat, WAIT_Q the apply
     * queue (RoomMessage.WaitQueue, in the order of applying) and FUND_Q the seat funds
     * (RoomMessage.SeatFundQueue, with the room's gift income of the last 7 days). Each entry whose
     * value changed is offered, which tells the room of the change.
     */
    private void publishQueue(Store.Room r, String operator) {
        Map<String, String> now = new LinkedHashMap<>();
        Message.Builder all = Pb.builder("RoomMessage.RoomDetailResp");
        seats(all, r);
        for (Object item : Pb.list(all, "seats")) now.put("SEAT" + Pb.num((Message) item, "idx"), base64((Message) item));
        Message.Builder wait = Pb.builder("RoomMessage.WaitQueue");
        int order = 0;
        for (Map.Entry<String, Integer> e : r.waitQueue.entrySet()) {
            Store.User w = s.users.get(e.getKey());
            Message.Builder b = Pb.builder("RoomMessage.WaitQueue.User");
            Pb.set(b, "uid", e.getKey());
            if (w != null) {
                Pb.set(b, "name", w.name);
                Pb.set(b, "avatar", w.avatar);
                Pb.set(b, "gender", w.gender);
                Pb.set(b, "vip", s.vipLevel(w));
                Pb.set(b, "noble", s.noble(w));
            }
            Pb.set(b, "seat_idx", e.getValue());
            Pb.set(b, "timestamp", order++);
            Pb.put(wait, "wait_users", e.getKey(), b);
        }
        now.put("WAIT_Q", base64(wait.build()));
        Message.Builder funds = Pb.builder("RoomMessage.SeatFundQueue");
        for (Map.Entry<Integer, Long> e : r.seatFunds.entrySet()) {
            Pb.put(funds, "seat_funds", e.getKey(), Pb.set(Pb.builder("RoomMessage.SeatFundQueue.SeatFund"), "amount", e.getValue()));
        }
        // the count shows from its start to its stop, paused or not
        Pb.set(funds, "show_funds", r.fundOn);
        long week = 0, since = System.currentTimeMillis() - 7 * 24 * 3600_000L;
        for (Store.Gift g : s.gifts) if (g.roomId.equals(r.id) && g.time >= since) week += g.value;
        Pb.set(funds, "week_income", week);
        now.put("FUND_Q", base64(funds.build()));
        Map<String, String> before = imQueues.computeIfAbsent(r.id, k -> new HashMap<>());
        for (Map.Entry<String, String> e : now.entrySet()) {
            if (e.getValue().equals(before.get(e.getKey()))) continue;
            before.put(e.getKey(), e.getValue());
            com.netease.nimlib.sdk.NimServer.offerQueue(r.id, operator, e.getKey(), e.getValue());
        }
    }

    /**
     * Tells the room of sent gifts as the servers do: a custom IM message {type 1, from, data} whose data is the JSON
     * of the sender (the user info it entered the room with) and of one donate per receiver (uid, count, seat, product).
     */
    static void postDonates(Store s, Store.Room r, Store.User u, List<String[]> donates) {
        Map<String, Object> ext = com.netease.nimlib.sdk.NimServer.memberExtension(r.id, u.uid);
        Object info = ext == null ? null : ext.get("USERINFO");
        StringBuilder data = new StringBuilder("{\"from\":").append(info instanceof String ? (String) info
                : "{\"userId\":" + jsonStr(u.uid) + ",\"nickName\":" + jsonStr(u.name) + ",\"avatar\":{\"url\":" + jsonStr(String.valueOf(u.avatar)) + "}}");
        data.append(",\"donates\":[");
        for (String[] d : donates) {
            Store.User to = s.users.get(d[0]);
            String grade = d.length > 4 ? d[4] : "IRON";
            int seat = Integer.parseInt(d[2]) > 0 ? Integer.parseInt(d[2]) : s.seatOf(r, d[0]);
            if (data.charAt(data.length() - 1) != '[') data.append(',');
            data.append("{\"productId\":").append(d[3]).append(",\"toUserId\":").append(jsonStr(d[0]))
                    .append(",\"toUserName\":").append(jsonStr(to == null ? "" : to.name)).append(",\"fromUserId\":").append(jsonStr(u.uid))
                    .append(",\"fromUserName\":").append(jsonStr(u.name)).append(",\"count\":").append(d[1])
                    .append(",\"seatIdx\":\"").append(seat >= 0 ? "SEAT" + seat : "NO_SEAT")
                    .append("\",\"grade\":\"").append(grade).append("\",\"topReward\":").append(d.length > 5 && Boolean.parseBoolean(d[5]))
                    .append(",\"paid\":").append(!grade.equals("IRON")).append("}");
        }
        data.append("]}");
        com.netease.nimlib.sdk.NimServer.postChatRoomMessage(r.id, u.uid,
                "{\"type\":1,\"from\":" + jsonStr(u.uid) + ",\"data\":" + jsonStr(data.toString()) + "}");
    }

    private static String base64(Message m) {
        return java.util.Base64.getEncoder().encodeToString(m.toByteArray());
    }

    private void seats(Message.Builder out, Store.Room r) {
        for (int i = 0; i < r.seats.size(); i++) {
            Store.Seat seat = r.seats.get(i);
            Message.Builder b = Pb.sub(out, "seats");
            if (b == null) return;
            Pb.set(b, "idx", i);
            Pb.set(b, "state", !seat.open ? "DISABLED" : seat.uid.isEmpty() ? "OPEN" : "OCCUPIED");
            Store.User u = s.users.get(seat.uid);
            if (u != null) {
                Pb.set(b, "user_id", u.uid);
                Pb.set(b, "user_name", u.name);
                Pb.set(b, "user_avatar", u.avatar);
            }
            Pb.set(b, "mic_disabled", !seat.mic);
            Pb.add(out, "seats", b);
        }
    }

    private void rooms() {
        srv.route("hive/room_category_list", "SysMessage.RoomCategoryListReq", "SysMessage.RoomCategoryListResp", (req, out, q) -> {
            for (String[] c : Seed.ROOM_CATEGORIES) {
                Message.Builder b = Pb.sub(out, "categories");
                Pb.set(b, "cate_id", c[0]);
                Pb.set(b, "title", c[1]);
                for (String[] p : Seed.PLUGINS) {
                    if (!p[0].equals(c[0])) continue;
                    Message.Builder t = Pb.sub(b, "topics");
                    Pb.set(t, "icon", srv.baseUrl() + p[2].replace(".html", ".png"));
                    Pb.set(t, "title", p[1]);
                    Pb.set(t, "portal", srv.baseUrl() + p[2]);
                    Pb.set(t, "controlled", Boolean.parseBoolean(p[3]));
                    Pb.add(b, "topics", t);
                }
                Pb.add(out, "categories", b);
            }
        });
        srv.route("hive/room_title_tips", null, "RoomMessage.RoomTitleTipResp", (req, out, q) -> {
            for (String t : Seed.ROOM_TITLE_TIPS) Pb.add(out, "tips|titles|items", t);
        });
        srv.route("hive/room_themes", null, "RoomMessage.RoomThemeResp", (req, out, q) -> {
            for (int t : Seed.THEMES) {
                Message.Builder b = Pb.sub(out, "themes");
                Pb.set(b, "tid", t);
                Pb.set(b, "url", srv.baseUrl() + "themes/" + t + ".png");
                Pb.add(out, "themes", b);
            }
        });
        srv.route("hive/room_create", "RoomMessage.RoomCreateReq", "RoomMessage.RoomCreateResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            for (Store.Room r : s.rooms.values()) {
                if (r.ownerId.equals(u.uid) && !r.closed) {
                    Pb.set(out, "room_id", r.id);
                    Pb.status(out, "OVER_LIMIT");
                    return;
                }
            }
            String title = Pb.str(req, "title").trim();
            if (title.isEmpty()) title = u.name + "'s room";
            Store.Room r = new Store.Room();
            r.id = String.valueOf(s.nextRoom++);
            r.title = title;
            r.ownerId = u.uid;
            r.cateId = (int) Pb.num(req, "cate_id", "category", "category_id");
            if (r.cateId <= 0) r.cateId = Seed.NEW_ROOM_CATEGORY;
            String layout = Pb.en(req, "layout");
            if (!layout.isEmpty()) r.layout = layout;
            r.password = Pb.str(req, "password");
            r.image = Pb.str(req, "room_img", "cover", "image");
            for (int i = 0; i < Store.seatCount(r.layout); i++) r.seats.add(new Store.Seat());
            s.rooms.put(r.id, r);
            // the room's IM chat room (extern_room_id is the room id), opened as the server opens it
            com.netease.nimlib.sdk.NimServer.createChatRoom(r.id, u.uid, r.title);
            Pb.set(out, "room_id", r.id);
            Pb.status(out, "OK");
            BackendServer.log("room " + r.id + " created by " + u.uid);
        });
        srv.route("hive/chatroom_list", "RoomMessage.RoomListReq", "RoomMessage.RoomListResp", (req, out, q) -> {
            long cate = Pb.num(req, "cate_id", "category", "category_id");
            List<Store.Room> list = new ArrayList<>();
            Store.User me = auth(req);
            // the favourites (the app's category -1) are the rooms the user follows (收藏 in a room)
            for (Store.Room r : openRooms()) if (cate < 0 ? me != null && r.followers.contains(me.uid) : cate == 0 || r.cateId == cate) list.add(r);
            // the owner also sees the own closed rooms, to open them again
            for (Store.Room r : s.rooms.values()) {
                if (me != null && r.closed && r.ownerId.equals(me.uid) && (cate <= 0 || r.cateId == cate)) list.add(r);
            }
            int after = (int) Math.max(0, Pb.num(req, "index", "page_number", "current_page"));
            long size = Pb.num(req, "size", "num_per_page", "count");
            List<Store.Room> rest = after >= list.size() ? new ArrayList<>() : list.subList(after, list.size());
            addRooms(out, page(rest, 0, size), after + 1);
            Pb.status(out, "OK");
        });
        srv.route("hive/search", "RoomMessage.RoomListReq", "RoomMessage.RoomListResp", (req, out, q) -> {
            String key = Pb.str(req, "keyword", "key", "title").trim();
            List<Store.Room> list = new ArrayList<>();
            if (!key.isEmpty()) for (Store.Room r : openRooms()) if (r.id.equals(key) || r.title.contains(key)) list.add(r);
            addRooms(out, page(list, Pb.num(req, "index", "page_number", "current_page"), Pb.num(req, "size", "num_per_page")), 1);
            Pb.status(out, "OK");
        });
        srv.route("hive/user_rooms", "RoomMessage.UserRoomsReq", "RoomMessage.UserRoomsResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            boolean followed = upper(Pb.en(req, "category", "cmd", "type")).contains("FOLLOW");
            List<Store.Room> list = new ArrayList<>();
            for (Store.Room r : s.rooms.values()) {
                if (r.closed) continue;
                if (followed ? r.followers.contains(u.uid) : r.ownerId.equals(u.uid)) list.add(r);
            }
            addRooms(out, list, 1);
            Pb.status(out, "OK");
        });
        srv.route("hive/chatroom_detail", "RoomMessage.RoomDetailReq", "RoomMessage.RoomDetailResp", (req, out, q) -> {
            Store.User u = auth(req);
            Store.Room r = s.rooms.get(Pb.str(req, "room_id", "id"));
            if (r == null) {
                // the schema has no code for a missing room; "full" is the one that keeps a user out
                Pb.status(out, "NOT_EXIST", "ROOM_NOT_EXIST", "ERROR", "ROOM_IS_FULL");
                return;
            }
            String uid = u == null ? "" : u.uid;
            boolean manager = s.canManage(r, uid);
            // a closed room is answered as not open (its "enable" is false); a blocked user is kept out
            // by the room's IM blacklist, which refuses the entry
            boolean keptOut = r.closed || r.blocked.contains(uid);
            if (!keptOut && !manager && !r.members.contains(uid) && !r.password.isEmpty() && !r.password.equals(Pb.str(req, "password"))) {
                Pb.status(out, "PASSWORD_INVALID");
                return;
            }
            if (!keptOut && !manager && !r.members.contains(uid) && r.members.size() >= 500) {
                Pb.status(out, "ROOM_IS_FULL");
                return;
            }
            if (u != null && !keptOut) r.members.add(uid);
            seats(out, r);
            Pb.set(out, "room_followed", r.followers.contains(uid));
            Pb.set(out, "room", room(Pb.sub(out, "room"), r, 0));
            Pb.status(out, "OK");
        });
        srv.route("hive/room_modify", "RoomMessage.RoomControlReq", "RoomMessage.RoomControlResp", (req, out, q) -> {
            Store.User u = auth(req);
            Store.Room r = s.rooms.get(Pb.str(req, "room_id", "id"));
            if (u == null) {
                Pb.status(out, BAD_TOKEN);
                return;
            }
            if (r == null || !s.canManage(r, u.uid)) {
                Pb.status(out, DENIED);
                return;
            }
            String cmd = upper(Pb.en(req, "cmd", "op", "action", "category"));
            if (cmd.contains("CLOSE")) {
                if (!r.ownerId.equals(u.uid)) {
                    Pb.status(out, DENIED);
                    return;
                }
                r.closed = true;
                r.members.clear();
                r.waitQueue.clear();
                for (Store.Seat seat : r.seats) seat.uid = "";
                com.netease.nimlib.sdk.NimServer.closeChatRoom(r.id);
            } else if (cmd.contains("UNLOCK")) r.password = "";
            else if (cmd.contains("LOCK")) {
                String pw = Pb.str(req, "password", "value");
                if (pw.isEmpty()) {
                    Pb.status(out, "PARAMETER_ERROR", "PARAMTER_ERROR", "OPERATION_FAILED", "ERROR");
                    return;
                }
                r.password = pw;
            } else if (cmd.contains("TITLE")) {
                String title = Pb.str(req, "title", "value").trim();
                if (title.isEmpty()) {
                    Pb.status(out, "PARAMETER_ERROR", "PARAMTER_ERROR", "OPERATION_FAILED", "ERROR");
                    return;
                }
                r.title = title;
            } else if (cmd.contains("COVER") || cmd.contains("IMG")) r.image = Pb.str(req, "room_img", "cover", "image", "value");
            else if (cmd.contains("MUTE")) {
                r.muteAll = !cmd.contains("DEMUTE") && !cmd.contains("UNMUTE");
                com.netease.nimlib.sdk.NimServer.muteChatRoom(r.id, u.uid, r.muteAll);
            }
            else if (cmd.contains("DISABLE")) r.enabled = false;
            else if (cmd.contains("ENABLE")) {
                r.enabled = true;
                // the owner's enable reopens the owner's closed room, its IM chat room and the seats in its queue
                if (r.ownerId.equals(u.uid) && r.closed) {
                    r.closed = false;
                    com.netease.nimlib.sdk.NimServer.reopenChatRoom(r.id);
                    imQueues.remove(r.id);
                    publishQueue(r, u.uid);
                }
            }
            else if (cmd.contains("THEME")) r.themeId = (int) Pb.num(req, "theme_id", "bg_theme_id", "value");
            else if (cmd.contains("ANNOUNCE")) r.announcement = Pb.str(req, "announcement", "value");
            else if (cmd.contains("FLAG") || cmd.contains("CATE")) r.cateId = (int) Pb.num(req, "cate_id", "flag", "value");
            Pb.status(out, "OK");
        });
        srv.route("hive/seat_modify", "RoomMessage.SeatControlReq", "RoomMessage.SeatControlResp", (req, out, q) -> {
            Store.User u = auth(req);
            Store.Room r = s.rooms.get(Pb.str(req, "room_id", "id"));
            if (u == null || r == null || r.closed) {
                Pb.status(out, "ERROR");
                return;
            }
            String cmd = upper(Pb.en(req, "cmd", "op", "action"));
            int idx = (int) Pb.num(req, "seat_idx", "idx");
            String target = Pb.str(req, "target_uid", "to_uid", "dst_uid", "user_id");
            if (target.isEmpty()) target = u.uid;
            boolean self = target.equals(u.uid), manager = s.canManage(r, u.uid);
            Store.Seat seat = idx >= 0 && idx < r.seats.size() ? r.seats.get(idx) : null;
            if (cmd.contains("APPLY") && cmd.contains("CANCEL")) {
                r.waitQueue.remove(target);
            } else if (cmd.contains("APPLY")) {
                if (s.seatOf(r, u.uid) >= 0) {
                    Pb.status(out, "ALREADY_SEATED");
                    return;
                }
                r.waitQueue.put(u.uid, idx);
            } else if (cmd.contains("TAKE") || cmd.contains("INVITE") || cmd.contains("SIT")) {
                if (seat == null || !seat.open || (idx == 0 && !r.ownerId.equals(target) && !manager) || (!self && !manager)) {
                    Pb.status(out, "ERROR");
                    return;
                }
                if (!seat.uid.isEmpty()) {
                    Pb.status(out, seat.uid.equals(target) ? "ALREADY_SEATED" : "SEAT_OCCUPIED");
                    return;
                }
                if (s.seatOf(r, target) >= 0) {
                    Pb.status(out, "ALREADY_SEATED");
                    return;
                }
                seat.uid = target;
                seat.mic = true;
                r.waitQueue.remove(target);
                r.members.add(target);
            } else if (cmd.contains("RELEASE") || cmd.contains("LEAVE") || cmd.contains("KICK") || cmd.contains("DOWN")) {
                int at = seat != null && !seat.uid.isEmpty() && (seat.uid.equals(target) || manager) ? idx : s.seatOf(r, target);
                if (at < 0 || (!r.seats.get(at).uid.equals(u.uid) && !manager)) {
                    Pb.status(out, "ERROR");
                    return;
                }
                r.seats.get(at).uid = "";
            } else if (cmd.contains("MIC")) {
                int at = seat != null ? idx : s.seatOf(r, target);
                if (at < 0 || (!r.seats.get(at).uid.equals(u.uid) && !manager)) {
                    Pb.status(out, "ERROR");
                    return;
                }
                r.seats.get(at).mic = cmd.contains("ENABLE") || cmd.contains("OPEN") || cmd.contains("UN");
            } else if (cmd.contains("LOCK") || cmd.contains("CLOSE") || cmd.contains("OPEN")) {
                if (seat == null || !manager) {
                    Pb.status(out, "ERROR");
                    return;
                }
                seat.open = cmd.contains("UNLOCK") || cmd.equals("OPEN") || cmd.contains("OPEN_SEAT");
                if (!seat.open) seat.uid = "";
            } else {
                Pb.status(out, "ERROR");
                return;
            }
            publishQueue(r, u.uid);
            Pb.status(out, "OK");
        });
        srv.route("hive/room_follow", "RoomMessage.RoomSubscribeReq", "RoomMessage.RoomSubscribeResp", (req, out, q) -> {
            Store.User u = auth(req);
            Store.Room r = s.rooms.get(Pb.str(req, "room_id", "id"));
            if (u == null || r == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            boolean follow = Pb.has(req, "flag", "follow", "subscribe") ? Pb.bool(req, "flag", "follow", "subscribe") : !r.followers.contains(u.uid);
            if (follow) r.followers.add(u.uid);
            else r.followers.remove(u.uid);
            Pb.set(out, "followed", follow);
            Pb.status(out, "OK");
        });
        srv.route("hive/member_modify", "RoomMessage.RoomMemberControlReq", "RoomMessage.RoomMemberControlResp", (req, out, q) -> {
            Store.User u = auth(req);
            Store.Room r = s.rooms.get(Pb.str(req, "room_id", "id"));
            String target = Pb.str(req, "target_uid", "member_uid", "dst_uid", "to_uid", "user_id");
            String cmd = upper(Pb.en(req, "cmd", "op", "action"));
            if (u == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            boolean adminCmd = cmd.contains("ADMIN") || cmd.contains("AUTHORIZE") || cmd.contains("WITHDRAW");
            if (r == null || !(adminCmd ? r.ownerId.equals(u.uid) : s.canManage(r, u.uid))
                    || target.equals(r.ownerId) || (!adminCmd && r.admins.contains(target) && !r.ownerId.equals(u.uid))) {
                Pb.status(out, "PERMISSION_DENIED");
                return;
            }
            if (!s.users.containsKey(target)) {
                Pb.status(out, "OPERATION_FAILED");
                return;
            }
            if (cmd.contains("UNBLOCK")) r.blocked.remove(target);
            else if (cmd.contains("BLOCK") || cmd.contains("KICK")) {
                r.blocked.add(target);
                r.members.remove(target);
                r.waitQueue.remove(target);
                for (Store.Seat seat : r.seats) if (seat.uid.equals(target)) seat.uid = "";
                publishQueue(r, u.uid);
            } else if (cmd.contains("WITHDRAW") || cmd.contains("REVOKE")) r.admins.remove(target);
            else if (adminCmd) r.admins.add(target);
            else {
                Pb.status(out, "OPERATION_FAILED");
                return;
            }
            Pb.status(out, "OK");
        });
        srv.route("hive/seat_fund", "RoomMessage.SeatFundControlReq", "RoomMessage.SeatFundControlResp", (req, out, q) -> {
            Store.User u = auth(req);
            Store.Room r = s.rooms.get(Pb.str(req, "room_id", "id"));
            String cmd = upper(Pb.en(req, "cmd", "op", "action"));
            if (u == null) Pb.status(out, "TOKEN_INVALID");
            else if (r == null || !s.canManage(r, u.uid)) Pb.status(out, "PERMISSION_DENIED");
            else {
                if (cmd.contains("RESET")) r.seatFunds.clear();
                else if (cmd.contains("START") || cmd.contains("RESUME")) r.fundRunning = r.fundOn = true;
                else if (cmd.contains("STOP")) {
                    r.fundRunning = r.fundOn = false;
                    r.seatFunds.clear();
                } else if (cmd.contains("PAUSE")) r.fundRunning = false;
                else {
                    Pb.status(out, "OPERATION_FAILED");
                    return;
                }
                publishQueue(r, u.uid);
                Pb.status(out, "OK");
            }
        });
        srv.route("hive/order_dispatch", "RoomMessage.OrderDispatchReq", "RoomMessage.OrderDispatchResp", (req, out, q) -> {
            Store.User u = auth(req);
            Store.Room r = s.rooms.get(Pb.str(req, "room_id", "id"));
            if (u == null || r == null || !s.canManage(r, u.uid)) {
                Pb.status(out, "ERROR");
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            if (r.orderExpires < now) r.orderCount = 0;
            r.orderCount++;
            r.orderExpires = now + 600;
            // the order goes out to the players: every other account (each app shows it while it takes orders)
            for (Store.User p : s.users.values()) {
                if (!p.uid.equals(u.uid)) imNotify(p.uid, "order_dispatch", r.title + " 派单啦，快来接单", r);
            }
            Pb.set(out, "order_count", r.orderCount);
            Pb.set(out, "expires_at", r.orderExpires);
            Pb.status(out, "OK");
        });
        srv.json("hive/income_summary", q -> {
            Store.User u = auth(q);
            Store.Room r = s.rooms.get(q.getOrDefault("room_id", ""));
            if (u == null || r == null || !s.canManage(r, u.uid)) return "{\"code\":1,\"data\":[],\"msg\":\"permission denied\"}";
            int year, month;
            try {
                year = Integer.parseInt(q.getOrDefault("year", "0"));
                month = Integer.parseInt(q.getOrDefault("month", "0"));
            } catch (NumberFormatException e) {
                return "{\"code\":1,\"data\":[],\"msg\":\"bad date\"}";
            }
            Map<String, Long> perDay = new TreeMap<>();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            for (Store.Gift g : s.gifts) {
                if (!g.roomId.equals(r.id)) continue;
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(g.time);
                if (c.get(Calendar.YEAR) != year || c.get(Calendar.MONTH) + 1 != month) continue;
                perDay.merge(day.format(new Date(g.time)), g.value, Long::sum);
            }
            StringBuilder sb = new StringBuilder("{\"code\":0,\"data\":[");
            for (Map.Entry<String, Long> e : perDay.entrySet()) {
                if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
                sb.append("{\"date\":\"").append(e.getKey()).append("\",\"amount\":").append(e.getValue()).append('}');
            }
            return sb.append("],\"msg\":\"\"}").toString();
        });
        // topics (notices) come only from the operators; none are published here
        srv.json("hive/notice/list", q -> auth(q) == null ? "{\"data\":[],\"status\":1}" : "{\"data\":[],\"status\":0}");
    }

    private void social() {
        srv.route("social/tags_v2", null, "SocialMessage.TagListV2Resp", (req, out, q) -> {
            for (String[] t : Seed.TAGS) {
                Message.Builder b = Pb.sub(out, "items");
                Pb.set(b, "category", t[0]);
                Pb.set(b, "color", Seed.TAG_COLOR);
                for (int i = 1; i < t.length; i++) Pb.add(b, "tags", t[i]);
                Pb.add(out, "items", b);
            }
        });
        srv.route("social/tweet/pub", "SocialMessage.PubTweetReq", "SocialMessage.GeneralResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            Message in = Pb.msg(req, "tweet");
            Message src = in != null && req.hasField(Pb.field(req, "tweet")) ? in : req;
            Store.Tweet t = new Store.Tweet();
            t.id = String.valueOf(s.nextTweet++);
            t.uid = u.uid;
            t.text = Pb.str(src, "text");
            t.audio = Pb.str(src, "audio");
            for (Object p : Pb.list(src, "photos")) t.photos.add((String) p);
            for (Object p : Pb.list(src, "tags")) t.tags.add((String) p);
            Message loc = Pb.msg(src, "location");
            t.lat = (float) (loc != null && Pb.dbl(loc, "lat") != 0 ? Pb.dbl(loc, "lat") : Pb.dbl(req, "lat"));
            t.lng = (float) (loc != null && Pb.dbl(loc, "lng") != 0 ? Pb.dbl(loc, "lng") : Pb.dbl(req, "lng"));
            if (t.text.trim().isEmpty() && t.photos.isEmpty() && t.audio.isEmpty()) {
                Pb.status(out, "PARAMETER_ERROR", "ERROR");
                return;
            }
            s.tweets.put(t.id, t);
            Pb.status(out, "OK");
        });
        srv.route("social/tweet/unpub", "SocialMessage.UnPubTweetReq", "SocialMessage.GeneralResp", (req, out, q) -> {
            Store.User u = auth(req);
            Store.Tweet t = s.tweets.get(Pb.str(req, "tweet_id"));
            if (u == null || t == null || !t.uid.equals(u.uid)) {
                Pb.status(out, u == null ? "TOKEN_INVALID" : "PERMISSION_DENIED", "ERROR", "TOKEN_INVALID");
                return;
            }
            s.tweets.remove(t.id);
            Pb.status(out, "OK");
        });
        srv.route("social/tweet/like", "SocialMessage.LikeTweetReq", "SocialMessage.GeneralResp", (req, out, q) -> {
            Store.User u = auth(req);
            Store.Tweet t = s.tweets.get(Pb.str(req, "tweet_id"));
            if (u == null || t == null) {
                Pb.status(out, u == null ? "TOKEN_INVALID" : "NOT_EXIST", "ERROR", "TOKEN_INVALID");
                return;
            }
            if (!t.likes.remove(u.uid)) t.likes.add(u.uid);
            Pb.status(out, "OK");
        });
        srv.route("social/tweet", "SocialMessage.TweetListReq", "SocialMessage.TweetListResp", (req, out, q) -> {
            Store.User me = s.byToken(Pb.str(req, "token"));
            String only = Pb.str(req, "expect_uid");
            List<Store.Tweet> list = new ArrayList<>();
            for (Store.Tweet t : s.tweets.values()) if (only.isEmpty() || only.equals(t.uid)) list.add(t);
            if (Pb.en(req, "category").equals("RECOMENDED")) {
                list.sort((a, b) -> a.likes.size() != b.likes.size() ? b.likes.size() - a.likes.size() : Long.compare(b.time, a.time));
            } else {
                list.sort((a, b) -> Long.compare(b.time, a.time));
            }
            for (Store.Tweet t : page(list, Pb.num(req, "current_page"), Pb.num(req, "num_per_page"))) {
                Message.Builder b = Pb.sub(out, "tweets");
                if (b == null) break;
                for (String p : t.photos) Pb.add(b, "photos", p);
                Pb.set(b, "text", t.text);
                Pb.set(b, "audio", t.audio);
                for (String tag : t.tags) Pb.add(b, "tags", tag);
                Message.Builder loc = Pb.sub(b, "location");
                Pb.set(loc, "lat", t.lat);
                Pb.set(loc, "lng", t.lng);
                Pb.set(b, "location", loc);
                Pb.set(b, "pub_time", t.time / 1000);
                Store.User author = s.users.get(t.uid);
                Message.Builder user = Pb.sub(b, "user");
                if (author != null && user != null) {
                    Pb.set(user, "uid", author.uid);
                    Pb.set(user, "name", author.name);
                    Pb.set(user, "avatar", author.avatar);
                    Pb.set(user, "grade", s.vipLevel(author));
                    Pb.set(b, "user", user);
                }
                Pb.set(b, "tweet_id", t.id);
                Pb.set(b, "is_liked", me != null && t.likes.contains(me.uid));
                Pb.set(b, "like_num", t.likes.size());
                Pb.add(out, "tweets", b);
            }
            Pb.status(out, "OK");
        });
        srv.route("social/oauth_query", "SocialMessage.UserOAuthReq", "SocialMessage.UserOAuthResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            Pb.set(out, "uid3_rd", u.oauth.getOrDefault(Pb.en(req, "category"), ""));
            Pb.status(out, "OK");
        });
        srv.route("social/oauth_update", "SocialMessage.OAuthUpdateReq", "SocialMessage.OAuthUpdateResp", (req, out, q) -> {
            Store.User u = auth(req);
            String cat = Pb.en(req, "category"), id = Pb.str(req, "uid3_rd");
            if (u == null) {
                Pb.status(out, "TOKEN_INVALID");
                return;
            }
            for (Store.User o : s.users.values()) {
                if (o != u && !id.isEmpty() && id.equals(o.oauth.get(cat))) {
                    Pb.status(out, "OPENID_OCCUPIED");
                    return;
                }
            }
            if (id.isEmpty()) u.oauth.remove(cat);
            else u.oauth.put(cat, id);
            if (cat.equals("WX")) u.openId = id;
            Pb.status(out, "OK");
        });
        srv.route("umbrella/complain", "SysMessage.ComplainReq", "SysMessage.ComplainResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, "TOKEN_EXPIRES");
                return;
            }
            Store.Complaint c = new Store.Complaint(u.uid, Pb.en(req, "ctype"), Pb.str(req, "target_id"), Pb.str(req, "violation_id"), Pb.str(req, "comment"));
            for (Object url : Pb.list(req, "urls")) c.urls.add((String) url);
            s.complaints.add(c);
            BackendServer.log("report by " + u.uid + " on " + Pb.en(req, "ctype") + " " + Pb.str(req, "target_id"));
            Pb.status(out, "OK");
        });
        srv.route("push/message", "PushMessage.PushMessageReq", null, (req, out, q) -> {
            Store.User u = s.users.get(Pb.str(req, "user_id"));
            if (u != null) u.pushToken = Pb.str(req, "push_token");
        });
        srv.route("share/report_data", "ReportMessage.PromotionReportReq", null, (req, out, q) ->
                s.clientReports.add("share " + Pb.str(req, "uid") + " " + Pb.str(req, "identifier") + " " + Pb.str(req, "channel")));
        srv.route("advert/client_report", "ReportMessage.AdvertReportReq", null, (req, out, q) ->
                s.clientReports.add("advert " + Pb.str(req, "uid") + " " + Pb.str(req, "channel")));
        fansClubs();
    }

    private static final String HOST = "host_id|anchor_id|host_uid|dst_uid|to_uid|target_uid";

    private Store.User host(Message req) {
        Store.User h = s.users.get(Pb.str(req, HOST.split("\\|")));
        Store.Room r = s.rooms.get(Pb.str(req, "room_id"));
        return h != null ? h : r != null ? s.users.get(r.ownerId) : null;
    }

    private static long level(long growth) {
        return growth <= 0 ? 0 : 1 + growth / Seed.FANS_LEVEL_GROWTH;
    }

    private void fansClubs() {
        srv.route("tyrant/fans_club/info", "FansMessage.FansClubInfoReq", "FansMessage.FansClubInfoResp", (req, out, q) -> {
            Store.User h = host(req);
            if (h == null) {
                Pb.status(out, "NOT_EXIST", "PARAMETER_ERROR", "ERROR");
                return;
            }
            Store.FansClub c = s.fansClubs.get(h.uid);
            Store.User u = auth(req);
            Message.Builder club = Pb.sub(out, "club");
            Pb.set(club, "uid", h.uid);
            Pb.set(club, "name", h.name);
            Pb.set(club, "avatar", h.avatar);
            Pb.set(club, "title", c == null ? h.name + "'s fans club" : c.title);
            Pb.set(club, "fans_num", c == null ? 0 : c.growth.size());
            Pb.set(out, "club", club);
            // the club's income: what its members gave the host since they joined
            Pb.set(out, "income", c == null ? 0 : c.growth.values().stream().mapToLong(Long::longValue).sum());
            Pb.set(out, "is_fans", c != null && u != null && c.growth.containsKey(u.uid));
            Pb.status(out, "OK");
        });
        srv.route("tyrant/fans_club/user_level", "FansMessage.FansClubUserLevelReq", "FansMessage.FansClubUserLevelResp", (req, out, q) -> {
            Store.User u = auth(req), h = host(req);
            if (u == null) {
                Pb.status(out, BAD_TOKEN);
                return;
            }
            Store.FansClub c = h == null ? null : s.fansClubs.get(h.uid);
            long growth = c == null ? 0 : c.growth.getOrDefault(u.uid, 0L);
            Pb.set(out, "joined|is_member|member|flag", c != null && c.growth.containsKey(u.uid));
            Pb.set(out, "level", level(growth));
            Pb.set(out, "total_score|growth|grows|exp|value", growth);
            Pb.set(out, "next_level_score|next_level_growth|next_grows|next_exp", (level(growth) + (growth <= 0 ? 1 : 0)) * Seed.FANS_LEVEL_GROWTH);
            Pb.status(out, "OK");
        });
        srv.route("tyrant/fans_club/list", "FansMessage.FansClubListReq", "FansMessage.FansClubListResp", (req, out, q) -> {
            Store.User u = auth(req);
            if (u == null) {
                Pb.status(out, BAD_TOKEN);
                return;
            }
            for (Store.FansClub c : s.fansClubs.values()) {
                if (!c.growth.containsKey(u.uid)) continue;
                Message.Builder b = Pb.sub(out, "clubs|items|list|fans_clubs");
                if (b == null) break;
                Store.User h = s.users.get(c.hostId);
                Pb.set(b, "host_id|anchor_id|host_uid|uid", c.hostId);
                if (h != null) Pb.set(b, "host_name|anchor_name|name", h.name);
                if (h != null) Pb.set(b, "host_avatar|anchor_avatar|avatar", h.avatar);
                Pb.set(b, "title|club_name", c.title);
                Pb.set(b, "level", level(c.growth.get(u.uid)));
                Pb.set(b, "growth|grows|exp|value", c.growth.get(u.uid));
                Pb.add(out, "clubs|items|list|fans_clubs", b);
            }
            Pb.status(out, "OK");
        });
        srv.route("tyrant/fans_club/user_grows", "FansMessage.FansClubTaskAchieveReq", "FansMessage.FansClubTaskAchieveResp", (req, out, q) -> {
            Store.User u = auth(req), h = host(req);
            Store.FansClub c = h == null ? null : s.fansClubs.get(h.uid);
            if (u == null) {
                Pb.status(out, BAD_TOKEN);
                return;
            }
            if (c == null || !c.growth.containsKey(u.uid)) {
                Pb.status(out, "NOT_MEMBER", "PERMISSION_DENIED", "ERROR");
                return;
            }
            String task = u.uid + " " + Pb.str(req, "task|task_id|category|type|event".split("\\|"));
            long today = startOfDay(System.currentTimeMillis());
            if (c.taskDone.getOrDefault(task, 0L) >= today) {
                Pb.status(out, "ALREADY_DONE", "TASK_DONE", "OVER_LIMIT", "ERROR");
                return;
            }
            c.taskDone.put(task, today);
            c.growth.merge(u.uid, (long) Seed.FANS_TASK_GROWTH, Long::sum);
            Pb.set(out, "growth|grows|exp|value", c.growth.get(u.uid));
            Pb.set(out, "level", level(c.growth.get(u.uid)));
            Pb.status(out, "OK");
        });
        srv.route("tyrant/fans_club/info_edit", "FansMessage.FansClubInfoEditReq", "FansMessage.FansClubInfoEditResp", (req, out, q) -> {
            Store.User u = auth(req);
            String title = Pb.str(req, "title", "name", "club_name").trim();
            if (u == null) Pb.status(out, BAD_TOKEN);
            else if (title.isEmpty() || title.length() > 20) Pb.status(out, "PARAMETER_ERROR", "PARAMTER_ERROR", "ERROR");
            else {
                s.fansClub(u).title = title;
                Pb.status(out, "OK");
            }
        });
    }

    private void sys() {
        srv.route("umbrella/country_list", null, "SysMessage.SupportCountryResp", (req, out, q) -> {
            for (String[] c : Seed.COUNTRIES) {
                Message.Builder b = Pb.sub(out, "items");
                Pb.set(b, "code", c[0]);
                Pb.set(b, "name", c[1]);
                Pb.add(out, "items", b);
            }
        });
        srv.route("umbrella/career_list", null, "SysMessage.CareerListResp", (req, out, q) -> {
            for (String[] c : Seed.CAREERS) {
                Message.Builder b = Pb.sub(out, "careers");
                Pb.set(b, "id", c[0]);
                Pb.set(b, "title", c[1]);
                Pb.set(b, "category", c[2]);
                Pb.add(out, "careers", b);
            }
        });
        srv.route("umbrella/hobby_list", null, "SysMessage.HobbyListResp", (req, out, q) -> {
            for (String[] c : Seed.HOBBIES) {
                Message.Builder b = Pb.sub(out, "items");
                Pb.set(b, "hobby_id", c[0]);
                Pb.set(b, "category", c[1]);
                Pb.set(b, "title", c[2]);
                Pb.add(out, "items", b);
            }
        });
        srv.route("umbrella/violations", null, "SysMessage.ViolationResp", (req, out, q) -> {
            for (String[] c : Seed.VIOLATIONS) {
                Message.Builder b = Pb.sub(out, "items");
                Pb.set(b, "vid", c[0]);
                Pb.set(b, "title", c[1]);
                Pb.add(out, "items", b);
            }
        });
        srv.route("umbrella/vip_list", null, "SysMessage.VIPListResp", (req, out, q) -> {
            for (int[] v : Seed.VIP) {
                Message.Builder b = Pb.sub(out, "items");
                Pb.set(b, "vip", v[0]);
                // in my_vip's unit (yuan): the app scales threshold and value alike by ten
                Pb.set(b, "threshold", v[1]);
                Pb.add(out, "items", b);
            }
        });
        srv.route("umbrella/noble_list", null, "SysMessage.NobleListResp", (req, out, q) -> {
            int rank = 0;
            for (Object[] p : Seed.PRODUCTS) {
                if (!p[1].equals("NOBLE")) continue;
                rank++;
                Message.Builder b = Pb.sub(out, "nobles");
                Pb.set(b, "nid", p[6]);
                Pb.set(b, "product_id", p[0]);
                Pb.set(b, "title", p[2]);
                Pb.set(b, "priority", rank);
                Pb.set(b, "gift", true);
                Pb.set(b, "anti_kicked", rank >= 3);
                Pb.set(b, "hidden_enter_room", rank >= 2);
                Pb.add(out, "nobles", b);
            }
        });
        srv.route("umbrella/sticker_list", null, "ShopMessage.StickersResp", (req, out, q) -> {
            for (String[] c : Seed.STICKERS) {
                Message.Builder b = Pb.sub(out, "stickers");
                Pb.set(b, "id", c[0]);
                Pb.set(b, "title", c[1]);
                Pb.add(out, "stickers", b);
            }
        });
        srv.route("umbrella/banrule_config", null, "SysMessage.BanRuleConfigResp", (req, out, q) -> {
            for (int[] c : Seed.BAN_RULES) {
                Message.Builder b = Pb.sub(out, "configs");
                Pb.set(b, "sender_under_level", c[0]);
                Pb.set(b, "receiver_under_level", c[1]);
                Pb.set(b, "limit", c[2]);
                Pb.add(out, "configs", b);
            }
        });
        // banners come only from the operators; none are published here
        srv.route("umbrella/banner_list", null, "SysMessage.BannerListResp", (req, out, q) -> {
            for (String[] banner : Seed.BANNERS) {
                Message.Builder b = Pb.sub(out, "banners");
                Pb.set(b, "title", banner[0]);
                Pb.set(b, "category", banner[1]);
                Pb.set(b, "img", srv.baseUrl() + banner[2]);
                Pb.set(b, "portal", srv.baseUrl() + banner[3]);
                Pb.add(out, "banners", b);
            }
        });
        srv.route("umbrella/diamond_nums", null, "ShopMessage.BatchNumResp", (req, out, q) -> {
            for (int n : Seed.DIAMOND_NUMS) Pb.add(out, "batch_nums", n);
        });
        srv.route("umbrella/gift_nums", null, "ShopMessage.BatchNumResp", (req, out, q) -> {
            for (int n : Seed.GIFT_NUMS) Pb.add(out, "batch_nums", n);
        });
        srv.route("umbrella/ex_rate", null, "ShopMessage.BatchNumResp", (req, out, q) -> {
            for (int n : Seed.EX_RATE) Pb.add(out, "batch_nums", n);
        });
        srv.route("umbrella/withdraw_fee_rate", null, "ShopMessage.BatchNumResp", (req, out, q) -> {
            for (int n : Seed.WITHDRAW_FEE_RATE) Pb.add(out, "batch_nums", n);
        });
        srv.route("umbrella/api_policy", "SysMessage.PolicyReq", "SysMessage.PolicyResp", (req, out, q) -> {
            for (int p : Seed.POLICY_ON) Pb.put(out, "policy_list", p, true);
        });
        srv.route("umbrella/check_token", "SysMessage.CheckTokenReq", "SysMessage.CheckTokenResp", (req, out, q) ->
                Pb.set(out, "valid", auth(req) != null));
        srv.route("umbrella/server_addr", "SysMessage.ServerAddrReq", "SysMessage.ServerAddrResp", (req, out, q) -> {
            Pb.put(out, "servers", 1, srv.baseUrl());
            Pb.put(out, "servers", 2, srv.keepAliveUrl());
            Pb.put(out, "servers", 4, srv.baseUrl());
            Pb.set(out, "status", 0);
        });
        // the music catalogue: a search finds the songs whose title or author holds the keyword
        srv.route("umbrella/music_search", "SysMessage.MusicSearchReq", "SysMessage.MusicSearchResp", (req, out, q) -> {
            String key = Pb.str(req, "keyword").trim().toLowerCase();
            for (String[] m : Seed.MUSIC) {
                if (key.isEmpty() || !(m[2].toLowerCase().contains(key) || m[3].toLowerCase().contains(key))) continue;
                Message.Builder b = Pb.sub(out, "musics");
                Pb.set(b, "song_id", m[0]);
                Pb.set(b, "album_id", m[1]);
                Pb.set(b, "title", m[2]);
                Pb.set(b, "author", m[3]);
                Pb.add(out, "musics", b);
            }
            Pb.status(out, "OK");
        });
        srv.route("umbrella/music_url", "SysMessage.MusicPlayUrlReq", "SysMessage.MusicPlayUrlResp", (req, out, q) -> {
            for (String[] m : Seed.MUSIC) {
                if (m[0].equals(Pb.str(req, "song_id")) && m[1].equals(Pb.str(req, "album_id"))) Pb.set(out, "play_url", srv.baseUrl() + "music/" + m[0] + ".mp3");
            }
        });
    }
}
