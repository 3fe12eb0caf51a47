// Stand-in for NetEase one-pass login's QuickLoginTokenListener: the answer to a one-pass login,
// the token pair the app's server checks with the carrier.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);
}
