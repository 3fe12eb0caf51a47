/*
 * Round-trips two PeerMessage types through their wire bytes: each is built, serialized with
 * toByteArray, parsed back with parseFrom, then compared whole and by a few fields.
 */
package peldalin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** PeerMessage.java is kept by hand: its parsing code and its descriptor must agree on every field. */
public class PeerMessageTest {

    @Test
    public void peerUserInfoSurvivesTheWire() throws Exception {
        // Covers strings, nested Level messages, a boolean, an enum and an int; noble's Level sets
        // only its level, leaving the title at its default.
        PeerMessage.PeerUserInfo info = PeerMessage.PeerUserInfo.newBuilder()
                .setUserId("100001").setNickName("小花").setAvatar("http://127.0.0.1/a.png")
                .setVip(PeerMessage.Level.newBuilder().setLevel(3).setTitle("VIP3"))
                .setNoble(PeerMessage.Level.newBuilder().setLevel(2))
                .setGender("female").setHideWelcomeNotification(true)
                .setBanbanGrade(PeerMessage.PeerUserInfo.BanBanGrade.STAR).setVehicleId(7)
                .build();

        PeerMessage.PeerUserInfo back = PeerMessage.PeerUserInfo.parseFrom(info.toByteArray());

        // Whole-message equality covers every set field, including the non-ASCII nickname.
        assertEquals(info, back);
        assertEquals("VIP3", back.getVip().getTitle());
        assertEquals(PeerMessage.PeerUserInfo.BanBanGrade.STAR, back.getBanbanGrade());
    }

    @Test
    public void ranksKeepTheirItemsInOrder() throws Exception {
        // The second item leaves scope and the user's noble unset, so defaults must also survive.
        PeerMessage.Ranks ranks = PeerMessage.Ranks.newBuilder()
                .addItems(PeerMessage.Ranks.Item.newBuilder().setRank(1).setValue(520)
                        .setUser(PeerMessage.Ranks.User.newBuilder().setUid("a").setNoble(4))
                        .setScope(PeerMessage.Ranks.Scope.GLOBAL))
                .addItems(PeerMessage.Ranks.Item.newBuilder().setRank(2).setValue(188)
                        .setUser(PeerMessage.Ranks.User.newBuilder().setUid("b")))
                .build();

        PeerMessage.Ranks back = PeerMessage.Ranks.parseFrom(ranks.toByteArray());

        assertEquals(ranks, back);
        // Index 1 must still be the second item added, so repeated items keep their order.
        assertEquals("b", back.getItems(1).getUser().getUid());
        assertEquals(PeerMessage.Ranks.Scope.GLOBAL, back.getItems(0).getScope());
    }
}
