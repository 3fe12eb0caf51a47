// Stand-in for NetEase one-pass login's QuickLoginPreMobileListener: the answer to prefetching the
// (masked) phone number.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
