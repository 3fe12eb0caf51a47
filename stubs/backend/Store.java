// Stands in for the app's backend server (see BackendServer): the server's state, kept in memory for
// as long as the server runs: accounts and tokens, SMS codes, follows, rooms and seats, balances and
// their history, gifts (the source of rankings), bags, orders, withdrawals, tweets and reports.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final SecureRandom RANDOM = new SecureRandom();
    static final long SMS_TTL_MS = 5 * 60_000L;
    static final int SMS_PER_HOUR = 5;

    static final class User {
        String uid, phone, name = "", gender = "", avatar = "", birth = "", location = "", declaration = "";
        String token, openId = "", inviter = "", career = "", audio = "";
        boolean hideLocation;
        long diamond, charm;
        /** Fen paid for recharges: the level follows them. */
        long recharged;
        int noble, celebrityState;
        long nobleExpires;
        final Set<String> follows = new LinkedHashSet<>();
        final Set<Integer> hobbies = new LinkedHashSet<>();
        final List<String> gallery = new ArrayList<>();
        final Map<Integer, Integer> bag = new LinkedHashMap<>();
        final Set<Integer> wornShows = new LinkedHashSet<>();
        /** Certified skills: skill id -> grade id (only an operator certifies one, BackendServer.certifySkill). */
        final Map<Integer, Integer> skills = new LinkedHashMap<>();
        final Map<String, String> oauth = new HashMap<>();
        final Map<String, Long> checkins = new HashMap<>();
        final Map<String, Integer> checkinStreak = new HashMap<>();
        final List<History> history = new ArrayList<>();
        String[] settle; // bank name, account id, account name, phone
        String[] identity; // phone, name, number, back image, front image
        int verifyState = 1; // RealNameVerifyResp.State: NOT_VERIFY
        String pushToken = "";
        long lastLogin, registered;
    }

    static final class History {
        final long cost, time;
        final String content, direction;
        /** A charm row (the charm tab of the account history) rather than a diamond row. */
        boolean charm;

        History(long cost, String content, String direction) {
            this.cost = cost;
            this.content = content;
            this.direction = direction;
            this.time = System.currentTimeMillis();
        }
    }

    static final class Sms {
        final String code;
        final long expires;
        /** The region the code was sent to (0: the default one): the code signs in that region's number only. */
        long country;

        Sms(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    static final class Seat {
        String uid = "";
        boolean open = true, mic = true;
    }

    static final class Room {
        String id, title, ownerId, image = "", password = "", layout = "SEATS_8", announcement = "";
        int cateId, themeId;
        boolean enabled = true, closed, muteAll, fundRunning, fundOn;
        final List<Seat> seats = new ArrayList<>();
        final Map<Integer, Long> seatFunds = new HashMap<>();
        final Set<String> members = new LinkedHashSet<>(), admins = new LinkedHashSet<>(),
                blocked = new LinkedHashSet<>(), followers = new LinkedHashSet<>();
        final Map<String, Integer> waitQueue = new LinkedHashMap<>();
        int orderCount;
        long orderExpires, created = System.currentTimeMillis();
    }

    static final class Gift {
        final String from, to, roomId;
        final int pid, count;
        final long value, time = System.currentTimeMillis();

        Gift(String from, String to, String roomId, int pid, int count, long value) {
            this.from = from;
            this.to = to;
            this.roomId = roomId;
            this.pid = pid;
            this.count = count;
            this.value = value;
        }
    }

    static final class Order {
        final String orderNo, uid, channel, kind;
        final long amount, diamonds;
        final int productId;
        boolean paid;
        long paidAt;
        /** Its invitation commission settled: at the first day's end after it was paid, or by settleCommissions. */
        boolean settled;
        String roomId = "";
        /** Gifts the purchase is sent as: {to uid, count, seat index}; none puts it in the bag. */
        final List<String[]> donates = new ArrayList<>();

        Order(String orderNo, String uid, String channel, String kind, long amount, long diamonds, int productId) {
            this.orderNo = orderNo;
            this.uid = uid;
            this.channel = channel;
            this.kind = kind;
            this.amount = amount;
            this.diamonds = diamonds;
            this.productId = productId;
        }
    }

    static final class Withdraw {
        final int id;
        final String uid;
        final long amount;
        final long time = System.currentTimeMillis();
        String state = "PENDING";

        Withdraw(int id, String uid, long amount) {
            this.id = id;
            this.uid = uid;
            this.amount = amount;
        }
    }

    static final class Tweet {
        String id, uid, text = "", audio = "";
        final List<String> photos = new ArrayList<>(), tags = new ArrayList<>();
        float lat, lng;
        final long time = System.currentTimeMillis();
        final Set<String> likes = new LinkedHashSet<>();
    }

    /** A host's fans club: its members' growth (gift value to the host and tasks). */
    static final class FansClub {
        final String hostId;
        String title;
        final Map<String, Long> growth = new LinkedHashMap<>();
        final Map<String, Long> taskDone = new HashMap<>();

        FansClub(String hostId, String title) {
            this.hostId = hostId;
            this.title = title;
        }
    }

    static final class Complaint {
        final String uid, type, target, violation, comment;
        final List<String> urls = new ArrayList<>();

        Complaint(String uid, String type, String target, String violation, String comment) {
            this.uid = uid;
            this.type = type;
            this.target = target;
            this.violation = violation;
            this.comment = comment;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, List<Long>> smsSent = new HashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final List<Gift> gifts = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Withdraw> withdraws = new ArrayList<>();
    final Map<String, Tweet> tweets = new LinkedHashMap<>();
    final List<Complaint> complaints = new ArrayList<>();
    final Map<String, FansClub> fansClubs = new LinkedHashMap<>();
    /** Seat guardians bought as gifts: {from uid, to uid, room id, grade, expires}. */
    final List<String[]> guardians = new ArrayList<>();
    /** Guards of a user (avatar guard products given to them): {from uid, to uid, grade, expires}. */
    final List<String[]> couples = new ArrayList<>();
    /** The guards' grades, lowest first. */
    static final List<String> GUARD_GRADES = Arrays.asList("NONE", "SILVER", "GOLDEN");
    /** Boxes opened: {time, grade, reward pid}. */
    final List<long[]> boxOpens = new ArrayList<>();
    final List<String> clientReports = new ArrayList<>();
    /** Who is in which room and seat, from the keep-alive socket: uid -> {room id, seat index, in wait queue}. */
    final Map<String, String[]> presence = new HashMap<>();
    int nextUid = 100001, nextRoom = 200001, nextOrder = 1, nextWithdraw = 1, nextTweet = 1;

    User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String uid = tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User byName(String name) {
        for (User u : users.values()) if (u.name.equals(name)) return u;
        return null;
    }

    /**
     * The session token of an account is its user id (the app takes the token for the user's own id), and the
     * IM server gets the same token for the account, as the app logs in to IM with it.
     */
    String newToken(User u) {
        if (u.token != null) tokens.remove(u.token);
        u.token = u.uid;
        tokens.put(u.token, u.uid);
        com.netease.nimlib.sdk.NimServer.registerAccount(u.uid, u.token);
        u.lastLogin = System.currentTimeMillis();
        return u.token;
    }

    /** Makes a new six-digit code for the phone; null when the phone asked too often this hour. */
    String newSmsCode(String phone) {
        return newSmsCode(phone, 0);
    }

    String newSmsCode(String phone, long country) {
        long now = System.currentTimeMillis();
        List<Long> sent = smsSent.computeIfAbsent(phone, k -> new ArrayList<>());
        sent.removeIf(t -> t < now - 3600_000L);
        if (sent.size() >= SMS_PER_HOUR) return null;
        sent.add(now);
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        sms.put(phone, new Sms(code, now + SMS_TTL_MS));
        sms.get(phone).country = country;
        return code;
    }

    /** "OK", "ERROR" (no such code) or "TIMEOUT" (the code expired). */
    String checkSms(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null || code == null || !s.code.equals(code)) return "ERROR";
        if (s.expires < System.currentTimeMillis()) return "TIMEOUT";
        return "OK";
    }

    /** As checkSms, and the code must have been sent to the number in that region. */
    String checkSms(String phone, String code, long country) {
        String check = checkSms(phone, code);
        return check.equals("OK") && sms.get(phone).country != country ? "ERROR" : check;
    }

    void useSms(String phone) {
        sms.remove(phone);
    }

    /** Seats of a new room for its layout: the host's seat plus four or eight. */
    static int seatCount(String layout) {
        if ("SEATS_0".equals(layout)) return 1;
        if ("SEATS_4".equals(layout)) return 5;
        return 9;
    }

    int seatOf(Room r, String uid) {
        for (int i = 0; i < r.seats.size(); i++) if (r.seats.get(i).uid.equals(uid)) return i;
        return -1;
    }

    boolean canManage(Room r, String uid) {
        return r.ownerId.equals(uid) || r.admins.contains(uid);
    }

    void history(User u, long cost, String content, String direction) {
        u.history.add(new History(cost, content, direction));
    }

    void charmHistory(User u, long cost, String content, String direction) {
        History h = new History(cost, content, direction);
        h.charm = true;
        u.history.add(h);
    }

    int fans(String uid) {
        int n = 0;
        for (User u : users.values()) if (u.follows.contains(uid)) n++;
        return n;
    }

    int vipLevel(User u) {
        int level = 0;
        for (int[] v : Seed.VIP) if (u.recharged / 100 >= v[1]) level = Math.max(level, v[0]);
        return level;
    }

    /** The shows u owns: the bag's, and each level privilege's once u's level reaches it (the level never falls). */
    Map<Integer, Integer> shows(User u) {
        Map<Integer, Integer> owned = new LinkedHashMap<>(u.bag);
        for (int[] l : Seed.LV_SHOWS) if (vipLevel(u) >= l[0]) owned.putIfAbsent(l[1], 1);
        return owned;
    }

    /**
     * Delivers a gift already paid for: the receiver's charm grows by its value, rankings and the
     * room's seat funds (while running) count it, a seat guardian starts guarding the receiver.
     */
    void giveGift(User from, User to, String roomId, int pid, int count, int seat) {
        Object[] p = Seed.product(pid);
        long value = ((Integer) p[3]).longValue() * count;
        to.charm += value;
        gifts.add(new Gift(from.uid, to.uid, roomId, pid, count, value));
        history(from, value, "gift " + p[2] + " x" + count + " to " + to.name, "out");
        charmHistory(to, value, "gift " + p[2] + " x" + count + " from " + from.name, "in");
        Room room = rooms.get(roomId);
        if (room != null && room.fundRunning) {
            int at = seat >= 0 ? seat : seatOf(room, to.uid);
            if (at >= 0) room.seatFunds.merge(at, value, Long::sum);
        }
        FansClub club = p[1].equals("FANS_CARD") ? fansClub(to) : fansClubs.get(to.uid);
        if (club != null && (p[1].equals("FANS_CARD") || club.growth.containsKey(from.uid))) club.growth.merge(from.uid, value, Long::sum);
        if (p[1].equals("SEAT_GUARDIAN")) {
            long until = System.currentTimeMillis() + (Integer) p[5] * count * 24 * 3600_000L;
            guardians.add(new String[]{from.uid, to.uid, roomId, (String) p[4], String.valueOf(until)});
        }
        if (p[1].equals("AVATAR_BOX")) {
            // one guard of a giver for a receiver: bought again while it runs, its end moves on by the days bought and it
            // takes the bought grade where that is higher; once over, it starts again from now at the bought grade
            long now = System.currentTimeMillis();
            String[] guard = couples.stream().filter(c -> c[0].equals(from.uid) && c[1].equals(to.uid)).findFirst().orElse(null);
            if (guard == null) couples.add(guard = new String[]{from.uid, to.uid, (String) p[4], "0"});
            long end = Long.parseLong(guard[3]);
            if (end < now || GUARD_GRADES.indexOf(p[4]) > GUARD_GRADES.indexOf(guard[2])) guard[2] = (String) p[4];
            guard[3] = String.valueOf(Math.max(end, now) + (Integer) p[5] * count * 24 * 3600_000L);
        }
        // a noble card given goes into the receiver's bag, to be used (bees/ac_noble) or given on
        if (p[1].equals("NOBLE")) to.bag.merge(pid, count, Integer::sum);
    }

    /**
     * Delivers a blind box already paid for: it draws one of the gifts priced up to twenty times the box, each as likely,
     * and the receiver gets it as a gift (the giver's history keeps the box's price); the draw counts among the boxes of
     * its grade opened (the top rewards). Returns the donate the room is told of: {to uid, 1, seat, drawn pid, grade,
     * whether it is the box's dearest gift}.
     */
    String[] giveBlindBox(User from, User to, String roomId, int box, int seat) {
        Object[] b = Seed.product(box);
        List<Object[]> gifts = new ArrayList<>();
        for (Object[] p : Seed.PRODUCTS) if (p[1].equals("GIFT") && (Integer) p[3] <= 20 * (Integer) b[3]) gifts.add(p);
        gifts.sort((x, y) -> Integer.compare((Integer) x[3], (Integer) y[3]));
        Object[] won = gifts.get(RANDOM.nextInt(gifts.size()));
        giveGift(from, to, roomId, (Integer) won[0], 1, seat);
        from.history.set(from.history.size() - 1, new History((Integer) b[3], b[2] + " (" + won[2] + ") to " + to.name, "out"));
        boxOpens.add(new long[]{System.currentTimeMillis(), b[4].equals("GOLDEN") ? 3 : b[4].equals("SILVER") ? 2 : 1, (Integer) won[0]});
        return new String[]{to.uid, "1", String.valueOf(seat), String.valueOf(won[0]), (String) b[4], String.valueOf(won == gifts.get(gifts.size() - 1))};
    }

    FansClub fansClub(User host) {
        return fansClubs.computeIfAbsent(host.uid, k -> new FansClub(host.uid, host.name + "'s fans club"));
    }

    int noble(User u) {
        return u.nobleExpires > System.currentTimeMillis() ? u.noble : 0;
    }
}
