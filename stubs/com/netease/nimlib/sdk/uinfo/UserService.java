// Stand-in for the NetEase IM SDK interface UserService: IM profiles, fetched from NimServer into
// the client's cache, and read from that cache.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class UserService {
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return InvocationFuture.success(NimServer.fetchUserInfo(accounts));
    }

    public NimUserInfo getUserInfo(String account) {
        return NimServer.cachedUserInfo(account);
    }

    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        return NimServer.cachedUserInfoList(accounts);
    }
}
