/*
 * Maps a login Platform to the Category enum of the social OAuth update request. The public entry
 * point delegates to a private switch that holds the whole mapping.
 */
package com.dalvabex.pt1.api.social;

import com.dalvabex.pt1.features.login.Platform;

import kotlin.NoWhenBranchMatchedException;

import peldalin.SocialMessage;

public final class PlatformCategoryMapper {

    public static SocialMessage.OAuthUpdateReq.Category toCategory(Platform platform) {
        return platformToCategory(platform);
    }

    private static SocialMessage.OAuthUpdateReq.Category platformToCategory(Platform platform) {
        // A null platform throws NullPointerException here before any case is checked. A Platform
        // constant not listed below falls to default and throws NoWhenBranchMatchedException
        // instead of returning null.
        switch (platform) {
            case WECHAT:
                return SocialMessage.OAuthUpdateReq.Category.WX;
            case QQ:
                return SocialMessage.OAuthUpdateReq.Category.QQ;
            case SINA:
                return SocialMessage.OAuthUpdateReq.Category.SINA;
            case Ali:
                return SocialMessage.OAuthUpdateReq.Category.ALI;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

}
