// Stand-in for the NetEase IM SDK enum GenderEnum: the gender in an IM user profile.
package com.netease.nimlib.sdk.uinfo.constant;

public enum GenderEnum {
    UNKNOWN,
    MALE,
    FEMALE
}
