// Stand-in for the NetEase IM cloud that the NetEase IM SDK talks to (no SDK class of this name):
// an in-memory server keyed by account, plus the state of this one client (the logged-in account,
// its cached profiles, its observers). It keeps per account the message history, conversations
// with unread counts, friends and blacklist, the custom notifications sent while it was offline
// (handed over once the client watches for them again); it keeps IM profiles and chat rooms (members, roles,
// messages, key/value queue). Every packet for another account goes through the Transport seam:
// by default it is handed straight back to receive() in this process; a transport through the
// app's backend can be plugged in with setTransport, its far end calling receive(). A test can act
// as a second account through the public "As" methods and the server calls (registerAccount,
// updateUserInfo, createChatRoom, sendCustomNotification, broadcast). Observers are called on the
// main thread; request results reach their callbacks at once, on the caller's thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageImpl;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Simulates the IM service for one client process as a class of static members: server data
 * (tokens, accounts, profiles, rooms) and this client's state (current account, profile cache,
 * entered rooms) sit in static maps guarded by LOCK, while the observer lists have their own lock.
 * Operations change that state inside LOCK, then, outside it, fire observers and hand packets to
 * the transport, whose delivery ends in receive(). Most client calls need login() first; without a
 * current account they fail with code 1000, return empty results or do nothing.
 */
public final class NimServer {
    public static final String ONLINE_STATUS = "onlineStatus";
    public static final String RECEIVE_MESSAGE = "receiveMessage";
    public static final String CUSTOM_NOTIFICATION = "customNotification";
    public static final String BROADCAST = "broadcast";
    public static final String RECENT_CONTACT = "recentContact";
    public static final String RECENT_CONTACT_DELETED = "recentContactDeleted";
    public static final String FRIEND_CHANGED = "friendChanged";
    public static final String BLACK_LIST_CHANGED = "blackListChanged";
    public static final String USER_INFO_UPDATE = "userInfoUpdate";
    public static final String CHAT_ROOM_MESSAGE = "chatRoomMessage";
    public static final String CHAT_ROOM_STATUS = "chatRoomStatus";

    public static final int MARK_ADMIN = 1;
    public static final int MARK_NORMAL = 2;
    public static final int MARK_BLACK = 3;
    public static final int MARK_MUTED = 4;

    /** Result codes, as the app maps them (support/nim/NIM.getFailure). */
    private static final int NO_PERMISSION = 403;
    private static final int NOT_FOUND = 404;
    private static final int BAD_TOKEN = 302;
    private static final int NOT_LOGGED_IN = 1000;
    private static final int NOT_IN_ROOM = 13001;
    private static final int IN_ROOM_BLACKLIST = 13003;
    private static final int MUTED = 13004;
    private static final int ROOM_MUTED = 13006;
    private static final int ROOM_CLOSED = 416;
    private static final int IN_PEER_BLACKLIST = 7101;

    /** Carries a packet to the side of account toAccount, which hands it to NimServer.receive. */
    public interface Transport {
        void carry(String toAccount, Object packet);
    }

    private static final Transport IN_PROCESS = NimServer::receive;
    private static volatile Transport transport = IN_PROCESS;

    private static final Object LOCK = new Object();

    // server side
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, AccountData> accounts = new HashMap<>();
    private static final Map<String, NimUserInfo> users = new HashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();
    private static long lastBroadcastId;

    // this client
    private static volatile String current;
    private static volatile StatusCode status = StatusCode.UNLOGIN;
    private static final Map<String, NimUserInfo> userCache = new HashMap<>();
    private static final Set<String> enteredRooms = new HashSet<>();
    private static volatile MsgAttachmentParser parser;
    private static final Map<String, List<Observer<?>>> observers = new HashMap<>();

    private static final class AccountData {
        final List<IMMessage> history = new ArrayList<>();
        final LinkedHashMap<String, RecentContact> recents = new LinkedHashMap<>();
        final LinkedHashMap<String, Friend> friends = new LinkedHashMap<>();
        final LinkedHashSet<String> black = new LinkedHashSet<>();
        final List<CustomNotification> offline = new ArrayList<>();
        String chatting;
    }

    private static final class Room {
        final String roomId;
        final String creator;
        String name;
        String announcement;
        Map<String, Object> extension;
        boolean mute, closed;
        final LinkedHashMap<String, ChatRoomMember> members = new LinkedHashMap<>();
        final Map<String, MemberType> baseTypes = new HashMap<>();
        final LinkedHashMap<String, String> queue = new LinkedHashMap<>();

        Room(String roomId, String creator, String name) {
            this.roomId = roomId;
            this.creator = creator;
            this.name = name;
        }

        int onlineCount() {
            int n = 0;
            for (ChatRoomMember m : members.values()) if (m.online) n++;
            return n;
        }

        ChatRoomInfo info() {
            return new ChatRoomInfo(roomId, name, announcement, creator, extension, onlineCount(), mute);
        }

        List<String> online() {
            List<String> list = new ArrayList<>();
            for (ChatRoomMember m : members.values()) if (m.online) list.add(m.account);
            return list;
        }

        MemberType typeOf(String account) {
            ChatRoomMember m = members.get(account);
            return m == null ? MemberType.UNKNOWN : m.memberType;
        }

        void retype(ChatRoomMember m) {
            MemberType base = baseTypes.containsKey(m.account) ? baseTypes.get(m.account) : MemberType.GUEST;
            m.memberType = (m.inBlackList || m.muted || m.tempMuted) ? MemberType.LIMITED : base;
            m.updateTime = System.currentTimeMillis();
        }
    }

    private NimServer() {
    }

    // ---------------------------------------------------------------- transport seam

    public static void setTransport(Transport t) {
        transport = t == null ? IN_PROCESS : t;
    }

    /** Takes a packet that arrived for account toAccount and hands it to this client's observers. */
    public static void receive(String toAccount, Object packet) {
        if (packet instanceof ChatRoomMessage) {
            ChatRoomMessage m = (ChatRoomMessage) packet;
            boolean here;
            synchronized (LOCK) {
                here = toAccount.equals(current) && enteredRooms.contains(m.getSessionId());
            }
            if (here) fire(CHAT_ROOM_MESSAGE, Collections.singletonList(m));
        } else if (packet instanceof IMMessage) {
            IMMessage m = (IMMessage) packet;
            RecentContact rc;
            synchronized (LOCK) {
                AccountData a = account(toAccount);
                a.history.add(m);
                rc = recent(a, m.getSessionId(), m.getSessionType());
                rc.update(m, countsUnread(a, m));
            }
            if (toAccount.equals(current)) {
                fire(RECEIVE_MESSAGE, Collections.singletonList(m));
                fire(RECENT_CONTACT, Collections.singletonList(rc));
            }
        } else if (packet instanceof CustomNotification) {
            if (toAccount.equals(current)) {
                fire(CUSTOM_NOTIFICATION, packet);
            } else {
                synchronized (LOCK) {
                    account(toAccount).offline.add((CustomNotification) packet);
                }
            }
        } else if (packet instanceof BroadcastMessage) {
            if (toAccount.equals(current)) fire(BROADCAST, packet);
        }
    }

    // ---------------------------------------------------------------- observers

    /** A new process starts this client with no observers: those of an earlier app in the same JVM are gone with it. */
    public static void startClient() {
        synchronized (observers) {
            observers.clear();
        }
    }

    public static void observe(String event, Observer<?> observer, boolean register) {
        List<Observer<?>> list;
        synchronized (observers) {
            list = observers.get(event);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                observers.put(event, list);
            }
        }
        if (register) {
            if (!list.contains(observer)) list.add(observer);
        } else {
            list.remove(observer);
        }
        // Notifications kept while the account was offline reach it once it watches for them.
        if (register && CUSTOM_NOTIFICATION.equals(event)) {
            List<CustomNotification> kept = new ArrayList<>();
            synchronized (LOCK) {
                if (current != null) {
                    kept.addAll(account(current).offline);
                    account(current).offline.clear();
                }
            }
            for (CustomNotification n : kept) fire(CUSTOM_NOTIFICATION, n);
        }
    }

    /** Observers are called on the main thread, as the SDK calls them; at once when already there. */
    @SuppressWarnings("unchecked")
    private static void fire(String event, Object payload) {
        List<Observer<?>> list;
        synchronized (observers) {
            list = observers.get(event);
        }
        if (list == null) return;
        Looper main = Looper.getMainLooper();
        if (main != null && Looper.myLooper() != main) {
            new Handler(main).post(() -> fire(event, payload));
            return;
        }
        for (Observer<?> o : list) ((Observer<Object>) o).onEvent(payload);
    }

    // ---------------------------------------------------------------- accounts and login

    /** Server side: opens an IM account with its token (the app's backend does this at sign-up). */
    public static void registerAccount(String account, String token) {
        synchronized (LOCK) {
            tokens.put(account, token);
            account(account);
        }
    }

    public static String currentAccount() {
        return current;
    }

    public static StatusCode status() {
        return status;
    }

    private static void setStatus(StatusCode s) {
        status = s;
        fire(ONLINE_STATUS, s);
    }

    /**
     * A known account must bring its registered token; an account the server has not seen yet is
     * opened with the token it first logs in with.
     */
    public static InvocationFuture<LoginInfo> login(LoginInfo info) {
        setStatus(StatusCode.LOGINING);
        String account = info.getAccount();
        String token = info.getToken();
        boolean ok;
        synchronized (LOCK) {
            if (account == null || account.isEmpty() || token == null || token.isEmpty()) {
                ok = false;
            } else {
                String known = tokens.get(account);
                // Unlike the NetEase IM service, where an account must be created before it can
                // log in and an unknown account is refused with code 302, this stub registers any
                // account it has not seen under the token it brings.
                if (known == null) tokens.put(account, token);
                ok = known == null || known.equals(token);
            }
            if (ok) {
                current = account;
                AccountData a = account(account);
                userCache.clear();
                cacheProfile(account);
                for (String friend : a.friends.keySet()) cacheProfile(friend);
            }
        }
        if (!ok) {
            setStatus(StatusCode.PWD_ERROR);
            return InvocationFuture.failed(BAD_TOKEN);
        }
        setStatus(StatusCode.LOGINED);
        return InvocationFuture.success(info);
    }

    public static void logout() {
        List<String> rooms;
        synchronized (LOCK) {
            rooms = new ArrayList<>(enteredRooms);
        }
        for (String roomId : rooms) exitChatRoom(roomId);
        synchronized (LOCK) {
            current = null;
            userCache.clear();
        }
        setStatus(StatusCode.UNLOGIN);
    }

    private static AccountData account(String account) {
        AccountData a = accounts.get(account);
        if (a == null) {
            a = new AccountData();
            accounts.put(account, a);
        }
        return a;
    }

    private static String nickOf(String account) {
        NimUserInfo info = users.get(account);
        return info == null ? null : info.getName();
    }

    // ---------------------------------------------------------------- P2P messages

    public static InvocationFuture<Void> sendMessage(IMMessage message) {
        if (message instanceof ChatRoomMessage) return sendChatRoomMessage((ChatRoomMessage) message);
        String from = current;
        if (from == null) {
            message.setStatus(MsgStatusEnum.fail);
            return InvocationFuture.failed(NOT_LOGGED_IN);
        }
        return sendMessageAs(from, message);
    }

    /** Sends message as account from (the logged-in account, or a second account a test plays). */
    public static InvocationFuture<Void> sendMessageAs(String from, IMMessage message) {
        IMMessageImpl m = (IMMessageImpl) message;
        String to = m.getSessionId();
        RecentContact rc;
        boolean blocked;
        synchronized (LOCK) {
            m.setFrom(from, nickOf(from));
            m.setTime(System.currentTimeMillis());
            AccountData me = account(from);
            blocked = account(to).black.contains(from);
            m.setStatus(blocked ? MsgStatusEnum.fail : MsgStatusEnum.success);
            me.history.add(m);
            rc = recent(me, to, m.getSessionType());
            rc.update(m, false);
        }
        if (from.equals(current)) fire(RECENT_CONTACT, Collections.singletonList(rc));
        if (blocked) return InvocationFuture.failed(IN_PEER_BLACKLIST);
        transport.carry(to, m.copyFor(from));
        return InvocationFuture.success(null);
    }

    public static InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        String me = current;
        if (me == null) return InvocationFuture.failed(NOT_LOGGED_IN);
        RecentContact rc;
        synchronized (LOCK) {
            AccountData a = account(me);
            a.history.add(message);
            rc = recent(a, message.getSessionId(), message.getSessionType());
            rc.update(message, !me.equals(message.getFromAccount()) && countsUnread(a, message));
        }
        fire(RECENT_CONTACT, Collections.singletonList(rc));
        if (notify) fire(RECEIVE_MESSAGE, Collections.singletonList(message));
        return InvocationFuture.success(null);
    }

    private static boolean countsUnread(AccountData a, IMMessage m) {
        CustomMessageConfig config = m.getConfig();
        return (config == null || config.enableUnreadCount) && !m.getSessionId().equals(a.chatting);
    }

    public static List<IMMessage> queryHistory(List<MsgTypeEnum> types, IMMessage anchor, long toTime,
                                               QueryDirectionEnum direction, int limit) {
        List<IMMessage> found = new ArrayList<>();
        String me = current;
        if (me == null) return found;
        synchronized (LOCK) {
            for (IMMessage m : account(me).history) {
                if (!m.getSessionId().equals(anchor.getSessionId()) || m.getSessionType() != anchor.getSessionType()
                        || !types.contains(m.getMsgType()) || m.getUuid().equals(anchor.getUuid())) {
                    continue;
                }
                boolean inRange = direction == QueryDirectionEnum.QUERY_OLD
                        ? m.getTime() <= anchor.getTime() && (toTime == 0 || m.getTime() >= toTime)
                        : m.getTime() >= anchor.getTime() && (toTime == 0 || m.getTime() <= toTime);
                if (inRange) found.add(m);
            }
        }
        Collections.sort(found, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        if (found.size() > limit) {
            found = direction == QueryDirectionEnum.QUERY_OLD
                    ? new ArrayList<>(found.subList(found.size() - limit, found.size()))
                    : new ArrayList<>(found.subList(0, limit));
        }
        return found;
    }

    public static List<IMMessage> queryByUuids(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        String me = current;
        if (me == null) return found;
        synchronized (LOCK) {
            for (IMMessage m : account(me).history) if (uuids.contains(m.getUuid())) found.add(m);
        }
        return found;
    }

    public static void setAttachmentParser(MsgAttachmentParser p) {
        parser = p;
    }

    /** Turns the JSON text of a received attachment back into an attachment object. */
    public static MsgAttachment parseAttachment(MsgTypeEnum type, String json) {
        if (type == MsgTypeEnum.image) return ImageAttachment.fromJson(json);
        MsgAttachmentParser p = parser;
        return p == null ? null : p.parse(json);
    }

    // ---------------------------------------------------------------- conversations

    private static RecentContact recent(AccountData a, String contactId, SessionTypeEnum type) {
        RecentContact rc = a.recents.remove(contactId);
        if (rc == null) rc = new RecentContact(contactId, type);
        a.recents.put(contactId, rc);
        return rc;
    }

    /** The logged-in account's conversations, the latest first. */
    public static List<RecentContact> recentContacts() {
        List<RecentContact> list = new ArrayList<>();
        String me = current;
        if (me == null) return list;
        synchronized (LOCK) {
            list.addAll(account(me).recents.values());
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    public static void deleteRecentContact(String contactId, SessionTypeEnum type) {
        String me = current;
        if (me == null) return;
        RecentContact rc;
        synchronized (LOCK) {
            rc = account(me).recents.remove(contactId);
        }
        if (rc != null) fire(RECENT_CONTACT_DELETED, rc);
    }

    public static void clearUnreadCount(String contactId, SessionTypeEnum type) {
        String me = current;
        if (me == null) return;
        RecentContact rc;
        synchronized (LOCK) {
            rc = account(me).recents.get(contactId);
            if (rc == null || rc.getUnreadCount() == 0) return;
            rc.clearUnread();
        }
        fire(RECENT_CONTACT, Collections.singletonList(rc));
    }

    public static int totalUnreadCount() {
        String me = current;
        if (me == null) return 0;
        int n = 0;
        synchronized (LOCK) {
            for (RecentContact rc : account(me).recents.values()) n += rc.getUnreadCount();
        }
        return n;
    }

    public static void setChattingAccount(String contactId) {
        String me = current;
        if (me == null) return;
        synchronized (LOCK) {
            account(me).chatting = contactId;
        }
        if (contactId != null) clearUnreadCount(contactId, SessionTypeEnum.P2P);
    }

    // ---------------------------------------------------------------- custom notifications, broadcasts

    public static InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        String me = current;
        if (me == null) return InvocationFuture.failed(NOT_LOGGED_IN);
        sendCustomNotification(me, notification.getSessionId(), notification.getContent());
        return InvocationFuture.success(null);
    }

    /** Server side (or a second account): sends a custom notification with JSON content to toAccount. */
    public static void sendCustomNotification(String fromAccount, String toAccount, String content) {
        CustomNotification n = new CustomNotification();
        n.setSessionId(fromAccount);
        n.setSessionType(SessionTypeEnum.P2P);
        n.setFromAccount(fromAccount);
        n.setContent(content);
        n.setTime(System.currentTimeMillis());
        transport.carry(toAccount, n);
    }

    /** Server side: broadcasts content to the accounts online (in process: the logged-in one). */
    public static void broadcast(String fromAccount, String content) {
        long id;
        synchronized (LOCK) {
            id = ++lastBroadcastId;
        }
        String me = current;
        if (me != null) transport.carry(me, new BroadcastMessage(id, fromAccount, System.currentTimeMillis(), content));
    }

    // ---------------------------------------------------------------- friends and blacklist

    public static InvocationFuture<Void> addFriend(AddFriendData data) {
        String me = current;
        if (me == null) return InvocationFuture.failed(NOT_LOGGED_IN);
        makeFriends(me, data.getAccount());
        return InvocationFuture.success(null);
    }

    /** Makes a and b friends of each other (a direct add needs no consent). */
    public static void makeFriends(String a, String b) {
        Friend seen = null;
        synchronized (LOCK) {
            if (!account(a).friends.containsKey(b)) account(a).friends.put(b, new Friend(b));
            if (!account(b).friends.containsKey(a)) account(b).friends.put(a, new Friend(a));
            if (a.equals(current)) seen = account(a).friends.get(b);
            if (b.equals(current)) seen = account(b).friends.get(a);
            if (seen != null) cacheProfile(seen.getAccount());
        }
        if (seen != null) {
            fire(FRIEND_CHANGED, new FriendChangedNotify(Collections.singletonList(seen), Collections.<String>emptyList()));
        }
    }

    public static InvocationFuture<Void> deleteFriend(String account) {
        String me = current;
        if (me == null) return InvocationFuture.failed(NOT_LOGGED_IN);
        unfriend(me, account);
        return InvocationFuture.success(null);
    }

    /** Ends the friendship of a and b on both sides. */
    public static void unfriend(String a, String b) {
        String gone = null;
        synchronized (LOCK) {
            boolean was = account(a).friends.remove(b) != null;
            was |= account(b).friends.remove(a) != null;
            if (was && a.equals(current)) gone = b;
            if (was && b.equals(current)) gone = a;
        }
        if (gone != null) {
            fire(FRIEND_CHANGED, new FriendChangedNotify(Collections.<Friend>emptyList(), Collections.singletonList(gone)));
        }
    }

    public static InvocationFuture<Void> changeBlackList(String account, boolean add) {
        String me = current;
        if (me == null) return InvocationFuture.failed(NOT_LOGGED_IN);
        boolean changed;
        synchronized (LOCK) {
            changed = add ? account(me).black.add(account) : account(me).black.remove(account);
        }
        if (changed) {
            List<String> one = Collections.singletonList(account);
            List<String> none = Collections.emptyList();
            fire(BLACK_LIST_CHANGED, new BlackListChangedNotify(add ? one : none, add ? none : one));
        }
        return InvocationFuture.success(null);
    }

    @SuppressWarnings("unchecked")
    public static InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        String me = current;
        if (me == null) return InvocationFuture.failed(NOT_LOGGED_IN);
        Friend f;
        synchronized (LOCK) {
            f = account(me).friends.get(account);
            if (f != null && fields.containsKey(FriendFieldEnum.EXTENSION)) {
                f.setExtension((Map<String, Object>) fields.get(FriendFieldEnum.EXTENSION));
            }
        }
        if (f == null) return InvocationFuture.failed(NOT_FOUND);
        fire(FRIEND_CHANGED, new FriendChangedNotify(Collections.singletonList(f), Collections.<String>emptyList()));
        return InvocationFuture.success(null);
    }

    public static List<Friend> friends() {
        String me = current;
        if (me == null) return new ArrayList<>();
        synchronized (LOCK) {
            return new ArrayList<>(account(me).friends.values());
        }
    }

    public static Friend friend(String account) {
        String me = current;
        if (me == null) return null;
        synchronized (LOCK) {
            return account(me).friends.get(account);
        }
    }

    public static List<String> blackList() {
        String me = current;
        if (me == null) return new ArrayList<>();
        synchronized (LOCK) {
            return new ArrayList<>(account(me).black);
        }
    }

    // ---------------------------------------------------------------- profiles

    /** Server side: sets the IM profile of info's account; clients that cache it are told. */
    public static void updateUserInfo(NimUserInfo info) {
        boolean seen;
        synchronized (LOCK) {
            users.put(info.getAccount(), info);
            String me = current;
            seen = me != null && (userCache.containsKey(info.getAccount()) || me.equals(info.getAccount())
                    || account(me).friends.containsKey(info.getAccount()));
            if (seen) userCache.put(info.getAccount(), info);
        }
        if (seen) fire(USER_INFO_UPDATE, Collections.singletonList(info));
    }

    private static void cacheProfile(String account) {
        NimUserInfo info = users.get(account);
        if (info != null) userCache.put(account, info);
    }

    public static List<NimUserInfo> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        synchronized (LOCK) {
            for (String account : accounts) {
                NimUserInfo info = users.get(account);
                if (info != null) {
                    list.add(info);
                    userCache.put(account, info);
                }
            }
        }
        return list;
    }

    public static NimUserInfo cachedUserInfo(String account) {
        synchronized (LOCK) {
            return userCache.get(account);
        }
    }

    public static List<NimUserInfo> cachedUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        synchronized (LOCK) {
            for (String account : accounts) {
                NimUserInfo info = userCache.get(account);
                if (info != null) list.add(info);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- chat rooms

    /** Server side: opens chat room roomId, owned by creator (the app's backend does this). */
    public static void createChatRoom(String roomId, String creator, String name) {
        synchronized (LOCK) {
            if (rooms.containsKey(roomId)) return;
            Room room = new Room(roomId, creator, name);
            ChatRoomMember m = new ChatRoomMember();
            m.roomId = roomId;
            m.account = creator;
            m.nick = nickOf(creator);
            room.baseTypes.put(creator, MemberType.CREATOR);
            room.members.put(creator, m);
            room.retype(m);
            rooms.put(roomId, room);
        }
    }

    public static InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String me = current;
        if (me == null) return InvocationFuture.failed(NOT_LOGGED_IN);
        return enterChatRoomAs(me, data);
    }

    /** Enters a chat room as account (the logged-in one, or a second account a test plays). */
    public static InvocationFuture<EnterChatRoomResultData> enterChatRoomAs(String account, EnterChatRoomData data) {
        String roomId = data.getRoomId();
        Room room;
        EnterChatRoomResultData result;
        synchronized (LOCK) {
            room = rooms.get(roomId);
            if (room == null) return InvocationFuture.failed(NOT_FOUND);
            if (room.closed) return InvocationFuture.failed(ROOM_CLOSED);
            ChatRoomMember m = room.members.get(account);
            if (m != null && m.inBlackList) return InvocationFuture.failed(IN_ROOM_BLACKLIST);
            if (m == null) {
                m = new ChatRoomMember();
                m.roomId = roomId;
                m.account = account;
                room.members.put(account, m);
            }
            m.nick = data.getNick() != null ? data.getNick() : nickOf(account);
            m.avatar = data.getAvatar();
            m.extension = data.getExtension();
            m.online = true;
            m.enterTime = System.currentTimeMillis();
            room.retype(m);
            if (account.equals(current)) enteredRooms.add(roomId);
            result = new EnterChatRoomResultData(roomId, room.info(), m.copy());
        }
        if (account.equals(current)) fire(CHAT_ROOM_STATUS, new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
        notifyRoom(room, account, new ChatRoomNotificationAttachment(NotificationType.ChatRoomMemberIn, account,
                Collections.singletonList(account), data.getExtension()));
        return InvocationFuture.success(result);
    }

    public static void exitChatRoom(String roomId) {
        String me = current;
        if (me != null) exitChatRoomAs(me, roomId);
    }

    public static void exitChatRoomAs(String account, String roomId) {
        Room room;
        synchronized (LOCK) {
            room = rooms.get(roomId);
            if (account.equals(current)) enteredRooms.remove(roomId);
            if (room == null) return;
            ChatRoomMember m = room.members.get(account);
            if (m == null || !m.online) return;
            leave(room, m);
        }
        if (account.equals(current)) fire(CHAT_ROOM_STATUS, new ChatRoomStatusChangeData(roomId, StatusCode.UNLOGIN));
        notifyRoom(room, account, new ChatRoomNotificationAttachment(NotificationType.ChatRoomMemberExit, account,
                Collections.singletonList(account), null));
    }

    /** A guest with no mark leaves the member list; fixed and limited members stay, offline. */
    private static void leave(Room room, ChatRoomMember m) {
        m.online = false;
        if (m.memberType == MemberType.GUEST) room.members.remove(m.account);
    }

    public static InvocationFuture<Void> sendChatRoomMessage(ChatRoomMessage message) {
        String me = current;
        if (me == null) return InvocationFuture.failed(NOT_LOGGED_IN);
        return sendChatRoomMessageAs(me, message);
    }

    public static InvocationFuture<Void> sendChatRoomMessageAs(String account, ChatRoomMessage message) {
        String roomId = message.getSessionId();
        List<String> to;
        synchronized (LOCK) {
            Room room = rooms.get(roomId);
            if (room == null) return InvocationFuture.failed(NOT_FOUND);
            ChatRoomMember m = room.members.get(account);
            if (m == null || !m.online) return InvocationFuture.failed(NOT_IN_ROOM);
            if (m.muted || m.tempMuted) return InvocationFuture.failed(MUTED);
            if (room.mute && m.memberType != MemberType.ADMIN && m.memberType != MemberType.CREATOR) {
                return InvocationFuture.failed(ROOM_MUTED);
            }
            message.setFrom(account, m.nick);
            message.setTime(System.currentTimeMillis());
            message.setStatus(MsgStatusEnum.success);
            to = room.online();
        }
        for (String other : to) {
            if (!other.equals(account)) transport.carry(other, message.copyFor(roomId));
        }
        return InvocationFuture.success(null);
    }

    /** Server side: posts a custom message of from (attachment JSON attachJson) to every member online in the room. */
    public static void postChatRoomMessage(String roomId, String from, String attachJson) {
        List<String> to;
        String nick;
        synchronized (LOCK) {
            Room room = rooms.get(roomId);
            if (room == null) return;
            to = room.online();
            ChatRoomMember m = room.members.get(from);
            nick = m == null ? nickOf(from) : m.nick;
        }
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.custom);
        message.setFrom(from, nick);
        message.setStatus(MsgStatusEnum.success);
        message.setAttachment(send -> attachJson);
        for (String account : to) transport.carry(account, message.copyFor(roomId));
    }

    /** Server side: the extension account entered the room with (null when it never entered). */
    public static Map<String, Object> memberExtension(String roomId, String account) {
        synchronized (LOCK) {
            Room room = rooms.get(roomId);
            ChatRoomMember m = room == null ? null : room.members.get(account);
            return m == null ? null : m.extension;
        }
    }

    /** Sends a notification message to every member online in the room, the operator too. */
    private static void notifyRoom(Room room, String operator, ChatRoomNotificationAttachment attachment) {
        List<String> to;
        String nick;
        synchronized (LOCK) {
            to = room.online();
            ChatRoomMember op = room.members.get(operator);
            nick = op == null ? nickOf(operator) : op.nick;
        }
        for (String account : to) {
            ChatRoomMessage m = new ChatRoomMessage(room.roomId, MsgTypeEnum.notification);
            m.setFrom(operator, nick);
            m.setStatus(MsgStatusEnum.success);
            m.setAttachment(attachment);
            transport.carry(account, m);
        }
    }

    /** Server side: mutes or opens the room for all but its creator and admins, and tells the room. */
    public static void muteChatRoom(String roomId, String operator, boolean mute) {
        Room room;
        synchronized (LOCK) {
            room = rooms.get(roomId);
            if (room == null || room.mute == mute) return;
            room.mute = mute;
        }
        notifyRoom(room, operator, new ChatRoomNotificationAttachment(
                mute ? NotificationType.ChatRoomRoomMuted : NotificationType.ChatRoomRoomDeMuted, operator,
                Collections.<String>emptyList(), null));
    }

    /** Server side: closes the room; its members are put out (this client sees KICKOUT) and none may enter. */
    public static void closeChatRoom(String roomId) {
        Room room;
        List<String> out;
        synchronized (LOCK) {
            room = rooms.get(roomId);
            if (room == null || room.closed) return;
            room.closed = true;
            out = room.online();
            for (String account : out) leave(room, room.members.get(account));
            room.queue.clear();
        }
        String me = current;
        if (me != null && out.contains(me)) {
            synchronized (LOCK) {
                enteredRooms.remove(roomId);
            }
            fire(CHAT_ROOM_STATUS, new ChatRoomStatusChangeData(roomId, StatusCode.KICKOUT));
        }
    }

    /** Server side: opens a closed room again, so members may enter. */
    public static void reopenChatRoom(String roomId) {
        synchronized (LOCK) {
            Room room = rooms.get(roomId);
            if (room != null) room.closed = false;
        }
    }

    public static InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        synchronized (LOCK) {
            Room room = rooms.get(roomId);
            if (room == null) return InvocationFuture.failed(NOT_FOUND);
            return InvocationFuture.success(room.info());
        }
    }

    /** Only the creator and admins may change the room. */
    public static InvocationFuture<Void> updateRoomInfo(String roomId, ChatRoomUpdateInfo update, boolean needNotify,
                                                        Map<String, Object> notifyExtension) {
        String me = current;
        if (me == null) return InvocationFuture.failed(NOT_LOGGED_IN);
        Room room;
        synchronized (LOCK) {
            room = rooms.get(roomId);
            if (room == null) return InvocationFuture.failed(NOT_FOUND);
            MemberType type = room.typeOf(me);
            if (type != MemberType.CREATOR && type != MemberType.ADMIN) return InvocationFuture.failed(NO_PERMISSION);
            if (update.getName() != null) room.name = update.getName();
            if (update.getAnnouncement() != null) room.announcement = update.getAnnouncement();
            if (update.getExtension() != null) room.extension = update.getExtension();
        }
        if (needNotify) {
            notifyRoom(room, me, new ChatRoomNotificationAttachment(NotificationType.ChatRoomInfoUpdated, me,
                    Collections.<String>emptyList(), notifyExtension));
        }
        return InvocationFuture.success(null);
    }

    /**
     * Changes a member's role or list: admins are made and unmade by the creator; normal members,
     * the blacklist and the muted list by the creator and admins. The creator cannot be marked. A
     * blacklisted member is put out of the room; making or unmaking an admin is told to the room.
     */
    public static InvocationFuture<ChatRoomMember> markMember(MemberOption option, int what, boolean add) {
        String me = current;
        if (me == null) return InvocationFuture.failed(NOT_LOGGED_IN);
        Room room;
        ChatRoomMember m;
        boolean kicked = false;
        synchronized (LOCK) {
            room = rooms.get(option.getRoomId());
            if (room == null) return InvocationFuture.failed(NOT_FOUND);
            MemberType opType = room.typeOf(me);
            boolean allowed = what == MARK_ADMIN ? opType == MemberType.CREATOR
                    : opType == MemberType.CREATOR || opType == MemberType.ADMIN;
            String target = option.getAccount();
            if (!allowed || target.equals(room.creator)) return InvocationFuture.failed(NO_PERMISSION);
            m = room.members.get(target);
            if (m == null) {
                m = new ChatRoomMember();
                m.roomId = room.roomId;
                m.account = target;
                m.nick = nickOf(target);
                room.members.put(target, m);
            }
            MemberType base = room.baseTypes.containsKey(target) ? room.baseTypes.get(target) : MemberType.GUEST;
            switch (what) {
                case MARK_ADMIN:
                    if (add) room.baseTypes.put(target, MemberType.ADMIN);
                    else if (base == MemberType.ADMIN) room.baseTypes.put(target, MemberType.NORMAL);
                    break;
                case MARK_NORMAL:
                    if (add && base == MemberType.GUEST) room.baseTypes.put(target, MemberType.NORMAL);
                    else if (!add && base == MemberType.NORMAL) room.baseTypes.remove(target);
                    break;
                case MARK_BLACK:
                    m.inBlackList = add;
                    kicked = add && m.online;
                    if (kicked) m.online = false;
                    break;
                default:
                    m.muted = add;
                    break;
            }
            room.retype(m);
            if (!m.online && m.memberType == MemberType.GUEST) room.members.remove(target);
            m = m.copy();
        }
        if (kicked) {
            if (m.account.equals(current)) {
                synchronized (LOCK) {
                    enteredRooms.remove(room.roomId);
                }
                fire(CHAT_ROOM_STATUS, new ChatRoomStatusChangeData(room.roomId, StatusCode.KICKOUT));
            }
            notifyRoom(room, me, new ChatRoomNotificationAttachment(NotificationType.ChatRoomMemberExit, me,
                    Collections.singletonList(m.account), null));
        }
        if (what == MARK_ADMIN) notifyRoom(room, me, new ChatRoomNotificationAttachment(
                add ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove, me, Collections.singletonList(m.account), null));
        return InvocationFuture.success(m);
    }

    /**
     * NORMAL lists the fixed and limited members by update time, GUEST the guests online by enter
     * time, the latest first, older than time (0: from now).
     */
    public static InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type,
                                                                          long time, int limit) {
        List<ChatRoomMember> list = new ArrayList<>();
        synchronized (LOCK) {
            Room room = rooms.get(roomId);
            if (room == null) return InvocationFuture.failed(NOT_FOUND);
            boolean guests = type == MemberQueryType.GUEST;
            for (ChatRoomMember m : room.members.values()) {
                boolean isGuest = m.memberType == MemberType.GUEST;
                long t = guests ? m.enterTime : m.updateTime;
                if (guests == isGuest && (!guests || m.online) && (time == 0 || t < time)) list.add(m.copy());
            }
            Collections.sort(list, (a, b) -> guests ? Long.compare(b.enterTime, a.enterTime)
                    : Long.compare(b.updateTime, a.updateTime));
        }
        if (list.size() > limit) list = new ArrayList<>(list.subList(0, limit));
        return InvocationFuture.success(list);
    }

    public static InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        List<ChatRoomMember> list = new ArrayList<>();
        synchronized (LOCK) {
            Room room = rooms.get(roomId);
            if (room == null) return InvocationFuture.failed(NOT_FOUND);
            for (String account : accounts) {
                ChatRoomMember m = room.members.get(account);
                if (m != null) list.add(m.copy());
            }
        }
        return InvocationFuture.success(list);
    }

    public static InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        List<Entry<String, String>> list = new ArrayList<>();
        synchronized (LOCK) {
            Room room = rooms.get(roomId);
            if (room == null) return InvocationFuture.failed(NOT_FOUND);
            for (Map.Entry<String, String> e : room.queue.entrySet()) list.add(new Entry<>(e.getKey(), e.getValue()));
        }
        return InvocationFuture.success(list);
    }

    /** Server side: sets a queue entry of chat room roomId for operator and tells the room (the app's backend keeps seats there). */
    public static void offerQueue(String roomId, String operator, String key, String value) {
        Room room;
        synchronized (LOCK) {
            room = rooms.get(roomId);
            if (room == null) return;
            room.queue.put(key, value);
        }
        notifyRoom(room, operator, new ChatRoomQueueChangeAttachment(operator,
                ChatRoomQueueChangeAttachment.ChatRoomQueueChangeType.OFFER, key, value));
    }

    /** Queue changes need the client to be in the room. */
    public static InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        String me = current;
        if (me == null) return InvocationFuture.failed(NOT_LOGGED_IN);
        Room room;
        synchronized (LOCK) {
            room = rooms.get(roomId);
            if (room == null) return InvocationFuture.failed(NOT_FOUND);
            if (!enteredRooms.contains(roomId)) return InvocationFuture.failed(NOT_IN_ROOM);
            room.queue.put(key, value);
        }
        notifyRoom(room, me, new ChatRoomQueueChangeAttachment(me,
                ChatRoomQueueChangeAttachment.ChatRoomQueueChangeType.OFFER, key, value));
        return InvocationFuture.success(null);
    }

    public static InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        String me = current;
        if (me == null) return InvocationFuture.failed(NOT_LOGGED_IN);
        Room room;
        Entry<String, String> entry;
        synchronized (LOCK) {
            room = rooms.get(roomId);
            if (room == null) return InvocationFuture.failed(NOT_FOUND);
            if (!enteredRooms.contains(roomId)) return InvocationFuture.failed(NOT_IN_ROOM);
            String k = key != null ? key : (room.queue.isEmpty() ? null : room.queue.keySet().iterator().next());
            if (k == null || !room.queue.containsKey(k)) return InvocationFuture.failed(NOT_FOUND);
            entry = new Entry<>(k, room.queue.remove(k));
        }
        notifyRoom(room, me, new ChatRoomQueueChangeAttachment(me,
                ChatRoomQueueChangeAttachment.ChatRoomQueueChangeType.POLL, entry.key, entry.value));
        return InvocationFuture.success(entry);
    }
}
