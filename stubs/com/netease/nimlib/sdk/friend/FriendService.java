// Stand-in for the NetEase IM SDK interface FriendService: the logged-in account's friends (a
// relation both sides share) and blacklist, kept by NimServer.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.List;
import java.util.Map;

/**
 * Unlike the SDK, where FriendService is an interface obtained through NIMClient.getService, this
 * is a plain class whose every method forwards to a static NimServer call.
 */
public class FriendService {
    public InvocationFuture<Void> addFriend(AddFriendData data) {
        return NimServer.addFriend(data);
    }

    public InvocationFuture<Void> deleteFriend(String account) {
        return NimServer.deleteFriend(account);
    }

    public InvocationFuture<Void> addToBlackList(String account) {
        return NimServer.changeBlackList(account, true);
    }

    public InvocationFuture<Void> removeFromBlackList(String account) {
        return NimServer.changeBlackList(account, false);
    }

    public InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        return NimServer.updateFriendFields(account, fields);
    }

    public List<Friend> getFriends() {
        return NimServer.friends();
    }

    public boolean isMyFriend(String account) {
        return NimServer.friend(account) != null;
    }

    public Friend getFriendByAccount(String account) {
        return NimServer.friend(account);
    }

    public List<String> getBlackList() {
        return NimServer.blackList();
    }
}
