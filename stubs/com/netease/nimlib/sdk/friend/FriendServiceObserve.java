// Stand-in for the NetEase IM SDK interface FriendServiceObserve: observers of changes to the
// logged-in account's friends and blacklist.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

public class FriendServiceObserve {
    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        NimServer.observe(NimServer.FRIEND_CHANGED, observer, register);
    }

    public void observeBlackListChangedNotify(Observer<BlackListChangedNotify> observer, boolean register) {
        NimServer.observe(NimServer.BLACK_LIST_CHANGED, observer, register);
    }
}
