// Stand-in for Qiyu's com.qiyukf.unicorn.api.YSFUserInfo: the visitor's id, token and custom data.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String authToken;
    public String data;
}
