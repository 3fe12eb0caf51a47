// Stand-in for the NetEase IM SDK interface UserServiceObserve: observers of profile changes of
// the accounts the client has cached.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class UserServiceObserve {
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        NimServer.observe(NimServer.USER_INFO_UPDATE, observer, register);
    }
}
