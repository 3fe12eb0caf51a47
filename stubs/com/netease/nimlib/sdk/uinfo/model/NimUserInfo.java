// Stand-in for the NetEase IM SDK type NimUserInfo: the IM profile of one account (name,
// avatar, signature, birthday "yyyy-MM-dd", gender). The app's server sets it (NimServer.updateUserInfo).
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.io.Serializable;

public class NimUserInfo implements Serializable {
    private final String account;
    private final String name;
    private final String avatar;
    private final String signature;
    private final String birthday;
    private final GenderEnum genderEnum;

    public NimUserInfo(String account, String name, String avatar, String signature, String birthday,
                       GenderEnum genderEnum) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.signature = signature;
        this.birthday = birthday;
        this.genderEnum = genderEnum;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public GenderEnum getGenderEnum() {
        return genderEnum;
    }
}
