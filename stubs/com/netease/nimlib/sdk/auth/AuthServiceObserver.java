// Stand-in for the NetEase IM SDK interface AuthServiceObserver: observers of the client's
// connection state, told of each change that login and logout make.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimServer.observe(NimServer.ONLINE_STATUS, observer, register);
    }
}
