/*
 * Declares one inject overload for each of many concrete types from the app's feature packages,
 * plus the application class. A caller passes an instance it has already created, and the compiler
 * picks the overload from the argument's declared type. Every method returns void, so any effect
 * lands on the passed object or elsewhere, never in a return value.
 */
package com.dalvabex.pt1.base.component;

import com.dalvabex.pt1.FlowerLanguageApplication;
import com.dalvabex.pt1.base.widgets.RechargeDialog;
import com.dalvabex.pt1.features.account.AboutUsActivity;
import com.dalvabex.pt1.features.chatroom.ChatRoomActivity;
import com.dalvabex.pt1.features.chatroom.ChatRoomFragment;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModelBroadcastReceiver;
import com.dalvabex.pt1.features.chatroom.badge.UserBadgeDialog;
import com.dalvabex.pt1.features.chatroom.chat.ChatConversationsFragment;
import com.dalvabex.pt1.features.chatroom.chat.ChatRoomP2pFragment;
import com.dalvabex.pt1.features.chatroom.chat.ChatStrangerConversationFragment;
import com.dalvabex.pt1.features.chatroom.dispatch.DispatchOrderFragment;
import com.dalvabex.pt1.features.chatroom.donate.EditMessageFragment;
import com.dalvabex.pt1.features.chatroom.fansClub.FansClubFragment;
import com.dalvabex.pt1.features.chatroom.fansClub.JoinFansClubFragment;
import com.dalvabex.pt1.features.chatroom.fansClub.MyFansClubFragment;
import com.dalvabex.pt1.features.chatroom.fansClub.SelfFansClubFragment;
import com.dalvabex.pt1.features.chatroom.floatwindow.ChatRoomFloatService;
import com.dalvabex.pt1.features.chatroom.income.ChatRoomIncomeSummaryFragment;
import com.dalvabex.pt1.features.chatroom.members.ChatRoomMemberListFragment;
import com.dalvabex.pt1.features.chatroom.members.ChatRoomMembersFragment;
import com.dalvabex.pt1.features.chatroom.menus.ChatRoomMenus;
import com.dalvabex.pt1.features.chatroom.music.ChatRoomMusicSearchFragment;
import com.dalvabex.pt1.features.chatroom.sticker.ChatRoomStickerDialog;
import com.dalvabex.pt1.features.chatroom.widgets.ChatRoomUserInfoFragment;
import com.dalvabex.pt1.features.chatrooms.ChatRoomCreatingActivity;
import com.dalvabex.pt1.features.debug.CheckAvatarActivity;
import com.dalvabex.pt1.features.decorator.DecoratorCenterActivity;
import com.dalvabex.pt1.features.decorator.DecoratorFragment;
import com.dalvabex.pt1.features.delegate.DelegateService;
import com.dalvabex.pt1.features.dialog.gift.ChatRoomGiftBackPackDialog;
import com.dalvabex.pt1.features.dialog.gift.GiftListFragment;
import com.dalvabex.pt1.features.dialog.gift.P2pGiftBackPackDialog;
import com.dalvabex.pt1.features.guard.BuyGuardFragment;
import com.dalvabex.pt1.features.guard.GuardActivity;
import com.dalvabex.pt1.features.guard.UserGuardFragment;
import com.dalvabex.pt1.features.home.HomeFragment;
import com.dalvabex.pt1.features.login.LoginActivity;
import com.dalvabex.pt1.features.login.RegisterActivity;
import com.dalvabex.pt1.features.login.RegisterGenderFragment;
import com.dalvabex.pt1.features.login.RegisterWeChatBindPhoneFragment;
import com.dalvabex.pt1.features.lv.LvFragment;
import com.dalvabex.pt1.features.main.MainActivity;
import com.dalvabex.pt1.features.memberCenter.BaseMemberCenterProductFragment;
import com.dalvabex.pt1.features.memberCenter.MemberCenterFragment;
import com.dalvabex.pt1.features.memberCenter.MemberCenterShowFragment;
import com.dalvabex.pt1.features.membership.MembershipActivity;
import com.dalvabex.pt1.features.membership.MembershipBackpackFragment;
import com.dalvabex.pt1.features.membership.MembershipShopFragment;
import com.dalvabex.pt1.features.messages.MessagesFragment;
import com.dalvabex.pt1.features.messages.contacts.ContactsFragment;
import com.dalvabex.pt1.features.messages.contacts.FansAndLikesFragment;
import com.dalvabex.pt1.features.messages.contacts.SocialContactActivity;
import com.dalvabex.pt1.features.messages.conversation.ConversationFragment;
import com.dalvabex.pt1.features.messages.p2p.DDMessageFragment;
import com.dalvabex.pt1.features.messages.p2p.DDP2pMessageActivity;
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceCallActivity;
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceCallService;
import com.dalvabex.pt1.features.messages.stranger.StrangerConversationFragment;
import com.dalvabex.pt1.features.messages.system.SystemConversationActivity;
import com.dalvabex.pt1.features.messages.system.SystemConversationFragment;
import com.dalvabex.pt1.features.noble.NobleFragment;
import com.dalvabex.pt1.features.noble.NobleListFragment;
import com.dalvabex.pt1.features.notification.ChatRoomNotificationClickReceiver;
import com.dalvabex.pt1.features.permission.PermissionActivity;
import com.dalvabex.pt1.features.popularUser.PopularUserFragment;
import com.dalvabex.pt1.features.popularUser.PopularUserListFragment;
import com.dalvabex.pt1.features.privilege.PrivilegeFragment;
import com.dalvabex.pt1.features.profile.ProfileFragment;
import com.dalvabex.pt1.features.profile.ProfileInfoFragment;
import com.dalvabex.pt1.features.profile.ProfileSkillFragment;
import com.dalvabex.pt1.features.profile.SelfProfileFragment;
import com.dalvabex.pt1.features.profile.edit.ProfileEditFragment;
import com.dalvabex.pt1.features.profile.edit.ProfileEditNameFragment;
import com.dalvabex.pt1.features.purse.ExchageDiamodActivity;
import com.dalvabex.pt1.features.purse.cashout.CashOutActivity;
import com.dalvabex.pt1.features.purse.cashout.CashOutFragment;
import com.dalvabex.pt1.features.purse.wallet.AccountDetailFragment;
import com.dalvabex.pt1.features.purse.wallet.PurseActivity;
import com.dalvabex.pt1.features.rankinglist2.PeriodRankingLists2Fragment;
import com.dalvabex.pt1.features.rankinglist2.RankingList2Fragment;
import com.dalvabex.pt1.features.rankinglist2.RankingLists2Fragment;
import com.dalvabex.pt1.features.rankinglist2.SingleRankingFragment;
import com.dalvabex.pt1.features.rebate.BindRebateCodeFragment;
import com.dalvabex.pt1.features.rebate.RebateFragment;
import com.dalvabex.pt1.features.rebate.detail.InviteDetailsFragment;
import com.dalvabex.pt1.features.rebate.detail.SettlementDetailsFragment;
import com.dalvabex.pt1.features.report.ReportFragment;
import com.dalvabex.pt1.features.rooms.ChatRoomsListFragment;
import com.dalvabex.pt1.features.rooms.MainRoomsFragment;
import com.dalvabex.pt1.features.search.v1.SearchActivity;
import com.dalvabex.pt1.features.search.v2.Search2Activity;
import com.dalvabex.pt1.features.search.v2.Search2ResultFragment;
import com.dalvabex.pt1.features.setting.AccountSettingActivity;
import com.dalvabex.pt1.features.setting.AccountSettingMenuFragment;
import com.dalvabex.pt1.features.setting.DeleteAccountFragment;
import com.dalvabex.pt1.features.setting.bank.BankFragment;
import com.dalvabex.pt1.features.setting.bank.BankStateFragment;
import com.dalvabex.pt1.features.setting.bank.SetBankFragment;
import com.dalvabex.pt1.features.setting.celebrity.CelebrityFragment;
import com.dalvabex.pt1.features.setting.teen.TeenModePasswordFragment;
import com.dalvabex.pt1.features.setting.teen.TeenModeStateActivity;
import com.dalvabex.pt1.features.setting.verify.AuthenticationFragment;
import com.dalvabex.pt1.features.setting.verify.InVerifyFragment;
import com.dalvabex.pt1.features.splash.SplashActivity;
import com.dalvabex.pt1.features.square.PubTweetFragment;
import com.dalvabex.pt1.features.square.PubTweetTagSelectFragment;
import com.dalvabex.pt1.features.square.SquareFragment;
import com.dalvabex.pt1.features.square.SquareListFragment;
import com.dalvabex.pt1.features.startlist.HotStarListFragment;
import com.dalvabex.pt1.features.topic.ReservationTopicsFragment;
import com.dalvabex.pt1.features.web.WebActivity;
import com.dalvabex.pt1.features.web.WebFragment;

/**
 * Any class implementing this interface must implement every overload, so adding a target type
 * here also means adding a matching method to each implementation.
 */
public interface AppInjector {

    /**
     * Overloads differ only in parameter type, and parameter names play no part in choosing one. A
     * call with a bare null literal would not compile, because many overloads match it equally
     * well.
     */
    void inject(FlowerLanguageApplication app);


    void inject(RechargeDialog rechargeDialog);

    void inject(AboutUsActivity aboutUsActivity);

    /**
     * A method that takes a finished instance serves objects the caller does not construct itself.
     * The call must therefore come after construction and before the object relies on anything the
     * call supplies.
     */
    void inject(ChatRoomActivity chatRoomActivity);

    void inject(ChatRoomFragment chatRoomFragment);

    /**
     * Objects that a platform creates through a no-argument constructor cannot be given
     * collaborators as constructor arguments. A post-construction hook like this is the only route
     * shown here for them.
     */
    void inject(ChatRoomStateModelBroadcastReceiver chatRoomStateModelBroadcastReceiver);

    void inject(ChatConversationsFragment chatConversationsFragment);

    void inject(ChatRoomP2pFragment chatRoomP2pFragment);

    void inject(ChatStrangerConversationFragment chatStrangerConversationFragment);

    void inject(DispatchOrderFragment dispatchOrderFragment);

    void inject(EditMessageFragment editMessageFragment);

    void inject(FansClubFragment fansClubFragment);

    void inject(JoinFansClubFragment joinFansClubFragment);

    void inject(MyFansClubFragment myFansClubFragment);

    void inject(SelfFansClubFragment selfFansClubFragment);

    /**
     * Supports the same post-construction pattern for long-lived objects. It should be called once
     * the instance exists and before any code reads what the call provides.
     */
    void inject(ChatRoomFloatService chatRoomFloatService);

    void inject(ChatRoomIncomeSummaryFragment chatRoomIncomeSummaryFragment);

    void inject(ChatRoomMemberListFragment chatRoomMemberListFragment);

    void inject(ChatRoomMembersFragment chatRoomMembersFragment);

    void inject(ChatRoomMenus chatRoomMenus);

    void inject(ChatRoomMusicSearchFragment chatRoomMusicSearchFragment);

    void inject(ChatRoomStickerDialog chatRoomStickerDialog);

    void inject(ChatRoomUserInfoFragment chatRoomUserInfoFragment);

    void inject(UserBadgeDialog userBadgeDialog);

    void inject(ChatRoomCreatingActivity chatRoomCreatingActivity);

    void inject(CheckAvatarActivity checkAvatarActivity);

    void inject(DecoratorCenterActivity decoratorCenterActivity);

    void inject(DecoratorFragment decoratorFragment);

    void inject(DelegateService delegateService);

    void inject(ChatRoomGiftBackPackDialog chatRoomGiftBackPackDialog);

    void inject(GiftListFragment giftListFragment);

    void inject(P2pGiftBackPackDialog p2pGiftBackPackDialog);

    void inject(BuyGuardFragment buyGuardFragment);

    void inject(GuardActivity guardActivity);

    void inject(UserGuardFragment userGuardFragment);

    void inject(HomeFragment homeFragment);

    void inject(LoginActivity loginActivity);

    void inject(RegisterActivity registerActivity);

    void inject(RegisterGenderFragment registerGenderFragment);

    void inject(RegisterWeChatBindPhoneFragment registerWeChatBindPhoneFragment);

    void inject(LvFragment lvFragment);

    void inject(MainActivity mainActivity);

    /**
     * If another listed type extends this one, an argument whose declared type is this base type
     * selects this overload, not the subtype's. Only a variable declared as the subtype reaches
     * the more specific method.
     */
    void inject(BaseMemberCenterProductFragment baseMemberCenterProductFragment);

    void inject(MemberCenterFragment memberCenterFragment);

    void inject(MemberCenterShowFragment memberCenterShowFragment);

    void inject(MembershipActivity membershipActivity);

    void inject(MembershipBackpackFragment membershipBackpackFragment);

    void inject(MembershipShopFragment membershipShopFragment);

    void inject(MessagesFragment messagesFragment);

    void inject(ContactsFragment contactsFragment);

    void inject(FansAndLikesFragment fansAndLikesFragment);

    void inject(SocialContactActivity socialContactActivity);

    void inject(ConversationFragment conversationFragment);

    void inject(DDMessageFragment dDMessageFragment);

    void inject(DDP2pMessageActivity dDP2pMessageActivity);

    void inject(VoiceCallActivity voiceCallActivity);

    void inject(VoiceCallService voiceCallService);

    void inject(StrangerConversationFragment strangerConversationFragment);

    void inject(SystemConversationActivity systemConversationActivity);

    void inject(SystemConversationFragment systemConversationFragment);


    void inject(NobleFragment nobleFragment);

    void inject(NobleListFragment nobleListFragment);

    void inject(ChatRoomNotificationClickReceiver notificationReceiver);

    void inject(PermissionActivity permissionActivity);

    void inject(PopularUserFragment popularUserFragment);

    void inject(PopularUserListFragment popularUserListFragment);

    void inject(PrivilegeFragment privilegeFragment);

    void inject(ProfileFragment profileFragment);

    void inject(ProfileInfoFragment profileInfoFragment);

    void inject(ProfileSkillFragment profileSkillFragment);

    void inject(SelfProfileFragment selfProfileFragment);

    void inject(ProfileEditFragment profileEditFragment);

    void inject(ProfileEditNameFragment profileEditNameFragment);

    void inject(ExchageDiamodActivity exchageDiamodActivity);

    void inject(CashOutActivity cashOutActivity);

    void inject(CashOutFragment cashOutFragment);

    void inject(AccountDetailFragment purseFragment);

    void inject(PurseActivity purseActivity);

    /**
     * Each of these ranking types gets its own overload. An argument of one never dispatches to
     * another's method unless one of them is declared as a subtype of the other.
     */
    void inject(PeriodRankingLists2Fragment periodRankingLists2Fragment);

    /**
     * RankingList2Fragment and RankingLists2Fragment differ by a single letter, but they are
     * separate types. A slip in the type name either picks the other overload or fails to compile.
     */
    void inject(RankingList2Fragment rankingListFragment);

    void inject(RankingLists2Fragment rankingLists2Fragment);

    void inject(SingleRankingFragment singleRankingFragment);

    void inject(BindRebateCodeFragment bindRebateCodeFragment);

    void inject(RebateFragment rebateFragment);

    void inject(InviteDetailsFragment inviteDetailsFragment);

    void inject(SettlementDetailsFragment settlementDetailsFragment);

    void inject(ReportFragment reportFragment);

    void inject(ChatRoomsListFragment chatRoomsListFragment);

    void inject(MainRoomsFragment mainRoomsFragment);

    void inject(SearchActivity searchActivity);

    /**
     * The v1 and v2 search types can be imported side by side only because their simple names
     * differ. A second class reusing an imported simple name would need a fully qualified
     * parameter type here.
     */
    void inject(Search2Activity search2Activity);

    void inject(Search2ResultFragment search2ResultFragment);

    void inject(AccountSettingActivity accountSettingActivity);

    void inject(AccountSettingMenuFragment accountSettingMenuFragment);

    void inject(DeleteAccountFragment deleteAccountFragment);

    void inject(BankFragment bankFragment);

    void inject(BankStateFragment bankStateFragment);

    void inject(SetBankFragment setBankFragment);

    void inject(CelebrityFragment celebrityFragment);

    void inject(TeenModePasswordFragment teenModePasswordFragment);

    void inject(TeenModeStateActivity teenModeStateActivity);

    void inject(AuthenticationFragment authenticationFragment);

    void inject(InVerifyFragment inVerifyFragment);

    void inject(SplashActivity splashActivity);

    void inject(PubTweetFragment pubTweetFragment);

    void inject(PubTweetTagSelectFragment pubTweetTagSelectFragment);

    void inject(SquareFragment squareFragment);

    void inject(SquareListFragment squareListFragment);

    void inject(HotStarListFragment hotStarListFragment);

    void inject(ReservationTopicsFragment reservationTopicsFragment);

    void inject(WebActivity webActivity);

    /**
     * To add a new target, declare another overload with the exact concrete type. Otherwise
     * callers fall back to the overload for the nearest listed supertype, or get no match at all.
     */
    void inject(WebFragment webFragment);

}
