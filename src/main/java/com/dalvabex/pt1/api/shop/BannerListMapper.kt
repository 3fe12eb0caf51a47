/*
 * Converts a banner list response into Banner2 objects, keeping title, image and portal and
 * translating each category into the domain enum.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Banner2
import com.dalvabex.pt1.domain.BannerCategory
import peldalin.SysMessage

internal object BannerListMapper : (SysMessage.BannerListResp) -> Either.Right<List<Banner2>> {
    override fun invoke(it: SysMessage.BannerListResp):  Either.Right<List<Banner2>> {
        // The banners keep the order they have in the response.
        return Either.Right(it.bannersList.map { banner ->
            Banner2(
                banner.title,
                when (banner.category) {
                    // Any category not listed in this when falls through to UNK.
                    SysMessage.BannerListResp.Category.ROOMS_TOP -> BannerCategory.ROOMS_TOP
                    SysMessage.BannerListResp.Category.TWEETS_TOP -> BannerCategory.TWEETS_TOP
                    SysMessage.BannerListResp.Category.ROOM_INSIDE -> BannerCategory.ROOM_INSIDE
                    // HOME_TOP maps to USER_TOP, not to a value of the same name.
                    SysMessage.BannerListResp.Category.HOME_TOP -> BannerCategory.USER_TOP
                    else -> BannerCategory.UNK
                },
                banner.img,
                banner.portal
            )
        })
    }
}
