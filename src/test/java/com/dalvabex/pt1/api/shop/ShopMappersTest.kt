/*
 * Builds server answers with the generated protobuf builders, sends each through toByteArray and
 * parseFrom so the mappers see what a decoded wire message holds, and checks what the shop and
 * system mappers return. Numbered server addresses become a map of known server types. A batch of
 * two numbers becomes an exchange rate. A banner list keeps its order while each wire category is
 * mapped to a domain category.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Banner2
import com.dalvabex.pt1.domain.BannerCategory
import com.dalvabex.pt1.domain.ServerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import peldalin.ShopMessage
import peldalin.SysMessage
import peldalin.SysMessage.BannerListResp.Category

/** Server answers, sent through the wire format, turned into domain results. */
class ShopMappersTest {

    /**
     * Builds a server-address answer from number-to-address pairs; with no pairs the answer holds
     * an empty map, which the last check of the next test uses.
     */
    private fun servers(vararg entries: Pair<Int, String>) = SysMessage.ServerAddrResp.parseFrom(
        SysMessage.ServerAddrResp.newBuilder().putAllServers(entries.toMap()).build().toByteArray())

    @Test
    fun serverAddressesKeepTheKnownTypesOnly() {
        val transform = ServerAddrTransform("1.0", "test", "android", "u1")
        // Keys 1, 2 and 4 map to API, HeartBeat and GameHall. Key 3 has no type, so it is dropped
        // and the rest of the answer still succeeds.
        assertEquals(
            Either.Right(mapOf(ServerType.API to "api:1", ServerType.HeartBeat to "beat:2", ServerType.GameHall to "hall:4")),
            transform(servers(1 to "api:1", 2 to "beat:2", 3 to "other:3", 4 to "hall:4")))
        // When no key is known, or the map is empty, the result is Failure.EmptyData rather than
        // an empty map.
        assertEquals(Either.Left(Failure.EmptyData), transform(servers(3 to "other:3")))
        assertEquals(Either.Left(Failure.EmptyData), transform(servers()))
    }

    private fun batch(vararg nums: Int) = ShopMessage.BatchNumResp.parseFrom(
        ShopMessage.BatchNumResp.newBuilder().addAllBatchNums(nums.toList()).build().toByteArray())

    @Test
    fun exchangeRateIsTheSecondNumberOverTheFirst() {
        // The rate is the second number over the first: 1 / 4 = 0.25.
        assertEquals(Either.Right(0.25f), CharmExRateMapper(batch(4, 1)))
        // Fewer than two numbers gives a Left rather than an index error.
        assertTrue(CharmExRateMapper(batch(4)) is Either.Left)
        assertTrue(CharmExRateMapper(batch()) is Either.Left)
    }

    @Test
    fun bannersKeepTheirOrderAndMapTheirCategories() {
        val answer = SysMessage.BannerListResp.newBuilder()
        // The index i goes into each title, image and link, so the later checks can tell which
        // banner landed where.
        listOf(Category.ROOMS_TOP, Category.TWEETS_TOP, Category.ROOM_INSIDE, Category.HOME_TOP).forEachIndexed { i, c ->
            answer.addBanners(SysMessage.BannerListResp.Banner.newBuilder()
                .setTitle("t$i").setCategory(c).setImg("img$i").setPortal("link$i"))
        }
        // Category 9 is set as a raw number, and the check below expects it to map to UNK.
        answer.addBanners(SysMessage.BannerListResp.Banner.newBuilder().setTitle("t4").setCategoryValue(9))

        val banners: List<Banner2> = BannerListMapper(
            SysMessage.BannerListResp.parseFrom(answer.build().toByteArray())).value

        // The order is kept, and HOME_TOP on the wire becomes USER_TOP in the domain.
        assertEquals(
            listOf(BannerCategory.ROOMS_TOP, BannerCategory.TWEETS_TOP, BannerCategory.ROOM_INSIDE,
                BannerCategory.USER_TOP, BannerCategory.UNK),
            banners.map { it.category })
        // The wire's img and portal fields come through as img and link.
        assertEquals(listOf("img0", "link0"), listOf(banners[0].img, banners[0].link))
        assertEquals("link3", banners[3].link)
    }
}
