/*
 * Builds the app's dependency graph and pushes it into Android objects. The constructor assigns
 * the Provider fields in dependency order across initialize and initialize2. The public inject
 * overloads then pass a ready-made activity, fragment, dialog, service, receiver, menu or the
 * application to a private helper, which fills its fields through that type's MembersInjector
 * calls. Providers wrapped in Dagger's DoubleCheck build their object on the first get() and
 * return that same object afterwards, so Login, Navigator, MetaData, ChatRoomStateModel and the
 * other wrapped types are shared app-wide; unwrapped providers and the private get helpers hand
 * out objects this component does not cache. ViewModels reach screens indirectly, through a
 * class-keyed map of 53 providers behind one shared ViewModelFactory. A component comes only from
 * builder(), which requires the ServiceModule that the factories in this package read for Context,
 * SharedPreferences, Retrofit instances and several services.
 */
package com.dalvabex.pt1.base.component;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.dalvabex.pt1.FlowerLanguageApplication;
import com.dalvabex.pt1.FlowerLanguageApplication_MembersInjector;
import com.dalvabex.pt1.api.chatroom.HiveAPI;
import com.dalvabex.pt1.api.chatroom.HiveAPI_Factory;
import com.dalvabex.pt1.api.chatroom.HiveService;
import com.dalvabex.pt1.api.push.PushApi;
import com.dalvabex.pt1.api.push.PushApiFactory;
import com.dalvabex.pt1.api.push.PushService;
import com.dalvabex.pt1.api.report.ReportApi;
import com.dalvabex.pt1.api.report.ReportApiFactory;
import com.dalvabex.pt1.api.report.ReportService;
import com.dalvabex.pt1.api.report.NoticeService;
import com.dalvabex.pt1.api.report.FansClubApi;
import com.dalvabex.pt1.api.shirley.TopicApi;
import com.dalvabex.pt1.api.shirley.TopicApiFactory;
import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.shop.UmbrellaApiFactory;
import com.dalvabex.pt1.api.shop.ShopApi;
import com.dalvabex.pt1.api.social.SocialAPI;
import com.dalvabex.pt1.api.social.SocialAPIFactory;
import com.dalvabex.pt1.api.social.SocialApi;
import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.api.sys.MetaDataFactory;
import com.dalvabex.pt1.api.tyrant.TyrantApi;
import com.dalvabex.pt1.api.tyrant.TyrantApiFactory;
import com.dalvabex.pt1.api.user.AliceAPI;
import com.dalvabex.pt1.api.user.AliceAPIFactory;
import com.dalvabex.pt1.api.user.ShopService;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.api.user.BeesAPIFactory;
import com.dalvabex.pt1.api.user.UserApi;
import com.dalvabex.pt1.base.di.viewmodel.ViewModelFactory;
import com.dalvabex.pt1.base.di.viewmodel.ViewModelFactoryProvider;
import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.navigation.NavigatorFactory;
import com.dalvabex.pt1.base.platform.ApiHandler;
import com.dalvabex.pt1.base.platform.PlatformSessionFactory;
import com.dalvabex.pt1.base.platform.NetworkHandler;
import com.dalvabex.pt1.base.platform.PlatformContextFactory;
import com.dalvabex.pt1.base.platform.BaseActivityMembersInjector;
import com.dalvabex.pt1.base.platform.BaseBottomSheetFragmentMembersInjector;
import com.dalvabex.pt1.base.platform.BaseFragmentMembersInjector;
import com.dalvabex.pt1.base.platform.ResourceHandler;
import com.dalvabex.pt1.base.platform.PlatformRepositoryFactory;
import com.dalvabex.pt1.base.platform.MetaCache;
import com.dalvabex.pt1.base.platform.BaseListNoVMFragmentMembersInjector;
import com.dalvabex.pt1.base.platform.MemoryCache;
import com.dalvabex.pt1.base.platform.MemoryCacheFactory;
import com.dalvabex.pt1.base.span.SpanFactory;
import com.dalvabex.pt1.base.span.UserSpanBuilder;
import com.dalvabex.pt1.base.widgets.RechargeDialog;
import com.dalvabex.pt1.base.widgets.RechargeDialogMembersInjector;
import com.dalvabex.pt1.base.widgets.picture.MediaHelper;
import com.dalvabex.pt1.db.AppDatabase;
import com.dalvabex.pt1.domain.SettingsStoreFactory;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.domain.PersonalPropertyFactory;
import com.dalvabex.pt1.features.account.AboutUsActivity;
import com.dalvabex.pt1.features.account.AboutUsActivityMembersInjector;
import com.dalvabex.pt1.features.banner.BannerHelper;
import com.dalvabex.pt1.features.banner.BannerHelperFactory;
import com.dalvabex.pt1.features.chatroom.ChatRoomActivity;
import com.dalvabex.pt1.features.chatroom.ChatRoomActivityMembersInjector;
import com.dalvabex.pt1.features.chatroom.ChatRoomAdminController;
import com.dalvabex.pt1.features.chatroom.ChatRoomAdminControllerFactory;
import com.dalvabex.pt1.features.chatroom.ChatRoomFragment;
import com.dalvabex.pt1.features.chatroom.ChatRoomFragmentMembersInjector;
import com.dalvabex.pt1.features.chatroom.ChatRoomRepository;
import com.dalvabex.pt1.features.chatroom.ChatRoomSeatController;
import com.dalvabex.pt1.features.chatroom.ChatRoomSeatControllerFactory;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModelBroadcastReceiver;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModelBroadcastReceiverMembersInjector;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModelFactory;
import com.dalvabex.pt1.features.chatroom.ChatRoomViewModel;
import com.dalvabex.pt1.features.chatroom.ChatRoomViewModelFactory;
import com.dalvabex.pt1.features.chatroom.KeepAlive;
import com.dalvabex.pt1.features.chatroom.KeepAliveFactory;
import com.dalvabex.pt1.features.chatroom.chat.ChatConversationsFragment;
import com.dalvabex.pt1.features.chatroom.chat.ChatRoomP2pFragment;
import com.dalvabex.pt1.features.chatroom.chat.ChatRoomP2pFragmentMembersInjector;
import com.dalvabex.pt1.features.chatroom.chat.ChatStrangerConversationFragment;
import com.dalvabex.pt1.features.chatroom.chat.ChatStrangerConversationFragmentMembersInjector;
import com.dalvabex.pt1.features.chatroom.delegate.RoomAssistMenuDelegate;
import com.dalvabex.pt1.features.chatroom.delegate.RoomBottomMenuDelegate;
import com.dalvabex.pt1.features.chatroom.delegate.RoomInfoDelegate;
import com.dalvabex.pt1.features.chatroom.delegate.RoomSeatDelegate;
import com.dalvabex.pt1.features.chatroom.delegate.RoomSeatDelegate_Factory;
import com.dalvabex.pt1.features.chatroom.delegate.RoomSeatDelegate_MembersInjector;
import com.dalvabex.pt1.features.chatroom.dispatch.DispatchOrderFragment;
import com.dalvabex.pt1.features.chatroom.dispatch.DispatchOrderFragmentMembersInjector;
import com.dalvabex.pt1.features.chatroom.dispatch.DispatchViewModel;
import com.dalvabex.pt1.features.chatroom.dispatch.DispatchViewModel_Factory;
import com.dalvabex.pt1.features.chatroom.donate.EditMessageFragment;
import com.dalvabex.pt1.features.chatroom.donate.EditMessageFragmentMembersInjector;
import com.dalvabex.pt1.features.chatroom.badge.UserBadgeDialog;
import com.dalvabex.pt1.features.chatroom.fansClub.FansClubFragment;
import com.dalvabex.pt1.features.chatroom.fansClub.FansClubFragmentMembersInjector;
import com.dalvabex.pt1.features.chatroom.fansClub.FansClubViewModel;
import com.dalvabex.pt1.features.chatroom.fansClub.FansClubViewModel_Factory;
import com.dalvabex.pt1.features.chatroom.fansClub.JoinFansClubFragment;
import com.dalvabex.pt1.features.chatroom.fansClub.JoinFansClubFragmentMembersInjector;
import com.dalvabex.pt1.features.chatroom.fansClub.LiveEventReportHelper;
import com.dalvabex.pt1.features.chatroom.fansClub.LiveEventReportHelper_Factory;
import com.dalvabex.pt1.features.chatroom.fansClub.MyFansClubFragment;
import com.dalvabex.pt1.features.chatroom.fansClub.MyFansClubViewModel;
import com.dalvabex.pt1.features.chatroom.fansClub.MyFansClubViewModel_Factory;
import com.dalvabex.pt1.features.chatroom.fansClub.SelfFansClubFragment;
import com.dalvabex.pt1.features.chatroom.fansClub.SelfFansClubFragmentMembersInjector;
import com.dalvabex.pt1.features.chatroom.floatwindow.ChatRoomFloatService;
import com.dalvabex.pt1.features.chatroom.floatwindow.ChatRoomFloatServiceMembersInjector;
import com.dalvabex.pt1.features.chatroom.income.ChatRoomIncomeSummaryFragment;
import com.dalvabex.pt1.features.chatroom.income.ChatRoomIncomeSummaryFragmentMembersInjector;
import com.dalvabex.pt1.features.chatroom.income.ChatRoomIncomeViewModel;
import com.dalvabex.pt1.features.chatroom.income.ChatRoomIncomeViewModelFactory;
import com.dalvabex.pt1.features.chatroom.members.ChatRoomMemberListAdapter;
import com.dalvabex.pt1.features.chatroom.members.ChatRoomMemberListFragment;
import com.dalvabex.pt1.features.chatroom.members.ChatRoomMemberListFragmentMembersInjector;
import com.dalvabex.pt1.features.chatroom.members.ChatRoomMemberListViewModel;
import com.dalvabex.pt1.features.chatroom.members.ChatRoomMemberListViewModelFactory;
import com.dalvabex.pt1.features.chatroom.members.ChatRoomMembersFragment;
import com.dalvabex.pt1.features.chatroom.members.ChatRoomMembersFragmentMembersInjector;
import com.dalvabex.pt1.features.chatroom.menus.ChatRoomMenus;
import com.dalvabex.pt1.features.chatroom.menus.ChatRoomMenusMembersInjector;
import com.dalvabex.pt1.features.chatroom.message.BroadcastController;
import com.dalvabex.pt1.features.chatroom.message.BroadcastControllerFactory;
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageAdapter;
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageController;
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageControllerFactory;
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageService;
import com.dalvabex.pt1.features.chatroom.music.ChatRoomMusicSearchFragment;
import com.dalvabex.pt1.features.chatroom.music.ChatRoomMusicSearchFragment_MembersInjector;
import com.dalvabex.pt1.features.chatroom.music.ChatRoomMusicSearchViewModel;
import com.dalvabex.pt1.features.chatroom.music.ChatRoomMusicSearchViewModel_Factory;
import com.dalvabex.pt1.features.chatroom.music.MusicSearchService;
import com.dalvabex.pt1.features.chatroom.sticker.ChatRoomStickerDialog;
import com.dalvabex.pt1.features.chatroom.sticker.ChatRoomStickerDialog_MembersInjector;
import com.dalvabex.pt1.features.chatroom.widgets.ChatRoomUserInfoFragment;
import com.dalvabex.pt1.features.chatroom.widgets.ChatRoomUserInfoFragment_MembersInjector;
import com.dalvabex.pt1.features.chatrooms.ChatRoomCreatingActivity;
import com.dalvabex.pt1.features.chatrooms.ChatRoomCreatingActivity_MembersInjector;
import com.dalvabex.pt1.features.chatrooms.ChatRoomCreatingViewModel;
import com.dalvabex.pt1.features.chatrooms.ChatRoomCreatingViewModel_Factory;
import com.dalvabex.pt1.features.debug.CheckAvatarActivity;
import com.dalvabex.pt1.features.debug.CheckAvatarActivityMembersInjector;
import com.dalvabex.pt1.features.debug.DebugHelper;
import com.dalvabex.pt1.features.debug.DebugHelperFactory;
import com.dalvabex.pt1.features.decorator.DecoratorCenterActivity;
import com.dalvabex.pt1.features.decorator.DecoratorCenterActivityMembersInjector;
import com.dalvabex.pt1.features.decorator.DecoratorFragment;
import com.dalvabex.pt1.features.decorator.DecoratorFragmentMembersInjector;
import com.dalvabex.pt1.features.decorator.DecoratorViewModel;
import com.dalvabex.pt1.features.decorator.DecoratorViewModelFactory;
import com.dalvabex.pt1.features.delegate.DelegateService;
import com.dalvabex.pt1.features.delegate.DelegateServiceMembersInjector;
import com.dalvabex.pt1.features.dialog.gift.BaseGiftBackPackDialogMembersInjector;
import com.dalvabex.pt1.features.dialog.gift.ChatRoomGiftBackPackDialog;
import com.dalvabex.pt1.features.dialog.gift.ChatRoomGiftBackPackDialogMembersInjector;
import com.dalvabex.pt1.features.dialog.gift.GiftBackPackViewModel;
import com.dalvabex.pt1.features.dialog.gift.GiftBackPackViewModelFactory;
import com.dalvabex.pt1.features.dialog.gift.GiftListFragment;
import com.dalvabex.pt1.features.dialog.gift.GiftListFragmentMembersInjector;
import com.dalvabex.pt1.features.dialog.gift.P2pGiftBackPackDialog;
import com.dalvabex.pt1.features.dialog.gift.P2pGiftViewModel;
import com.dalvabex.pt1.features.dialog.gift.P2pGiftViewModelFactory;
import com.dalvabex.pt1.features.guard.BuyGuardFragment;
import com.dalvabex.pt1.features.guard.BuyGuardFragmentMembersInjector;
import com.dalvabex.pt1.features.guard.BuyGuardViewModel;
import com.dalvabex.pt1.features.guard.BuyGuardViewModelFactory;
import com.dalvabex.pt1.features.guard.GuardActivity;
import com.dalvabex.pt1.features.guard.GuardActivityMembersInjector;
import com.dalvabex.pt1.features.guard.UserGuardFragment;
import com.dalvabex.pt1.features.guard.UserGuardViewModel;
import com.dalvabex.pt1.features.guard.UserGuardViewModelFactory;
import com.dalvabex.pt1.features.home.HomeFragment;
import com.dalvabex.pt1.features.home.HomeFragmentInjector;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.login.LoginActivity;
import com.dalvabex.pt1.features.login.LoginActivityInjector;
import com.dalvabex.pt1.features.login.LoginViewModel;
import com.dalvabex.pt1.features.login.LoginViewModelFactory;
import com.dalvabex.pt1.features.login.LoginFactory;
import com.dalvabex.pt1.features.login.RegisterActivity;
import com.dalvabex.pt1.features.login.RegisterActivityInjector;
import com.dalvabex.pt1.features.login.RegisterGenderFragment;
import com.dalvabex.pt1.features.login.RegisterGenderFragmentInjector;
import com.dalvabex.pt1.features.login.RegisterViewModel;
import com.dalvabex.pt1.features.login.RegisterViewModelFactory;
import com.dalvabex.pt1.features.login.RegisterWeChatBindPhoneFragment;
import com.dalvabex.pt1.features.login.RegisterWeChatBindPhoneFragmentInjector;
import com.dalvabex.pt1.features.lv.LvFragment;
import com.dalvabex.pt1.features.lv.LvFragmentInjector;
import com.dalvabex.pt1.features.lv.LvViewModel;
import com.dalvabex.pt1.features.lv.LvViewModelFactory;
import com.dalvabex.pt1.features.main.MainActivity;
import com.dalvabex.pt1.features.main.MainActivityInjector;
import com.dalvabex.pt1.features.main.YoungController;
import com.dalvabex.pt1.features.main.LoginScopedFactory;
import com.dalvabex.pt1.features.main.MainTabsController;
import com.dalvabex.pt1.features.main.MainTabsControllerFactory;
import com.dalvabex.pt1.features.main.MainViewModel;
import com.dalvabex.pt1.features.main.MainViewModelFactory;
import com.dalvabex.pt1.features.memberCenter.BaseMemberCenterProductFragment;
import com.dalvabex.pt1.features.memberCenter.BaseMemberCenterProductFragmentInjector;
import com.dalvabex.pt1.features.memberCenter.MemberCenterFragment;
import com.dalvabex.pt1.features.memberCenter.MemberCenterFragmentInjector;
import com.dalvabex.pt1.features.memberCenter.MemberCenterShowFragment;
import com.dalvabex.pt1.features.memberCenter.MemberCenterViewModel;
import com.dalvabex.pt1.features.memberCenter.MemberCenterViewModelFactory;
import com.dalvabex.pt1.features.membership.BaseMembershipFragmentInjector;
import com.dalvabex.pt1.features.membership.MembershipActivity;
import com.dalvabex.pt1.features.membership.MembershipActivityInjector;
import com.dalvabex.pt1.features.membership.MembershipBackpackFragment;
import com.dalvabex.pt1.features.membership.MembershipBackpackFragmentInjector;
import com.dalvabex.pt1.features.membership.MembershipShopFragment;
import com.dalvabex.pt1.features.membership.MembershipViewModel;
import com.dalvabex.pt1.features.membership.MembershipViewModelFactory;
import com.dalvabex.pt1.features.membership.OpenBoxTopRewardViewModel;
import com.dalvabex.pt1.features.membership.OpenBoxTopRewardViewModelFactory;
import com.dalvabex.pt1.features.messages.MessagesFragment;
import com.dalvabex.pt1.features.messages.MessagesFragment_MembersInjector;
import com.dalvabex.pt1.features.messages.TeamSwitch;
import com.dalvabex.pt1.features.messages.TeamSwitch_Factory;
import com.dalvabex.pt1.features.messages.common.ServiceManager;
import com.dalvabex.pt1.features.messages.common.ServiceManager_Factory;
import com.dalvabex.pt1.features.messages.common.service.ConversationResponseHistory;
import com.dalvabex.pt1.features.messages.common.service.ConversationResponseHistory_Factory;
import com.dalvabex.pt1.features.messages.contacts.ContactsFragment;
import com.dalvabex.pt1.features.messages.contacts.ContactsFragment_MembersInjector;
import com.dalvabex.pt1.features.messages.contacts.ContactsViewModel;
import com.dalvabex.pt1.features.messages.contacts.ContactsViewModel_Factory;
import com.dalvabex.pt1.features.messages.contacts.FansAndLikesFragment;
import com.dalvabex.pt1.features.messages.contacts.FansAndLikesFragment_MembersInjector;
import com.dalvabex.pt1.features.messages.contacts.FansAndLikesViewModel;
import com.dalvabex.pt1.features.messages.contacts.FansAndLikesViewModel_Factory;
import com.dalvabex.pt1.features.messages.contacts.SocialContactActivity;
import com.dalvabex.pt1.features.messages.contacts.SocialContactActivity_MembersInjector;
import com.dalvabex.pt1.features.messages.conversation.ConversationFragment;
import com.dalvabex.pt1.features.messages.conversation.ConversationFragment_MembersInjector;
import com.dalvabex.pt1.features.messages.conversation.ConversationViewModel;
import com.dalvabex.pt1.features.messages.conversation.ConversationViewModel_Factory;
import com.dalvabex.pt1.features.messages.p2p.DDMessageFragment;
import com.dalvabex.pt1.features.messages.p2p.DDMessageFragment_MembersInjector;
import com.dalvabex.pt1.features.messages.p2p.DDP2pMessageActivity;
import com.dalvabex.pt1.features.messages.p2p.DDP2pMessageActivity_MembersInjector;
import com.dalvabex.pt1.features.messages.p2p.P2pToolBarOptions;
import com.dalvabex.pt1.features.messages.p2p.PreventLootViewModel;
import com.dalvabex.pt1.features.messages.p2p.PreventLootViewModel_Factory;
import com.dalvabex.pt1.features.messages.p2p.ProfileViewModel;
import com.dalvabex.pt1.features.messages.p2p.ProfileViewModel_Factory;
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceCallActivity;
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceCallActivity_MembersInjector;
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceCallService;
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceCallService_MembersInjector;
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceCallViewModel;
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceCallViewModel_Factory;
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceHelper;
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceHelper_Factory;
import com.dalvabex.pt1.features.messages.stranger.StrangerConversationFragment;
import com.dalvabex.pt1.features.messages.stranger.StrangerConversationFragment_MembersInjector;
import com.dalvabex.pt1.features.messages.stranger.StrangerConversationViewModel;
import com.dalvabex.pt1.features.messages.stranger.StrangerConversationViewModel_Factory;
import com.dalvabex.pt1.features.messages.system.SystemConversationActivity;
import com.dalvabex.pt1.features.messages.system.SystemConversationFragment;
import com.dalvabex.pt1.features.messages.system.SystemConversationViewModel;
import com.dalvabex.pt1.features.messages.system.SystemConversationViewModel_Factory;
import com.dalvabex.pt1.features.noble.NobleFragment;
import com.dalvabex.pt1.features.noble.NobleListFragment;
import com.dalvabex.pt1.features.noble.NobleListFragmentMembersInjector;
import com.dalvabex.pt1.features.noble.NobleViewModel;
import com.dalvabex.pt1.features.noble.NobleViewModelFactory;
import com.dalvabex.pt1.features.notification.ChatRoomNotificationClickReceiver;
import com.dalvabex.pt1.features.notification.ChatRoomNotificationClickReceiverMembersInjector;
import com.dalvabex.pt1.features.notification.NotificationHelper;
import com.dalvabex.pt1.features.notification.NotificationHelperFactory;
import com.dalvabex.pt1.features.permission.PermissionActivity;
import com.dalvabex.pt1.features.permission.PermissionActivityMembersInjector;
import com.dalvabex.pt1.features.permission.PermissionConfig;
import com.dalvabex.pt1.features.permission.PermissionSp;
import com.dalvabex.pt1.features.permission.PermissionSpFactory;
import com.dalvabex.pt1.features.popularUser.PopularUserFragment;
import com.dalvabex.pt1.features.popularUser.PopularUserFragmentMembersInjector;
import com.dalvabex.pt1.features.popularUser.PopularUserListFragment;
import com.dalvabex.pt1.features.popularUser.PopularUserViewModel;
import com.dalvabex.pt1.features.popularUser.PopularUserViewModelFactory;
import com.dalvabex.pt1.features.privilege.PrivilegeFragment;
import com.dalvabex.pt1.features.privilege.PrivilegeViewModel;
import com.dalvabex.pt1.features.privilege.PrivilegeViewModelFactory;
import com.dalvabex.pt1.features.profile.AboutUsMenuItem;
import com.dalvabex.pt1.features.profile.CelebrityMenuItem;
import com.dalvabex.pt1.features.profile.DebugMenuItem;
import com.dalvabex.pt1.features.profile.DecoratorMenuItem;
import com.dalvabex.pt1.features.profile.GuardMenuItem;
import com.dalvabex.pt1.features.profile.LevelMenuItem;
import com.dalvabex.pt1.features.profile.MemberCenterMenuItem;
import com.dalvabex.pt1.features.profile.MembershipMenuItem;
import com.dalvabex.pt1.features.profile.NobleMenuItem;
import com.dalvabex.pt1.features.profile.PrivilegeMenuItem;
import com.dalvabex.pt1.features.profile.ProfileFragment;
import com.dalvabex.pt1.features.profile.ProfileFragmentMembersInjector;
import com.dalvabex.pt1.features.profile.ProfileInfoFragment;
import com.dalvabex.pt1.features.profile.ProfileSkillFragment;
import com.dalvabex.pt1.features.profile.ProfileSkillFragmentMembersInjector;
import com.dalvabex.pt1.features.profile.PurseMenuItem;
import com.dalvabex.pt1.features.profile.RebateMenuItem;
import com.dalvabex.pt1.features.profile.SelfProfileFragment;
import com.dalvabex.pt1.features.profile.SelfProfileFragmentMembersInjector;
import com.dalvabex.pt1.features.profile.SelfProfileMenus;
import com.dalvabex.pt1.features.profile.SettingMenuItem;
import com.dalvabex.pt1.features.profile.SkillViewModel;
import com.dalvabex.pt1.features.profile.SkillViewModelFactory;
import com.dalvabex.pt1.features.profile.edit.InfoEditViewModel;
import com.dalvabex.pt1.features.profile.edit.InfoEditViewModelFactory;
import com.dalvabex.pt1.features.profile.edit.SensitiveWordChecker;
import com.dalvabex.pt1.features.profile.edit.ProfileEditFactory;
import com.dalvabex.pt1.features.profile.edit.ProfileEditFragment;
import com.dalvabex.pt1.features.profile.edit.ProfileEditFragmentMembersInjector;
import com.dalvabex.pt1.features.profile.edit.ProfileEditNameFragment;
import com.dalvabex.pt1.features.profile.edit.ProfileEditNameFragmentMembersInjector;
import com.dalvabex.pt1.features.purse.ExchageDiamodActivity;
import com.dalvabex.pt1.features.purse.ExchageDiamodViewModel;
import com.dalvabex.pt1.features.purse.ExchageDiamodViewModelFactory;
import com.dalvabex.pt1.features.purse.cashout.CashOutActivity;
import com.dalvabex.pt1.features.purse.cashout.CashOutActivityMembersInjector;
import com.dalvabex.pt1.features.purse.cashout.CashOutFragment;
import com.dalvabex.pt1.features.purse.cashout.CashOutFragmentMembersInjector;
import com.dalvabex.pt1.features.purse.cashout.CashOutViewModel;
import com.dalvabex.pt1.features.purse.cashout.CashOutViewModelFactory;
import com.dalvabex.pt1.features.purse.wallet.AccountDetailFragment;
import com.dalvabex.pt1.features.purse.wallet.AccountDetailViewModel;
import com.dalvabex.pt1.features.purse.wallet.AccountDetailViewModelFactory;
import com.dalvabex.pt1.features.purse.wallet.PurseActivity;
import com.dalvabex.pt1.features.purse.wallet.PurseActivityMembersInjector;
import com.dalvabex.pt1.features.rankinglist2.PeriodRankingLists2Fragment;
import com.dalvabex.pt1.features.rankinglist2.PeriodRankingLists2FragmentMembersInjector;
import com.dalvabex.pt1.features.rankinglist2.RankingList2Fragment;
import com.dalvabex.pt1.features.rankinglist2.RankingList2FragmentMembersInjector;
import com.dalvabex.pt1.features.rankinglist2.RankingLists2Fragment;
import com.dalvabex.pt1.features.rankinglist2.RankingLists2FragmentMembersInjector;
import com.dalvabex.pt1.features.rankinglist2.SingleRankingFragment;
import com.dalvabex.pt1.features.rankinglist2.SingleRankingFragmentMembersInjector;
import com.dalvabex.pt1.features.rebate.BindRebateCodeFragment;
import com.dalvabex.pt1.features.rebate.BindRebateCodeFragmentMembersInjector;
import com.dalvabex.pt1.features.rebate.ReBateViewModel;
import com.dalvabex.pt1.features.rebate.ReBateViewModelFactory;
import com.dalvabex.pt1.features.rebate.RebateFragment;
import com.dalvabex.pt1.features.rebate.RebateFragmentMembersInjector;
import com.dalvabex.pt1.features.rebate.detail.InviteDetailViewModel;
import com.dalvabex.pt1.features.rebate.detail.InviteDetailViewModelFactory;
import com.dalvabex.pt1.features.rebate.detail.InviteDetailsFragment;
import com.dalvabex.pt1.features.rebate.detail.SettlementDetailViewModel;
import com.dalvabex.pt1.features.rebate.detail.SettlementDetailViewModelFactory;
import com.dalvabex.pt1.features.rebate.detail.SettlementDetailsFragment;
import com.dalvabex.pt1.features.report.ReportFragment;
import com.dalvabex.pt1.features.report.ReportFragmentMembersInjector;
import com.dalvabex.pt1.features.report.ReportViewModel;
import com.dalvabex.pt1.features.report.ReportViewModelFactory;
import com.dalvabex.pt1.features.rooms.ChatRoomsListFragment;
import com.dalvabex.pt1.features.rooms.ChatRoomsListFragmentMembersInjector;
import com.dalvabex.pt1.features.rooms.ChatRoomsListViewModel;
import com.dalvabex.pt1.features.rooms.ChatRoomsListViewModelFactory;
import com.dalvabex.pt1.features.rooms.MainRoomsFragment;
import com.dalvabex.pt1.features.rooms.MainRoomsFragmentMembersInjector;
import com.dalvabex.pt1.features.rooms.RoomsViewModel;
import com.dalvabex.pt1.features.rooms.RoomsViewModelFactory;
import com.dalvabex.pt1.features.rooms.adapter.RoomsAdapterInitializer;
import com.dalvabex.pt1.features.search.v1.SearchActivity;
import com.dalvabex.pt1.features.search.v1.SearchActivityMembersInjector;
import com.dalvabex.pt1.features.search.v1.SearchResultAdapter;
import com.dalvabex.pt1.features.search.v1.SearchViewModel;
import com.dalvabex.pt1.features.search.v1.SearchViewModelFactory;
import com.dalvabex.pt1.features.search.v2.Search2Activity;
import com.dalvabex.pt1.features.search.v2.Search2ActivityMembersInjector;
import com.dalvabex.pt1.features.search.v2.Search2ChatRoomViewModel;
import com.dalvabex.pt1.features.search.v2.Search2ChatRoomViewModelFactory;
import com.dalvabex.pt1.features.search.v2.Search2ResultFragment;
import com.dalvabex.pt1.features.search.v2.Search2ResultFragmentMembersInjector;
import com.dalvabex.pt1.features.search.v2.Search2UserViewModel;
import com.dalvabex.pt1.features.search.v2.Search2UserViewModelFactory;
import com.dalvabex.pt1.features.searchHistory.SearchHistoryService;
import com.dalvabex.pt1.features.setting.AccountSettingActivity;
import com.dalvabex.pt1.features.setting.AccountSettingActivityMembersInjector;
import com.dalvabex.pt1.features.setting.AccountSettingMenuFragment;
import com.dalvabex.pt1.features.setting.AccountSettingMenuFragmentMembersInjector;
import com.dalvabex.pt1.features.setting.DeleteAccountFragment;
import com.dalvabex.pt1.features.setting.DeleteAccountFragmentMembersInjector;
import com.dalvabex.pt1.features.setting.SettingPrefs;
import com.dalvabex.pt1.features.setting.SettingLoginHelperFactory;
import com.dalvabex.pt1.features.setting.SettingViewModel;
import com.dalvabex.pt1.features.setting.SettingViewModelFactory;
import com.dalvabex.pt1.features.setting.bank.BankFragment;
import com.dalvabex.pt1.features.setting.bank.BankStateFragment;
import com.dalvabex.pt1.features.setting.bank.SetBankFragment;
import com.dalvabex.pt1.features.setting.bank.SetBankViewModel;
import com.dalvabex.pt1.features.setting.bank.SetBankViewModelFactory;
import com.dalvabex.pt1.features.setting.celebrity.CelebrityFragment;
import com.dalvabex.pt1.features.setting.celebrity.CelebrityViewModel;
import com.dalvabex.pt1.features.setting.celebrity.CelebrityViewModelFactory;
import com.dalvabex.pt1.features.setting.teen.TeenModePasswordFragment;
import com.dalvabex.pt1.features.setting.teen.TeenModePasswordFragmentInjector;
import com.dalvabex.pt1.features.setting.teen.TeenModeStateActivity;
import com.dalvabex.pt1.features.setting.teen.TeenModeStateActivityInjector;
import com.dalvabex.pt1.features.setting.verify.AuthenticationFragment;
import com.dalvabex.pt1.features.setting.verify.AuthenticationFragmentInjector;
import com.dalvabex.pt1.features.setting.verify.AuthenticationViewModel;
import com.dalvabex.pt1.features.setting.verify.AuthenticationViewModelFactory;
import com.dalvabex.pt1.features.setting.verify.InVerifyFragment;
import com.dalvabex.pt1.features.splash.SplashActivity;
import com.dalvabex.pt1.features.splash.SplashActivityInjector;
import com.dalvabex.pt1.features.square.KeyBoardConfig;
import com.dalvabex.pt1.features.square.KeyBoardConfigFactory;
import com.dalvabex.pt1.features.square.PubTweetFragment;
import com.dalvabex.pt1.features.square.PubTweetFragmentInjector;
import com.dalvabex.pt1.features.square.PubTweetTagSelectFragment;
import com.dalvabex.pt1.features.square.PubTweetTagSelectViewModel;
import com.dalvabex.pt1.features.square.PubTweetTagSelectViewModelFactory;
import com.dalvabex.pt1.features.square.PubViewModel;
import com.dalvabex.pt1.features.square.PubViewModelFactory;
import com.dalvabex.pt1.features.square.SquareFragment;
import com.dalvabex.pt1.features.square.SquareFragmentInjector;
import com.dalvabex.pt1.features.square.SquareListFragment;
import com.dalvabex.pt1.features.square.SquareListFragmentInjector;
import com.dalvabex.pt1.features.square.SquareViewModel;
import com.dalvabex.pt1.features.square.SquareViewModelFactory;
import com.dalvabex.pt1.features.startlist.HotStarListFragment;
import com.dalvabex.pt1.features.startlist.HotStarListFragment_MembersInjector;
import com.dalvabex.pt1.features.topic.ReservationTopicsFragment;
import com.dalvabex.pt1.features.topic.TopicsViewModel;
import com.dalvabex.pt1.features.topic.TopicsViewModel_Factory;
import com.dalvabex.pt1.features.web.WebInterfaceDelegate;
import com.dalvabex.pt1.features.web.WebActivity;
import com.dalvabex.pt1.features.web.WebActivity_MembersInjector;
import com.dalvabex.pt1.features.web.WebFragment;
import com.dalvabex.pt1.features.web.WebFragment_MembersInjector;
import com.dalvabex.pt1.features.web.jsNative.BasicInterface;
import com.dalvabex.pt1.features.web.jsNative.MediaInterface;
import com.dalvabex.pt1.features.web.jsNative.NavigationInterface;
import com.dalvabex.pt1.features.web.jsNative.RechargeInterface;
import com.dalvabex.pt1.features.web.jsNative.RoomInterface;
import com.dalvabex.pt1.features.web.jsNative.UiInterface;
import com.dalvabex.pt1.features.web.jsNative.UserInterface;
import com.dalvabex.pt1.support.agora.RtcMixingMusicPlayer;
import com.dalvabex.pt1.support.agora.RtcMixingMusicPlayer_Factory;
import com.dalvabex.pt1.support.agora.RtcVoiceEngine;
import com.dalvabex.pt1.support.agora.RtcVoiceEngine_Factory;
import com.dalvabex.pt1.support.aliyun.OSSHelper;
import com.dalvabex.pt1.support.aliyun.OSSHelper_Factory;
import com.dalvabex.pt1.support.nim.NIM;
import com.dalvabex.pt1.support.nim.NIMChatRoomManageAPI;
import com.dalvabex.pt1.support.nim.NIMChatRoomManageAPI_Factory;
import com.dalvabex.pt1.support.nim.NIMChatRoomMessageAPI;
import com.dalvabex.pt1.support.nim.NIMChatRoomMessageAPI_Factory;
import com.dalvabex.pt1.support.nim.NIM_Factory;
import com.dalvabex.pt1.support.push.CustomerUmNotificationClickHandler;
import com.dalvabex.pt1.support.push.CustomerUmNotificationClickHandler_Factory;
import com.dalvabex.pt1.support.push.NotifyObserver;
import com.dalvabex.pt1.support.push.NotifyObserver_Factory;
import com.dalvabex.pt1.support.push.PushHelper;
import com.dalvabex.pt1.support.push.PushHelper_Factory;
import com.dalvabex.pt1.util.LocationHelper;
import com.dalvabex.pt1.util.LocationHelper_Factory;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * The inject methods receive objects that something else already created and only fill their
 * fields; none of them constructs its target. The private helpers return their argument, but the
 * public overloads ignore that return value. The provider fields cannot be final because
 * initialize and initialize2 assign them, and Java lets a final field be set only in a constructor
 * or an initializer, not in a method that the constructor calls.
 */
public final class AppComponent implements AppInjector {
    /**
     * These fields are declared in no dependency order. The order that counts is the assignment
     * order in initialize and initialize2, because a factory there receives whatever value a field
     * holds at that moment. The inject helpers and the private get helpers read the fields
     * afterwards, once construction has finished.
     */
    private Provider<PushService> pushServiceProvider;
    /**
     * This comes from the same RetrofitFactory2.create(appModule) call as pushRetrofitProvider,
     * but it sits under its own DoubleCheck. The module method therefore runs once for this field
     * and once for pushRetrofitProvider, and whether the two Retrofit objects are one and the same
     * is decided by ServiceModule, not here.
     */
    private Provider<Retrofit> reportRetrofitProvider;
    private Provider<PushApi> pushApiProvider;
    private Provider<ReportService> reportServiceProvider;
    private Provider<NotifyObserver> notifyObserverProvider;
    private Provider<ReportApi> reportApiProvider;
    private Provider<PersonalProperty> personalPropertyProvider;
    private Provider<RegisterViewModel> registerViewModelProvider;
    private Provider<KeepAlive> keepAliveProvider;
    private Provider<ConversationViewModel> conversationViewModelProvider;
    private Provider<RtcVoiceEngine> rtcVoiceEngineProvider;
    private Provider<SystemConversationViewModel> systemConversationViewModelProvider;
    private Provider<NIMChatRoomMessageAPI> nimChatRoomMessageAPIProvider;
    private Provider<ContactsViewModel> contactsViewModelProvider;
    /**
     * This field holds the ChatRoomMessageService provider, which ServiceModule builds around
     * NIMChatRoomMessageAPI. The same cached object reaches ChatRoomStateModel, every
     * ChatRoomMessageController and ChatRoomFragment's message API field.
     */
    private Provider<ChatRoomMessageService> chatRoomMessageHelperProvider;
    private Provider<ProfileViewModel> profileViewModelProvider;
    private Provider<NIMChatRoomManageAPI> nimChatRoomManageAPIProvider;
    private Provider<AuthenticationViewModel> authenticationViewModelProvider;
    /**
     * This is the cached ChatRoomRepository keyed by String, built by ServiceModule from
     * NIMChatRoomManageAPI. It is shared by the seat controllers, the member list ViewModels and
     * ChatRoomStateModel.
     */
    private Provider<ChatRoomRepository<String>> chatRoomManagerProvider;
    private Provider<SettingViewModel> settingViewModelProvider;
    private Provider<UserSpanBuilder> spanFactoryProvider;
    private Provider<SetBankViewModel> setBankViewModelProvider;
    private Provider<BroadcastController> broadcastControllerProvider;
    private Provider<MembershipViewModel> membershipViewModelProvider;
    private Provider<ChatRoomMessageController> chatRoomMessageControllerProvider;
    private Provider<MemberCenterViewModel> memberCenterViewModelProvider;
    private Provider<ChatRoomSeatController> chatRoomSeatControllerProvider;
    private Provider<CashOutViewModel> cashOutViewModelProvider;
    private Provider<OSSHelper> ossHelperProvider;
    private Provider<AccountDetailViewModel> accountDetailViewModelProvider;
    private Provider<ChatRoomAdminController> chatRoomAdminControllerProvider;
    private Provider<UserGuardViewModel> userGuardViewModelProvider;
    private Provider<AppDatabase> appDatabaseProvider;
    private Provider<BuyGuardViewModel> buyGuardViewModelProvider;
    private Provider<ConversationResponseHistory> conversationResponseHistoryProvider;
    private Provider<ReportViewModel> reportViewModelProvider;
    private Provider<ServiceManager> serviceManagerProvider;
    private Provider<CelebrityViewModel> celebrityViewModelProvider;
    private Provider<LiveEventReportHelper> liveEventReportHelperProvider;
    private Provider<DispatchViewModel> dispatchViewModelProvider;
    private Provider<NotificationHelper> notificationHelperProvider;
    private Provider<Search2ChatRoomViewModel> search2ChatRoomViewModelProvider;
    private Provider<TeamSwitch> teamSwitchProvider;
    private Provider<Search2UserViewModel> search2UserViewModelProvider;
    private Provider<DebugHelper> debugHelperProvider;
    private Provider<FansClubViewModel> fansClubViewModelProvider;
    private Provider<ChatRoomStateModel> chatRoomStateModelProvider;
    private Provider<MyFansClubViewModel> myFansClubViewModelProvider;
    private Provider<VoiceHelper> voiceHelperProvider;
    private Provider<InfoEditViewModel> infoEditViewModelProvider;
    private Provider<Navigator> navigatorProvider;
    private Provider<PreventLootViewModel> preventLootViewModelProvider;
    private Provider<CustomerUmNotificationClickHandler> customerUmNotificationClickHandlerProvider;
    private Provider<ReBateViewModel> reBateViewModelProvider;
    /**
     * There is one SharedPreferences object from the module. It is shared by NIM, BasicInterface
     * (and so every JS bridge), Login, MainActivity and LoginActivity, so a value one of them
     * writes is visible to the others.
     */
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<PushHelper> pushHelperProvider;
    private Provider<InviteDetailViewModel> inviteDetailViewModelProvider;
    private Provider<Context> contextProvider;
    private Provider<MainTabsController> mainTabsControllerProvider;
    private Provider<SettlementDetailViewModel> settlementDetailViewModelProvider;
    /**
     * The NetworkHandler built from the Context singleton. NIM, the ApiHandler and Login all read
     * this one object.
     */
    private Provider<NetworkHandler> appEnvironmentProvider;
    private Provider<YoungController> mainHelperProvider;
    private Provider<RoomsViewModel> roomsViewModelProvider;
    private Provider<NIM> nimProvider;
    private Provider<MainViewModel> mainViewModelProvider;
    private Provider<PopularUserViewModel> popularUserViewModelProvider;
    /**
     * The single ApiHandler, wrapped by every API class built here (BeesAPI, UmbrellaAPI,
     * SocialAPI, TyrantApi, HiveAPI, AliceAPI, PushApi, TopicApi, ReportApi), including the copies
     * that the private get helpers build directly.
     */
    private Provider<ApiHandler> apiCallHandlerProvider;
    private Provider<FansAndLikesViewModel> fansAndLikesViewModelProvider;
    private Provider<SkillViewModel> skillViewModelProvider;
    private Provider<MetaCache> metaCacheProvider;
    private Provider<VoiceCallViewModel> voiceCallViewModelProvider;
    private Provider<DecoratorViewModel> decoratorViewModelProvider;
    /**
     * The ResourceHandler that combines MetaCache with the ApiHandler. BeesAPI, UmbrellaAPI,
     * HiveAPI, AliceAPI and MetaData take it as a dependency.
     */
    private Provider<ResourceHandler> metaApiHelperProvider;
    private Provider<SquareViewModel> squareViewModelProvider;
    private Provider<LvViewModel> lvViewModelProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<PubViewModel> pubViewModelProvider;
    private Provider<PrivilegeViewModel> privilegeViewModelProvider;
    /**
     * This supplies the UserApi service built on the base Retrofit; BeesAPI wraps it.
     */
    private Provider<UserApi> beesServiceProvider;
    private Provider<StrangerConversationViewModel> strangerConversationViewModelProvider;
    private Provider<NobleViewModel> nobleViewModelProvider;
    private Provider<BeesAPI> beesAPIProvider;
    private Provider<ChatRoomViewModel> chatRoomViewModelProvider;
    private Provider<OpenBoxTopRewardViewModel> openBoxTopRewardViewModelProvider;
    /**
     * This supplies the ShopApi service on the base Retrofit, which the cached UmbrellaAPI wraps.
     */
    private Provider<ShopApi> umbrellaServiceProvider;
    private Provider<ChatRoomIncomeViewModel> chatRoomIncomeViewModelProvider;
    /**
     * This is assigned once, near the end of initialize2, from the class-keyed builder.
     * ViewModelFactoryProvider is its only reader.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
    private Provider<UmbrellaAPI> umbrellaAPIProvider;
    private Provider<ChatRoomMusicSearchViewModel> chatRoomMusicSearchViewModelProvider;
    private Provider<ViewModelFactory> viewModelFactoryProvider;
    private Provider<SocialApi> socialServiceProvider;
    private Provider<ChatRoomsListViewModel> chatRoomsListViewModelProvider;
    private Provider<BannerHelper> bannerHelperProvider;
    private Provider<SocialAPI> socialAPIProvider;
    private Provider<ChatRoomCreatingViewModel> chatRoomCreatingViewModelProvider;
    private Provider<KeyBoardConfig> keyBoardConfigProvider;
    private Provider<Login> loginProvider;
    private Provider<ChatRoomMemberListViewModel<String>> chatRoomMemberListViewModelProvider;
    /**
     * The cached MemoryCache from MemoryCacheFactory.getInstance(). AccountSettingMenuFragment is
     * the one type that receives it, through injectPlatform.
     */
    private Provider<MemoryCache> settingMenuHelperProvider;
    /**
     * This supplies the FansClubApi service on the base Retrofit, which TyrantApi wraps.
     */
    private Provider<FansClubApi> tyrantServiceProvider;
    private Provider<GiftBackPackViewModel> giftBackPackViewModelProvider;
    private Provider<RtcMixingMusicPlayer> rtcMixingMusicPlayerProvider;
    private Provider<TyrantApi> tyrantApiProvider;
    private Provider<P2pGiftViewModel> p2pGiftViewModelProvider;
    /**
     * This is the features.profile.edit SensitiveWordChecker, a different type from the domain
     * SensitiveWordChecker that ServiceManager and DDMessageFragment get. This one is cached and
     * goes to ProfileEditNameFragment.
     */
    private Provider<SensitiveWordChecker> nameCheckerProvider;
    private Provider<HiveService> hiveServiceProvider;
    private Provider<Retrofit> topicRetrofitProvider;
    private Provider<PermissionSp> permissionSpProvider;
    private Provider<HiveAPI> hiveAPIProvider;
    /**
     * This supplies the NoticeService built on the topic Retrofit, which TopicApi wraps.
     */
    private Provider<NoticeService> topicServiceProvider;
    /**
     * This supplies the ShopService built on the base Retrofit, which AliceAPI wraps.
     */
    private Provider<ShopService> aliceServiceProvider;
    private Provider<TopicApi> topicApiProvider;
    private Provider<AliceAPI> aliceAPIProvider;
    private Provider<TopicsViewModel> topicsViewModelProvider;
    /**
     * The SettingPrefs singleton, derived from Login. LocationHelper, ChatRoomMessageController
     * and SettingViewModel receive it, and so do the application, SplashActivity, MainActivity and
     * TeenModePasswordFragment.
     */
    private Provider<SettingPrefs> settingManagerProvider;
    private Provider<PubTweetTagSelectViewModel> pubTweetTagSelectViewModelProvider;
    private Provider<LocationHelper> locationHelperProvider;
    private Provider<ExchageDiamodViewModel> exchageDiamodViewModelProvider;
    private Provider<MetaData> metaDataProvider;
    private Provider<SearchViewModel> searchViewModelProvider;
    private Provider<Retrofit> pushRetrofitProvider;
    private Provider<LoginViewModel> loginViewModelProvider;
    /**
     * The one final field, set before initialize runs. getToolBarOptions is the single reader of
     * this field after construction, because the initialize methods use their parameter instead.
     */
    private final ServiceModule appModule;

    /**
     * This is the sole way to obtain a component, since the constructor is private. The caller
     * must call appModule(...) on the returned Builder before build(), or build() fails.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * This builds an AliceAPI directly, with the same three singletons in the same order that
     * aliceAPIProvider's factory receives. getRechargeInterface is its one caller, so each JS
     * bridge set holds its own AliceAPI.
     */
    private AliceAPI getAliceAPI() {
        return new AliceAPI(aliceServiceProvider.get(), apiCallHandlerProvider.get(), metaApiHelperProvider.get());
    }

    /**
     * Part of the JS bridge set. It joins the Login, ChatRoomStateModel and SharedPreferences
     * singletons in a new BasicInterface on each call.
     */
    private BasicInterface getBasicInterface() {
        return new BasicInterface(loginProvider.get(), chatRoomStateModelProvider.get(), sharedPreferencesProvider.get());
    }

    /**
     * Same argument order as BeesAPIFactory uses; a new BeesAPI per call.
     */
    private BeesAPI getBeesAPI() {
        // The five callers are the ChatRoomFragment, ChatRoomUserInfoFragment, VoiceCallService,
        // DeleteAccountFragment and HotStarListFragment injections. Three of those fragments
        // injected at once therefore hold three BeesAPI objects, while still sharing one
        // ApiHandler.
        return new BeesAPI(apiCallHandlerProvider.get(), metaApiHelperProvider.get(), beesServiceProvider.get());
    }

    /**
     * The adapter's UserSpanBuilder is new, but the ChatRoomStateModel it reads is the shared
     * singleton.
     */
    private ChatRoomMemberListAdapter getChatRoomMemberListAdapter() {
        // ChatRoomMemberListFragment is the one receiver. Its own state model field, set just
        // before the adapter, is this same ChatRoomStateModel object.
        return new ChatRoomMemberListAdapter(getSpanFactory(), chatRoomStateModelProvider.get());
    }

    private ChatRoomMessageAdapter getChatRoomMessageAdapter() {
        // A new adapter and a new UserSpanBuilder are made per ChatRoomFragment. The message
        // list's spans and the fragment's user-tag helper therefore use two separate builders over
        // one Context.
        return new ChatRoomMessageAdapter(getSpanFactory());
    }

    private ConversationResponseHistory getConversationResponseHistory() {
        // This produces the same kind of object as conversationResponseHistoryProvider, a new
        // ConversationResponseHistory over the cached AppDatabase, without going through that
        // provider. DDMessageFragment's copy is therefore separate from the one ServiceManager was
        // given.
        return new ConversationResponseHistory(appDatabaseProvider.get());
    }

    private PurseMenuItem getPurseMenuItem() {
        // A new PurseMenuItem around the cached PersonalProperty. It is used by
        // getSelfProfileMenus, so each SelfProfileFragment gets its own item.
        return new PurseMenuItem(personalPropertyProvider.get());
    }

    private DebugMenuItem getDebugMenuItem() {
        // A new DebugMenuItem wrapping the shared DebugHelper, built for each SelfProfileMenus.
        return new DebugMenuItem(debugHelperProvider.get());
    }

    private MediaInterface getMediaInterface() {
        // MediaHelper takes no constructor arguments, so each bridge gets a fresh one with no
        // graph dependencies, paired with the cached OSSHelper.
        return new MediaInterface(new MediaHelper(), ossHelperProvider.get());
    }

    private SelfProfileMenus getSelfProfileMenus() {
        // The arguments are positional, so reordering them would change which constructor
        // parameter each item fills. Eleven items are built inline with no dependencies,
        // PurseMenuItem and DebugMenuItem come from the helpers above, and the DebugHelper
        // singleton appears both inside DebugMenuItem and as its own argument.
        return new SelfProfileMenus(new MemberCenterMenuItem(),
                new MembershipMenuItem(), new NobleMenuItem(),
                new GuardMenuItem(), new LevelMenuItem(),
                new PrivilegeMenuItem(), new DecoratorMenuItem(),
                new RebateMenuItem(), getPurseMenuItem(), new CelebrityMenuItem(),
                new SettingMenuItem(), getDebugMenuItem(), debugHelperProvider.get(), new AboutUsMenuItem());
    }

    /**
     * Each call pairs a new MusicSearchService with a new SearchHistoryService bound to the
     * singleton Login.
     */
    private MusicSearchService getMusicSearchHistory() {
        // ChatRoomMusicSearchFragment (as its presenter) and ChatRoomMenus (as its music player)
        // each call this. The two therefore hold different MusicSearchService and
        // SearchHistoryService objects that share one Login.
        return new MusicSearchService(getSearchHistoryService());
    }

    private NavigationInterface getNavigatorInterface() {
        // A new NavigationInterface per bridge set, around the shared Navigator.
        return new NavigationInterface(navigatorProvider.get());
    }

    private RechargeInterface getRechargeInterface() {
        // This mixes the singletons Login and PersonalProperty with a fresh AliceAPI from
        // getAliceAPI.
        return new RechargeInterface(loginProvider.get(), getAliceAPI(), personalPropertyProvider.get());
    }

    private RoomBottomMenuDelegate getRoomBottomMenuDelegate() {
        // ConversationViewModel is the one ViewModel provider wrapped in DoubleCheck. This
        // delegate and ChatRoomFragment's own field therefore hold the same ConversationViewModel,
        // and it is the same object the ViewModelFactory map returns for that class.
        return new RoomBottomMenuDelegate(navigatorProvider.get(), loginProvider.get(), conversationViewModelProvider.get());
    }

    private RoomInfoDelegate getRoomInfoDelegate() {
        // A new RoomInfoDelegate per ChatRoomFragment, sharing the cached ServiceManager.
        return new RoomInfoDelegate(serviceManagerProvider.get());
    }

    private RoomInterface getRoomInterface() {
        // Part of the JS bridge set, built over the Login, ChatRoomStateModel and PersonalProperty
        // singletons.
        return new RoomInterface(loginProvider.get(), chatRoomStateModelProvider.get(), personalPropertyProvider.get());
    }

    private RoomSeatDelegate getRoomSeatDelegate() {
        // newInstance takes plain objects rather than providers. Login, MetaData, PersonalProperty
        // and UmbrellaAPI are therefore fetched here, and any of them not yet created is built at
        // this point, before the delegate exists.
        RoomSeatDelegate delegate = RoomSeatDelegate_Factory.newInstance(loginProvider.get(), metaDataProvider.get(),
                personalPropertyProvider.get(), umbrellaAPIProvider.get());
        // Member injection has to follow construction because it needs the instance. It sets the
        // delegate's MetaData field to the same singleton that was already passed to the
        // constructor.
        injectRoomSeatDelegate(delegate);
        return delegate;
    }

    private SearchHistoryService getSearchHistoryService() {
        // A new SearchHistoryService bound to the Login singleton. It is used by SearchActivity,
        // Search2Activity and, through getMusicSearchHistory, by the music search screens.
        return new SearchHistoryService(loginProvider.get());
    }

    private SearchResultAdapter getSearchResultAdapter() {
        // SearchActivity is its one user, with a new UserSpanBuilder per adapter.
        return new SearchResultAdapter(getSpanFactory());
    }

    /**
     * A new P2pToolBarOptions is handed to the module on each call. What ToolBarOptions comes back
     * is decided by ServiceModule.
     */
    private ToolBarOptions getToolBarOptions() {
        // ToolBarOptionsFactory lives in this package and is handed the stored appModule. This
        // call is the reason the module stays in a field after the constructor finishes.
        return ToolBarOptionsFactory.provideToolBarOptions(appModule, new P2pToolBarOptions());
    }

    private UserInterface getUserInterface() {
        // A new UserInterface per bridge set, around the cached ServiceManager and
        // PersonalProperty.
        return new UserInterface(serviceManagerProvider.get(), personalPropertyProvider.get());
    }

    /**
     * Built directly rather than through spanFactoryProvider, with the same effect: a new
     * UserSpanBuilder per call around the singleton Context.
     */
    private UserSpanBuilder getSpanFactory() {
        // Callers include adapters (message, member list, search result) and fragment fields
        // (SelfProfile, ChatRoom, ChatRoomUserInfo, RankingList2, SingleRanking, Profile). No two
        // of them share a builder.
        return new UserSpanBuilder(contextProvider.get());
    }

    private WebInterfaceDelegate getJsNativeInterfaces() {
        // The seven arguments are positional. Six come from helpers that build new objects on each
        // call, and UiInterface is created inline with no dependencies. WebFragment and
        // WebActivity therefore each get a complete, unshared bridge set whose inner singletons
        // are still the component's shared ones.
        return new WebInterfaceDelegate(getBasicInterface(), getUserInterface(), getRechargeInterface(),
                getNavigatorInterface(), new UiInterface(), getMediaInterface(), getRoomInterface());
    }

    /**
     * This is reached through Builder.build, which has already rejected a missing module, so
     * appModule is not null here.
     */
    private AppComponent(ServiceModule appModule) {
        // The field is stored before the provider chain is set up; getToolBarOptions reads it
        // later.
        this.appModule = appModule;
        // initialize must run first. initialize2 passes loginProvider, personalPropertyProvider,
        // beesAPIProvider, metaDataProvider and other fields assigned in initialize into new
        // factories, and calling them in the other order would hand those factories null
        // providers.
        initialize(appModule);
        initialize2(appModule);
    }

    /**
     * Each factory.create call receives the current value of the provider fields it names, so a
     * field has to be assigned above every line that passes it. For example, moving
     * navigatorProvider's line above chatRoomStateModelProvider's would give NavigatorFactory a
     * null provider for the state model.
     */
    private void initialize(ServiceModule appModule) {
        // SharedPreferences and Context depend on nothing but the module, so they open the chain.
        // Nearly everything below traces back to one of these two providers.
        sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(appModule));
        contextProvider = DoubleCheck.provider(ContextFactory.create(appModule));
        // The NetworkHandler needs Context, so it must follow contextProvider. NIM and the
        // ApiHandler read it on the next two lines.
        appEnvironmentProvider = DoubleCheck.provider(PlatformContextFactory.create(contextProvider));
        // NIM is the first object that reads two earlier providers. Login, ChatRoomStateModel and
        // the application object later receive this one cached instance.
        nimProvider = DoubleCheck.provider(NIM_Factory.create(sharedPreferencesProvider, appEnvironmentProvider));
        apiCallHandlerProvider = DoubleCheck.provider(PlatformSessionFactory.create(appEnvironmentProvider));
        // MetaCache takes the module and Context. ResourceHandler, DebugHelper and several
        // fragments share this instance.
        metaCacheProvider = DoubleCheck.provider(MetaCacheFactory.create(appModule, contextProvider));
        metaApiHelperProvider = DoubleCheck.provider(PlatformRepositoryFactory.create(metaCacheProvider, apiCallHandlerProvider));
        // The base Retrofit feeds the six service factories that follow it here: UserApi, ShopApi,
        // SocialApi, FansClubApi, HiveService and ShopService. The topic, push and report services
        // use their own Retrofit providers further down.
        retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(appModule));
        // The UserApi service is cached, so the new BeesAPI objects created later all talk to one
        // service object.
        beesServiceProvider = DoubleCheck.provider(UserManagerFactory.create(appModule, retrofitProvider));
        // Unscoped: each get(), and each getBeesAPI() call, builds a new BeesAPI. All of them wrap
        // the same singleton ApiHandler, ResourceHandler and UserApi, so only state kept
        // inside a BeesAPI object itself is not shared.
        beesAPIProvider = BeesAPIFactory.create(apiCallHandlerProvider, metaApiHelperProvider, beesServiceProvider);
        // The ShopApi service, built on the base Retrofit.
        umbrellaServiceProvider = DoubleCheck.provider(ShopServiceFactory.create(appModule, retrofitProvider));
        // Unlike BeesAPI, HiveAPI, AliceAPI and TyrantApi, UmbrellaAPI is wrapped in DoubleCheck,
        // so there is a single UmbrellaAPI that also receives Context. RankingLists, HotStarList,
        // MainRooms, RoomSeatDelegate and BannerHelper all share it.
        umbrellaAPIProvider = DoubleCheck.provider(UmbrellaApiFactory.create(contextProvider, apiCallHandlerProvider,
                metaApiHelperProvider, umbrellaServiceProvider));
        // The SocialApi service, cached, on the base Retrofit.
        socialServiceProvider = DoubleCheck.provider(SocialServiceFactory.create(appModule, retrofitProvider));
        // SocialAPI is cached and shared by Login, SquareViewModel, PubViewModel and
        // PubTweetTagSelectViewModel.
        socialAPIProvider = DoubleCheck.provider(SocialAPIFactory.create(apiCallHandlerProvider, socialServiceProvider));
        // Login needs seven providers, all assigned above. It is handed the unwrapped BeesAPI
        // provider rather than a cached BeesAPI object, and the cached umbrella and social APIs.
        // Login is then read by almost every line below, so it has to stay this early.
        loginProvider = DoubleCheck.provider(LoginFactory.create(contextProvider, sharedPreferencesProvider, nimProvider,
                appEnvironmentProvider, beesAPIProvider, umbrellaAPIProvider, socialAPIProvider));
        // The FansClubApi service, cached, on the base Retrofit.
        tyrantServiceProvider = DoubleCheck.provider(ReportRepositoryFactory.create(appModule, retrofitProvider));
        // TyrantApi is not cached here; MetaData, ChatRoomAdminController, LiveEventReportHelper
        // and FansClubViewModel each receive this provider.
        tyrantApiProvider = TyrantApiFactory.create(tyrantServiceProvider, apiCallHandlerProvider);
        // The HiveService, cached, on the base Retrofit.
        hiveServiceProvider = DoubleCheck.provider(ChatRoomApiFactory.create(appModule, retrofitProvider));
        // HiveAPI is not cached either, and the chat room controllers, list and creation
        // ViewModels, and MetaData receive this provider.
        hiveAPIProvider = HiveAPI_Factory.create(apiCallHandlerProvider, metaApiHelperProvider, hiveServiceProvider);
        // The ShopService, cached, on the base Retrofit.
        aliceServiceProvider = DoubleCheck.provider(UserApiFactory.create(appModule, retrofitProvider));
        // AliceAPI is not cached here. getAliceAPI builds the same kind of object directly for the
        // JS recharge bridge.
        aliceAPIProvider = AliceAPIFactory.create(aliceServiceProvider, apiCallHandlerProvider, metaApiHelperProvider);
        // SettingPrefs is derived from Login, so it must follow loginProvider. LocationHelper and
        // MetaData need it already assigned.
        settingManagerProvider = DoubleCheck.provider(SettingLoginHelperFactory.create(loginProvider));
        // LocationHelper takes Context, Login, the unwrapped BeesAPI provider and SettingPrefs.
        // MetaData, PubViewModel and some screens share the single cached instance.
        locationHelperProvider = DoubleCheck.provider(LocationHelper_Factory.create(contextProvider, loginProvider,
                beesAPIProvider, settingManagerProvider));
        // MetaData depends on every API provider plus Login and LocationHelper. It must stay below
        // all eight assignments it reads, and its first get() builds LocationHelper and
        // SettingPrefs too if they do not exist yet.
        metaDataProvider = DoubleCheck.provider(MetaDataFactory.create(umbrellaAPIProvider, tyrantApiProvider,
                hiveAPIProvider, beesAPIProvider, aliceAPIProvider, loginProvider, locationHelperProvider,
                metaApiHelperProvider));
        // The Retrofit for the push service, from RetrofitFactory2. reportRetrofitProvider further
        // down calls the same factory under a separate DoubleCheck.
        pushRetrofitProvider = DoubleCheck.provider(RetrofitFactory2.create(appModule));
        // A qualified name is needed because the imported com.dalvabex.pt1.api.push.PushApiFactory
        // shadows this package's class with the same simple name. This one takes the module and
        // the push Retrofit and returns the PushService.
        pushServiceProvider = DoubleCheck.provider(com.dalvabex.pt1.base.component.PushApiFactory.create(appModule, pushRetrofitProvider));
        // This unqualified PushApiFactory is the imported one. It combines PushService with the
        // ApiHandler into a PushApi that is not cached here.
        pushApiProvider = PushApiFactory.create(pushServiceProvider, apiCallHandlerProvider);
        // NotifyObserver has no dependencies. One cached instance is shared by MainActivity and
        // the notification click handler.
        notifyObserverProvider = DoubleCheck.provider(NotifyObserver_Factory.create());
        // PersonalProperty needs MetaData, AliceAPI and Login, so it comes after all three. It is
        // one of the most widely injected singletons, used by wallet, membership, gift and chat
        // room code.
        personalPropertyProvider = DoubleCheck.provider(PersonalPropertyFactory.create(metaDataProvider, aliceAPIProvider,
                loginProvider));
        // KeepAlive combines UmbrellaAPI and Login. ChatRoomStateModel is its one reader.
        keepAliveProvider = DoubleCheck.provider(KeepAliveFactory.create(umbrellaAPIProvider, loginProvider));
        // One cached RtcVoiceEngine is shared by ChatRoomStateModel, RtcMixingMusicPlayer,
        // ChatRoomFragment, ChatRoomFloatService and VoiceCallService, so they all drive the same
        // engine.
        rtcVoiceEngineProvider = DoubleCheck.provider(RtcVoiceEngine_Factory.create(contextProvider, beesAPIProvider));
        // The message API needs Login, MetaData, HiveAPI and PersonalProperty, so it must follow
        // personalPropertyProvider.
        nimChatRoomMessageAPIProvider = DoubleCheck.provider(NIMChatRoomMessageAPI_Factory.create(loginProvider,
                metaDataProvider, hiveAPIProvider, personalPropertyProvider));
        // ServiceModule turns the message API into the ChatRoomMessageService that is exposed as
        // chatRoomMessageHelperProvider.
        chatRoomMessageHelperProvider = DoubleCheck.provider(ChatRoomMessageFactory.create(appModule,
                nimChatRoomMessageAPIProvider));
        // The manage API reads MetaData, and ServiceModule wraps it into the ChatRoomRepository on
        // the next line.
        nimChatRoomManageAPIProvider = DoubleCheck.provider(NIMChatRoomManageAPI_Factory.create(metaDataProvider));
        chatRoomManagerProvider = DoubleCheck.provider(ChatRoomManageFactory.create(appModule,
                nimChatRoomManageAPIProvider));
        // Unscoped: every BroadcastController, and so every ChatRoomMessageController, gets its
        // own UserSpanBuilder around the singleton Context.
        spanFactoryProvider = SpanFactory.create(contextProvider);
        // BroadcastController is not cached, and its factory receives the unwrapped span provider.
        broadcastControllerProvider = BroadcastControllerFactory.create(spanFactoryProvider);
        // SettingsStoreFactory.getInstance() is unscoped and passed inline, so each
        // ChatRoomMessageController receives a new filter.
        chatRoomMessageControllerProvider = ChatRoomMessageControllerFactory.create(settingManagerProvider,
                chatRoomMessageHelperProvider, metaDataProvider, loginProvider, personalPropertyProvider,
                SettingsStoreFactory.getInstance(), broadcastControllerProvider);
        // Seat controllers are not cached. The cached ChatRoomStateModel receives this provider,
        // so how many controllers exist depends on how often ChatRoomStateModel asks for one.
        chatRoomSeatControllerProvider = ChatRoomSeatControllerFactory.create(chatRoomManagerProvider, hiveAPIProvider,
                loginProvider);
        // OSSHelper is cached and shared by the admin controller, PubViewModel, Authentication,
        // InfoEdit, Report and the JS media bridge.
        ossHelperProvider = DoubleCheck.provider(OSSHelper_Factory.create(contextProvider, loginProvider, beesAPIProvider));
        // The admin controller is not cached. It needs OSSHelper, so it must follow
        // ossHelperProvider.
        chatRoomAdminControllerProvider = ChatRoomAdminControllerFactory.create(hiveAPIProvider, tyrantApiProvider,
                loginProvider, ossHelperProvider, contextProvider);
        // The AppDatabase comes from the module and is cached. Every ConversationResponseHistory
        // and ProfileViewModel uses this one database object.
        appDatabaseProvider = DoubleCheck.provider(AppDatabaseFactory.create(appModule));
        // Not cached. ServiceManager's factory receives this provider, and
        // getConversationResponseHistory builds the same kind of object separately.
        conversationResponseHistoryProvider = ConversationResponseHistory_Factory.create(appDatabaseProvider);
        // The p2p filter is passed through an unscoped provider, so ServiceManager gets its own filter.
        // DDMessageFragment constructs a separate filter directly.
        serviceManagerProvider = DoubleCheck.provider(ServiceManager_Factory.create(contextProvider, loginProvider,
                com.dalvabex.pt1.domain.SensitiveWordChecker::new, beesAPIProvider, umbrellaAPIProvider, conversationResponseHistoryProvider));
        // LiveEventReportHelper is cached; ChatRoomStateModel is its reader here.
        liveEventReportHelperProvider = DoubleCheck.provider(LiveEventReportHelper_Factory.create(tyrantApiProvider,
                loginProvider, contextProvider));
        // NotificationHelper is cached and shared by ChatRoomStateModel, MainActivity and
        // ChatRoomFragment.
        notificationHelperProvider = DoubleCheck.provider(NotificationHelperFactory.create(contextProvider));
        // TeamSwitch must be assigned before DebugHelper, whose factory takes it on the next line.
        teamSwitchProvider = DoubleCheck.provider(TeamSwitch_Factory.create(contextProvider));
        // DebugHelper is cached, and many screens and SelfProfileMenus receive this one instance.
        debugHelperProvider = DoubleCheck.provider(DebugHelperFactory.create(loginProvider, metaCacheProvider,
                beesAPIProvider, teamSwitchProvider));
        // This takes seventeen providers. KeepAlive, RtcVoiceEngine, the chat room controllers,
        // ServiceManager, LiveEventReportHelper, NotificationHelper and DebugHelper are assigned
        // just above, so this line cannot move up past them. One ChatRoomStateModel is shared by
        // chat room screens, dialogs, menus, the float service, the receiver and the JS bridges.
        chatRoomStateModelProvider = DoubleCheck.provider(ChatRoomStateModelFactory.create(loginProvider, hiveAPIProvider,
                beesAPIProvider, umbrellaAPIProvider, keepAliveProvider, rtcVoiceEngineProvider, nimProvider,
                chatRoomMessageHelperProvider, chatRoomManagerProvider, chatRoomMessageControllerProvider,
                chatRoomSeatControllerProvider, chatRoomAdminControllerProvider, personalPropertyProvider,
                serviceManagerProvider, liveEventReportHelperProvider, notificationHelperProvider, debugHelperProvider));
        // VoiceHelper needs ServiceManager, and Navigator's factory receives it on the next line.
        voiceHelperProvider = DoubleCheck.provider(VoiceHelper_Factory.create(contextProvider, serviceManagerProvider));
        // Navigator's factory receives the ChatRoomStateModel and VoiceHelper providers, so both
        // must already be assigned. Most inject helpers below read this one cached Navigator.
        navigatorProvider = DoubleCheck.provider(NavigatorFactory.create(loginProvider, contextProvider,
                personalPropertyProvider, chatRoomStateModelProvider, beesAPIProvider, voiceHelperProvider));
        // The click handler is not cached, but PushHelper receives its provider on the next line
        // and is itself cached.
        customerUmNotificationClickHandlerProvider = CustomerUmNotificationClickHandler_Factory.create(notifyObserverProvider,
                navigatorProvider, loginProvider);
        // PushHelper is shared by the application object and MainActivity.
        pushHelperProvider = DoubleCheck.provider(PushHelper_Factory.create(pushApiProvider,
                customerUmNotificationClickHandlerProvider));
        // From here the ViewModel providers and their helpers are mostly left unwrapped, so this
        // component does not cache what they produce. Any reuse across screens has to come from
        // the ViewModelFactory and the caller's ViewModelStore.
        mainTabsControllerProvider = MainTabsControllerFactory.create(loginProvider);
        // LoginScopedFactory yields the YoungController provider that feeds MainViewModel, and
        // nothing caches it here.
        mainHelperProvider = LoginScopedFactory.create(loginProvider);
        // MainViewModel mixes the cached Login and PersonalProperty with the unwrapped tab
        // controller, YoungController and BeesAPI providers.
        mainViewModelProvider = MainViewModelFactory.create(loginProvider, mainTabsControllerProvider,
                personalPropertyProvider, mainHelperProvider, beesAPIProvider);
        fansAndLikesViewModelProvider = FansAndLikesViewModel_Factory.create(serviceManagerProvider);
        voiceCallViewModelProvider = VoiceCallViewModel_Factory.create(beesAPIProvider, loginProvider);
        squareViewModelProvider = SquareViewModelFactory.create(loginProvider, socialAPIProvider, serviceManagerProvider);
        pubViewModelProvider = PubViewModelFactory.create(ossHelperProvider, loginProvider, locationHelperProvider,
                socialAPIProvider);
        strangerConversationViewModelProvider = StrangerConversationViewModel_Factory.create(serviceManagerProvider,
                loginProvider);
        chatRoomViewModelProvider = ChatRoomViewModelFactory.create(umbrellaAPIProvider);
        chatRoomIncomeViewModelProvider = ChatRoomIncomeViewModelFactory.create(hiveAPIProvider, loginProvider);
        chatRoomMusicSearchViewModelProvider = ChatRoomMusicSearchViewModel_Factory.create(umbrellaAPIProvider);
        chatRoomsListViewModelProvider = ChatRoomsListViewModelFactory.create(hiveAPIProvider, loginProvider);
        chatRoomCreatingViewModelProvider = ChatRoomCreatingViewModel_Factory.create(hiveAPIProvider, metaDataProvider,
                loginProvider);
        chatRoomMemberListViewModelProvider = ChatRoomMemberListViewModelFactory.create(chatRoomManagerProvider);
        giftBackPackViewModelProvider = GiftBackPackViewModelFactory.create(personalPropertyProvider, metaDataProvider);
        p2pGiftViewModelProvider = P2pGiftViewModelFactory.create(personalPropertyProvider, loginProvider,
                umbrellaAPIProvider);
        // The Retrofit for the topic service, from a separate factory and cached.
        topicRetrofitProvider = DoubleCheck.provider(SecondRetrofitFactory.create(appModule));
        // The NoticeService is built on the topic Retrofit, not the base one.
        topicServiceProvider = DoubleCheck.provider(ReportServiceFactory.create(appModule,
                topicRetrofitProvider));
        // TopicApi is not cached; TopicsViewModel receives its provider.
        topicApiProvider = TopicApiFactory.create(topicServiceProvider, apiCallHandlerProvider);
        topicsViewModelProvider = TopicsViewModel_Factory.create(topicApiProvider, loginProvider);
        pubTweetTagSelectViewModelProvider = PubTweetTagSelectViewModelFactory.create(socialAPIProvider);
        exchageDiamodViewModelProvider = ExchageDiamodViewModelFactory.create(loginProvider, personalPropertyProvider);
        searchViewModelProvider = SearchViewModelFactory.create(beesAPIProvider);
        loginViewModelProvider = LoginViewModelFactory.create(beesAPIProvider);
        // This repeats the RetrofitFactory2 call used for push under a separate DoubleCheck, which
        // gives the report service its own cached Retrofit reference.
        reportRetrofitProvider = DoubleCheck.provider(RetrofitFactory2.create(appModule));
        // This qualified ReportApiFactory is this package's class, which takes the module and
        // Retrofit. The unqualified name on the line after resolves to the imported
        // com.dalvabex.pt1.api.report.ReportApiFactory.
        reportServiceProvider = DoubleCheck.provider(com.dalvabex.pt1.base.component.ReportApiFactory.create(appModule,
                reportRetrofitProvider));
        // ReportApi is not cached; RegisterViewModel is its one user here.
        reportApiProvider = ReportApiFactory.create(reportServiceProvider, apiCallHandlerProvider);
        registerViewModelProvider = RegisterViewModelFactory.create(beesAPIProvider, reportApiProvider, loginProvider,
                contextProvider);
        // This is the one ViewModel provider wrapped in DoubleCheck. ChatRoomFragment,
        // RoomBottomMenuDelegate and the ViewModelFactory map all receive the same
        // ConversationViewModel for the life of the component.
        conversationViewModelProvider = DoubleCheck.provider(ConversationViewModel_Factory.create(serviceManagerProvider));
        systemConversationViewModelProvider = SystemConversationViewModel_Factory.create(serviceManagerProvider);
        contactsViewModelProvider = ContactsViewModel_Factory.create(serviceManagerProvider);
        profileViewModelProvider = ProfileViewModel_Factory.create(serviceManagerProvider, appDatabaseProvider,
                beesAPIProvider, loginProvider);
        authenticationViewModelProvider = AuthenticationViewModelFactory.create(ossHelperProvider, beesAPIProvider,
                loginProvider);
        settingViewModelProvider = SettingViewModelFactory.create(loginProvider, settingManagerProvider, navigatorProvider,
                beesAPIProvider, aliceAPIProvider);
        setBankViewModelProvider = SetBankViewModelFactory.create(loginProvider, aliceAPIProvider);
        membershipViewModelProvider = MembershipViewModelFactory.create(umbrellaAPIProvider, personalPropertyProvider);
        memberCenterViewModelProvider = MemberCenterViewModelFactory.create(metaDataProvider, personalPropertyProvider,
                umbrellaAPIProvider, beesAPIProvider, loginProvider);
        cashOutViewModelProvider = CashOutViewModelFactory.create(loginProvider, beesAPIProvider, aliceAPIProvider,
                personalPropertyProvider);
        accountDetailViewModelProvider = AccountDetailViewModelFactory.create(aliceAPIProvider, loginProvider);
        userGuardViewModelProvider = UserGuardViewModelFactory.create(loginProvider, beesAPIProvider);
        buyGuardViewModelProvider = BuyGuardViewModelFactory.create(beesAPIProvider, aliceAPIProvider,
                umbrellaAPIProvider, loginProvider, serviceManagerProvider, personalPropertyProvider);
        reportViewModelProvider = ReportViewModelFactory.create(loginProvider, umbrellaAPIProvider, ossHelperProvider);
        celebrityViewModelProvider = CelebrityViewModelFactory.create(beesAPIProvider, loginProvider);
        // DispatchViewModel receives the ChatRoomStateModel provider, so it must follow
        // chatRoomStateModelProvider.
        dispatchViewModelProvider = DispatchViewModel_Factory.create(loginProvider, hiveAPIProvider,
                chatRoomStateModelProvider);
        search2ChatRoomViewModelProvider = Search2ChatRoomViewModelFactory.create(hiveAPIProvider);
        search2UserViewModelProvider = Search2UserViewModelFactory.create(beesAPIProvider);
        // FansClubViewModel needs TyrantApi, PersonalProperty, ChatRoomStateModel and UmbrellaAPI,
        // all assigned earlier in this method.
        fansClubViewModelProvider = FansClubViewModel_Factory.create(loginProvider, tyrantApiProvider,
                personalPropertyProvider, chatRoomStateModelProvider, umbrellaAPIProvider);
    }

    /**
     * This continues the same assignment chain. It must run after initialize because it reads
     * personalPropertyProvider, loginProvider, beesAPIProvider and metaDataProvider, and the map
     * it builds reads ViewModel providers assigned in both methods.
     */
    private void initialize2(ServiceModule appModule) {
        myFansClubViewModelProvider = MyFansClubViewModel_Factory.create(personalPropertyProvider, loginProvider);
        infoEditViewModelProvider = InfoEditViewModelFactory.create(beesAPIProvider, ossHelperProvider, loginProvider);
        // PreventLootViewModel is the one ViewModel in this method that also needs ServiceManager,
        // which was assigned in initialize.
        preventLootViewModelProvider = PreventLootViewModel_Factory.create(metaDataProvider, loginProvider, beesAPIProvider,
                serviceManagerProvider);
        reBateViewModelProvider = ReBateViewModelFactory.create(loginProvider, beesAPIProvider);
        inviteDetailViewModelProvider = InviteDetailViewModelFactory.create(beesAPIProvider, loginProvider);
        settlementDetailViewModelProvider = SettlementDetailViewModelFactory.create(beesAPIProvider, loginProvider);
        roomsViewModelProvider = RoomsViewModelFactory.create(loginProvider);
        popularUserViewModelProvider = PopularUserViewModelFactory.create(beesAPIProvider);
        skillViewModelProvider = SkillViewModelFactory.create(loginProvider, beesAPIProvider);
        decoratorViewModelProvider = DecoratorViewModelFactory.create(loginProvider, beesAPIProvider, umbrellaAPIProvider,
                personalPropertyProvider);
        lvViewModelProvider = LvViewModelFactory.create(personalPropertyProvider, metaDataProvider);
        privilegeViewModelProvider = PrivilegeViewModelFactory.create(personalPropertyProvider);
        nobleViewModelProvider = NobleViewModelFactory.create(personalPropertyProvider);
        openBoxTopRewardViewModelProvider = OpenBoxTopRewardViewModelFactory.create(umbrellaAPIProvider,
                personalPropertyProvider);
        // ViewModel providers keyed by class, handed to ViewModelFactory
        MapProviderFactory.Builder builder = MapProviderFactory.builder(53);
        // builder(53) above sizes the map for the 53 put calls from here through
        // OpenBoxTopRewardViewModel. Each key is the class a screen asks the ViewModelFactory for,
        // and adding a ViewModel means adding a put here alongside its provider assignment.
        builder.put(MainViewModel.class, mainViewModelProvider);
        builder.put(FansAndLikesViewModel.class, fansAndLikesViewModelProvider);
        builder.put(VoiceCallViewModel.class, voiceCallViewModelProvider);
        builder.put(SquareViewModel.class, squareViewModelProvider);
        builder.put(PubViewModel.class, pubViewModelProvider);
        builder.put(StrangerConversationViewModel.class, strangerConversationViewModelProvider);
        builder.put(ChatRoomViewModel.class, chatRoomViewModelProvider);
        builder.put(ChatRoomIncomeViewModel.class, chatRoomIncomeViewModelProvider);
        builder.put(ChatRoomMusicSearchViewModel.class, chatRoomMusicSearchViewModelProvider);
        builder.put(ChatRoomsListViewModel.class, chatRoomsListViewModelProvider);
        builder.put(ChatRoomCreatingViewModel.class, chatRoomCreatingViewModelProvider);
        // The key is the raw ChatRoomMemberListViewModel class, while the provider produces the
        // String-typed form; screens asking for the raw class get that provider.
        builder.put(ChatRoomMemberListViewModel.class, chatRoomMemberListViewModelProvider);
        builder.put(GiftBackPackViewModel.class, giftBackPackViewModelProvider);
        builder.put(P2pGiftViewModel.class, p2pGiftViewModelProvider);
        builder.put(TopicsViewModel.class, topicsViewModelProvider);
        builder.put(PubTweetTagSelectViewModel.class, pubTweetTagSelectViewModelProvider);
        builder.put(ExchageDiamodViewModel.class, exchageDiamodViewModelProvider);
        builder.put(SearchViewModel.class, searchViewModelProvider);
        builder.put(LoginViewModel.class, loginViewModelProvider);
        builder.put(RegisterViewModel.class, registerViewModelProvider);
        // This entry's provider is the cached one, so unlike the other entries it returns the same
        // ConversationViewModel on every get().
        builder.put(ConversationViewModel.class, conversationViewModelProvider);
        builder.put(SystemConversationViewModel.class, systemConversationViewModelProvider);
        builder.put(ContactsViewModel.class, contactsViewModelProvider);
        builder.put(ProfileViewModel.class, profileViewModelProvider);
        builder.put(AuthenticationViewModel.class, authenticationViewModelProvider);
        builder.put(SettingViewModel.class, settingViewModelProvider);
        builder.put(SetBankViewModel.class, setBankViewModelProvider);
        builder.put(MembershipViewModel.class, membershipViewModelProvider);
        builder.put(MemberCenterViewModel.class, memberCenterViewModelProvider);
        builder.put(CashOutViewModel.class, cashOutViewModelProvider);
        builder.put(AccountDetailViewModel.class, accountDetailViewModelProvider);
        builder.put(UserGuardViewModel.class, userGuardViewModelProvider);
        builder.put(BuyGuardViewModel.class, buyGuardViewModelProvider);
        builder.put(ReportViewModel.class, reportViewModelProvider);
        builder.put(CelebrityViewModel.class, celebrityViewModelProvider);
        builder.put(DispatchViewModel.class, dispatchViewModelProvider);
        builder.put(Search2ChatRoomViewModel.class, search2ChatRoomViewModelProvider);
        builder.put(Search2UserViewModel.class, search2UserViewModelProvider);
        builder.put(FansClubViewModel.class, fansClubViewModelProvider);
        builder.put(MyFansClubViewModel.class, myFansClubViewModelProvider);
        builder.put(InfoEditViewModel.class, infoEditViewModelProvider);
        builder.put(PreventLootViewModel.class, preventLootViewModelProvider);
        builder.put(ReBateViewModel.class, reBateViewModelProvider);
        builder.put(InviteDetailViewModel.class, inviteDetailViewModelProvider);
        builder.put(SettlementDetailViewModel.class, settlementDetailViewModelProvider);
        builder.put(RoomsViewModel.class, roomsViewModelProvider);
        builder.put(PopularUserViewModel.class, popularUserViewModelProvider);
        builder.put(SkillViewModel.class, skillViewModelProvider);
        builder.put(DecoratorViewModel.class, decoratorViewModelProvider);
        builder.put(LvViewModel.class, lvViewModelProvider);
        builder.put(PrivilegeViewModel.class, privilegeViewModelProvider);
        builder.put(NobleViewModel.class, nobleViewModelProvider);
        builder.put(OpenBoxTopRewardViewModel.class, openBoxTopRewardViewModelProvider);
        // This can run only after every ViewModel provider field above has been assigned, in
        // initialize or earlier in this method.
        viewModelMapProvider = builder.build();
        // One ViewModelFactory is shared by every screen. Each inject helper that sets a
        // ViewModelFactory reads this provider and receives the same factory object.
        viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryProvider.create(viewModelMapProvider));
        // BannerHelper is cached and shared by PopularUserFragment, ChatRoomFragment and
        // MainRoomsFragment.
        bannerHelperProvider = DoubleCheck.provider(BannerHelperFactory.create(umbrellaAPIProvider));
        // KeyBoardConfig is cached and shared by PubTweetFragment and EditMessageFragment.
        keyBoardConfigProvider = DoubleCheck.provider(KeyBoardConfigFactory.create(contextProvider));
        settingMenuHelperProvider = DoubleCheck.provider(MemoryCacheFactory.getInstance());
        // The music player needs UmbrellaAPI and the shared RtcVoiceEngine, so it drives the same
        // engine as the chat room.
        rtcMixingMusicPlayerProvider = DoubleCheck.provider(RtcMixingMusicPlayer_Factory.create(umbrellaAPIProvider,
                rtcVoiceEngineProvider));
        // ProfileEditFactory.create() takes no providers, so this cached checker depends on
        // nothing else in the graph.
        nameCheckerProvider = DoubleCheck.provider(ProfileEditFactory.create());
        // PermissionSp is built from Context; PermissionActivity is its one user.
        permissionSpProvider = DoubleCheck.provider(PermissionSpFactory.create(contextProvider));
    }

    /**
     * The application is injected before the screens. On first use, the gets below create NIM,
     * Login, MetaData, SettingPrefs, PushHelper and Navigator in that order, along with whatever
     * their factories pull in, such as ChatRoomStateModel behind Navigator.
     */
    private FlowerLanguageApplication injectFlowerLanguageApplication(FlowerLanguageApplication application) {
        FlowerLanguageApplication_MembersInjector.injectNim(application, nimProvider.get());
        FlowerLanguageApplication_MembersInjector.injectLogin(application, loginProvider.get());
        FlowerLanguageApplication_MembersInjector.injectMetaData(application, metaDataProvider.get());
        FlowerLanguageApplication_MembersInjector.injectSettingManager(application, settingManagerProvider.get());
        FlowerLanguageApplication_MembersInjector.injectPushHelper(application, pushHelperProvider.get());
        FlowerLanguageApplication_MembersInjector.injectNavigator(application, navigatorProvider.get());
        return application;
    }

    /**
     * The ViewModelFactory is injected before SplashActivity's own fields; Login, SettingPrefs
     * and Navigator are shared singletons.
     */
    private SplashActivity injectSplashActivity(SplashActivity activity) {
        // As the first get() of viewModelFactoryProvider, this creates the shared ViewModelFactory
        // if no earlier inject has.
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        SplashActivityInjector.injectLogin(activity, loginProvider.get());
        SplashActivityInjector.injectFactory(activity, settingManagerProvider.get());
        SplashActivityInjector.injectNavigator(activity, navigatorProvider.get());
        return activity;
    }

    private CheckAvatarActivity injectCheckAvatarActivity(CheckAvatarActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        CheckAvatarActivityMembersInjector.injectLogin(activity, loginProvider.get());
        return activity;
    }

    private MainActivity injectMainActivity(MainActivity activity) {
        // MainActivity receives fourteen values, all cached singletons. None of them is a new
        // object made for this activity.
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        MainActivityInjector.injectNavigator(activity, navigatorProvider.get());
        MainActivityInjector.injectLogin(activity, loginProvider.get());
        MainActivityInjector.injectLocationHelper(activity, locationHelperProvider.get());
        MainActivityInjector.injectServiceManager(activity, serviceManagerProvider.get());
        MainActivityInjector.injectNotification(activity, notificationHelperProvider.get());
        MainActivityInjector.injectPersonalProperty(activity, personalPropertyProvider.get());
        MainActivityInjector.injectVoiceHelper(activity, voiceHelperProvider.get());
        MainActivityInjector.injectSetting(activity, settingManagerProvider.get());
        MainActivityInjector.injectPushHelper(activity, pushHelperProvider.get());
        MainActivityInjector.injectTeamSwitch(activity, teamSwitchProvider.get());
        MainActivityInjector.injectNotifyObserver(activity, notifyObserverProvider.get());
        MainActivityInjector.injectDebugHelper(activity, debugHelperProvider.get());
        // This is the same SharedPreferences object that NIM, Login, BasicInterface and
        // LoginActivity hold.
        MainActivityInjector.injectSharedPreferences(activity, sharedPreferencesProvider.get());
        return activity;
    }

    private LoginActivity injectLoginActivity(LoginActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        // LoginActivity shares the Login, Navigator, MetaData and SharedPreferences singletons
        // with the application object.
        LoginActivityInjector.injectLogin(activity, loginProvider.get());
        LoginActivityInjector.injectNavigator(activity, navigatorProvider.get());
        LoginActivityInjector.injectMetaData(activity, metaDataProvider.get());
        LoginActivityInjector.injectPreferences(activity, sharedPreferencesProvider.get());
        return activity;
    }

    private RegisterActivity injectRegisterActivity(RegisterActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        RegisterActivityInjector.injectNavigator(activity, navigatorProvider.get());
        return activity;
    }

    private FansAndLikesFragment injectFansAndLikesFragment(FansAndLikesFragment fragment) {
        // List fragments set the ViewModelFactory through the base fragment injector and the
        // Navigator through BaseListNoVMFragmentMembersInjector before any of their own fields are
        // set.
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        FansAndLikesFragment_MembersInjector.injectServiceManager(fragment, serviceManagerProvider.get());
        FansAndLikesFragment_MembersInjector.injectPersonalProperty(fragment, personalPropertyProvider.get());
        FansAndLikesFragment_MembersInjector.injectLogin(fragment, loginProvider.get());
        return fragment;
    }

    private RegisterGenderFragment injectRegisterGenderFragment(RegisterGenderFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        RegisterGenderFragmentInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private RegisterWeChatBindPhoneFragment injectRegisterWeChatBindPhoneFragment(RegisterWeChatBindPhoneFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        RegisterWeChatBindPhoneFragmentInjector.injectNavigator(fragment, navigatorProvider.get());
        RegisterWeChatBindPhoneFragmentInjector.injectMetaData(fragment, metaDataProvider.get());
        return fragment;
    }

    private StrangerConversationFragment injectStrangerConversationFragment(StrangerConversationFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        StrangerConversationFragment_MembersInjector.injectLogin(fragment, loginProvider.get());
        return fragment;
    }

    private ChatRoomP2pFragment injectChatRoomP2pFragment(ChatRoomP2pFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        ChatRoomP2pFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    /**
     * SelfProfileMenus and UserSpanBuilder are new for each fragment. DebugHelper is the same
     * singleton passed directly here and inside the menus.
     */
    private SelfProfileFragment injectSelfProfileFragment(SelfProfileFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // Login, Navigator, PersonalProperty, ServiceManager and MetaCache are shared singletons;
        // SelfProfileMenus and the tag helper below are built per fragment.
        SelfProfileFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        SelfProfileFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        SelfProfileFragmentMembersInjector.injectPersonalProperty(fragment, personalPropertyProvider.get());
        SelfProfileFragmentMembersInjector.injectServiceManager(fragment, serviceManagerProvider.get());
        SelfProfileFragmentMembersInjector.injectMetaCache(fragment, metaCacheProvider.get());
        SelfProfileFragmentMembersInjector.injectSelfProfileMenus(fragment, getSelfProfileMenus());
        SelfProfileFragmentMembersInjector.injectDebugHelper(fragment, debugHelperProvider.get());
        SelfProfileFragmentMembersInjector.injectTagDisplayHelper(fragment, getSpanFactory());
        return fragment;
    }

    private PopularUserFragment injectPopularUserFragment(PopularUserFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        PopularUserFragmentMembersInjector.injectBannerHelper(fragment, bannerHelperProvider.get());
        PopularUserFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private PubTweetFragment injectPubTweetFragment(PubTweetFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        PubTweetFragmentInjector.injectMediaHelper(fragment, new MediaHelper());
        PubTweetFragmentInjector.injectKeyBoardConfig(fragment, keyBoardConfigProvider.get());
        return fragment;
    }

    /**
     * Gets its own WebInterfaceDelegate set, separate from any WebActivity's.
     */
    private WebFragment injectWebFragment(WebFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        WebFragment_MembersInjector.injectLogin(fragment, loginProvider.get());
        // getJsNativeInterfaces builds a complete new bridge set here.
        WebFragment_MembersInjector.injectPresenter(fragment, getJsNativeInterfaces());
        return fragment;
    }

    private PopularUserListFragment injectPopularUserListFragment(PopularUserListFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private ChatRoomsListFragment injectChatRoomsListFragment(ChatRoomsListFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        ChatRoomsListFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        // RoomsAdapterInitializer is created inline with no dependencies, one per fragment.
        ChatRoomsListFragmentMembersInjector.injectRoomsAdapterInitializer(fragment, new RoomsAdapterInitializer());
        return fragment;
    }

    private DispatchOrderFragment injectDispatchOrderFragment(DispatchOrderFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        DispatchOrderFragmentMembersInjector.injectStateModel(fragment, chatRoomStateModelProvider.get());
        return fragment;
    }

    private DDMessageFragment injectDDMessageFragment(DDMessageFragment fragment) {
        // DDMessageFragment uses its own injector for all five fields, including the
        // ViewModelFactory, and sets that factory fourth rather than first. It receives no
        // Navigator.
        DDMessageFragment_MembersInjector.injectServiceManager(fragment, serviceManagerProvider.get());
        DDMessageFragment_MembersInjector.injectLogin(fragment, loginProvider.get());
        // This is a new domain SensitiveWordChecker per fragment, separate from the one
        // ServiceManager got through its constructor-reference provider.
        DDMessageFragment_MembersInjector.injectP2pFilter(fragment, new com.dalvabex.pt1.domain.SensitiveWordChecker());
        DDMessageFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // This is a new ConversationResponseHistory over the shared AppDatabase, separate from
        // ServiceManager's.
        DDMessageFragment_MembersInjector.injectConversationResponseHistory(fragment, getConversationResponseHistory());
        return fragment;
    }

    /**
     * The public inject overloads hand their argument to a private helper and discard the return
     * value. Adding a new injectable type needs both an AppInjector overload and a helper in this
     * class.
     */
    @Override
    public void inject(FlowerLanguageApplication application) {
        injectFlowerLanguageApplication(application);
    }

    private ChatRoomActivity injectChatRoomActivity(ChatRoomActivity activity) {
        // ChatRoomActivity shares its ChatRoomStateModel and Navigator with the fragments, dialogs
        // and float service that take the same singletons.
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        ChatRoomActivityMembersInjector.injectChatRoomStateModel(activity, chatRoomStateModelProvider.get());
        ChatRoomActivityMembersInjector.injectNavigator(activity, navigatorProvider.get());
        return activity;
    }

    @Override
    public void inject(SplashActivity activity) {
        injectSplashActivity(activity);
    }

    @Override
    public void inject(CheckAvatarActivity activity) {
        injectCheckAvatarActivity(activity);
    }

    @Override
    public void inject(MainActivity activity) {
        injectMainActivity(activity);
    }

    private SocialContactActivity injectSocialContactActivity(SocialContactActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        SocialContactActivity_MembersInjector.injectServiceManager(activity, serviceManagerProvider.get());
        SocialContactActivity_MembersInjector.injectLogin(activity, loginProvider.get());
        return activity;
    }

    @Override
    public void inject(LoginActivity activity) {
        injectLoginActivity(activity);
    }

    @Override
    public void inject(RegisterActivity activity) {
        injectRegisterActivity(activity);
    }

    @Override
    public void inject(FansAndLikesFragment fragment) {
        injectFansAndLikesFragment(fragment);
    }

    private ChatRoomFragment injectChatRoomFragment(ChatRoomFragment fragment) {
        // The ViewModelFactory comes first, then the shared chat room singletons, then the
        // per-fragment objects: a message adapter, BeesAPI, UserSpanBuilder, MediaHelper and four
        // delegates.
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        ChatRoomFragmentMembersInjector.injectChatRoomStateModel(fragment, chatRoomStateModelProvider.get());
        // This is the same ConversationViewModel that RoomBottomMenuDelegate receives at the end
        // of this method.
        ChatRoomFragmentMembersInjector.injectConversationViewModel(fragment, conversationViewModelProvider.get());
        ChatRoomFragmentMembersInjector.injectBannerHelper(fragment, bannerHelperProvider.get());
        ChatRoomFragmentMembersInjector.injectMessageAPI(fragment, chatRoomMessageHelperProvider.get());
        // The adapter's UserSpanBuilder is a different instance from the one injected a few lines
        // below.
        ChatRoomFragmentMembersInjector.injectMessageListAdapter(fragment, getChatRoomMessageAdapter());
        // This BeesAPI is built for this fragment only, though it wraps the shared ApiHandler,
        // ResourceHandler and UserApi.
        ChatRoomFragmentMembersInjector.injectBeesAPI(fragment, getBeesAPI());
        ChatRoomFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        ChatRoomFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        ChatRoomFragmentMembersInjector.injectUserTagDisplayHelper(fragment, getSpanFactory());
        ChatRoomFragmentMembersInjector.injectMetadata(fragment, metaDataProvider.get());
        // This is the same RtcVoiceEngine that ChatRoomStateModel and the float service use.
        ChatRoomFragmentMembersInjector.injectRtcVoiceEngine(fragment, rtcVoiceEngineProvider.get());
        ChatRoomFragmentMembersInjector.injectMetaCache(fragment, metaCacheProvider.get());
        // MediaHelper has no dependencies, so each fragment gets a new one.
        ChatRoomFragmentMembersInjector.injectMediaHelper(fragment, new MediaHelper());
        ChatRoomFragmentMembersInjector.injectNotificationHelper(fragment, notificationHelperProvider.get());
        ChatRoomFragmentMembersInjector.injectDebugHelper(fragment, debugHelperProvider.get());
        ChatRoomFragmentMembersInjector.injectRoomInfoDelegate(fragment, getRoomInfoDelegate());
        // getRoomSeatDelegate constructs the delegate and then member-injects it before it is
        // handed over, so the delegate is complete when it arrives.
        ChatRoomFragmentMembersInjector.injectRoomSeatDelegate(fragment, getRoomSeatDelegate());
        // RoomAssistMenuDelegate is built inline with no dependencies.
        ChatRoomFragmentMembersInjector.injectRoomAssistMenuDelegate(fragment, new RoomAssistMenuDelegate());
        ChatRoomFragmentMembersInjector.injectRoomBottomMenuDelegate(fragment, getRoomBottomMenuDelegate());
        return fragment;
    }

    @Override
    public void inject(RegisterGenderFragment fragment) {
        injectRegisterGenderFragment(fragment);
    }

    @Override
    public void inject(RegisterWeChatBindPhoneFragment fragment) {
        injectRegisterWeChatBindPhoneFragment(fragment);
    }

    @Override
    public void inject(StrangerConversationFragment fragment) {
        injectStrangerConversationFragment(fragment);
    }

    @Override
    public void inject(ChatRoomP2pFragment fragment) {
        injectChatRoomP2pFragment(fragment);
    }

    @Override
    public void inject(SelfProfileFragment fragment) {
        injectSelfProfileFragment(fragment);
    }

    @Override
    public void inject(PopularUserFragment fragment) {
        injectPopularUserFragment(fragment);
    }

    @Override
    public void inject(PubTweetFragment fragment) {
        injectPubTweetFragment(fragment);
    }

    @Override
    public void inject(WebFragment fragment) {
        injectWebFragment(fragment);
    }

    @Override
    public void inject(PopularUserListFragment fragment) {
        injectPopularUserListFragment(fragment);
    }

    @Override
    public void inject(ChatRoomsListFragment fragment) {
        injectChatRoomsListFragment(fragment);
    }

    @Override
    public void inject(DispatchOrderFragment fragment) {
        injectDispatchOrderFragment(fragment);
    }

    @Override
    public void inject(DDMessageFragment fragment) {
        injectDDMessageFragment(fragment);
    }

    @Override
    public void inject(ChatRoomActivity activity) {
        injectChatRoomActivity(activity);
    }

    @Override
    public void inject(SocialContactActivity activity) {
        injectSocialContactActivity(activity);
    }

    @Override
    public void inject(ChatRoomFragment fragment) {
        injectChatRoomFragment(fragment);
    }

    @Override
    public void inject(GiftListFragment fragment) {
        injectGiftListFragment(fragment);
    }

    @Override
    public void inject(AccountSettingMenuFragment fragment) {
        injectAccountSettingMenuFragment(fragment);
    }

    @Override
    public void inject(ChatRoomMembersFragment fragment) {
        injectChatRoomMembersFragment(fragment);
    }

    @Override
    public void inject(ChatRoomMemberListFragment fragment) {
        injectChatRoomMemberListFragment(fragment);
    }

    @Override
    public void inject(ExchageDiamodActivity activity) {
        injectExchageDiamodActivity(activity);
    }

    private GiftListFragment injectGiftListFragment(GiftListFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // GiftListFragment reads the shared PersonalProperty, the same one the gift back pack
        // dialogs receive.
        GiftListFragmentMembersInjector.injectPersonalProperty(fragment, personalPropertyProvider.get());
        return fragment;
    }

    @Override
    public void inject(ChatRoomCreatingActivity activity) {
        injectChatRoomCreatingActivity(activity);
    }

    @Override
    public void inject(ChatRoomMusicSearchFragment fragment) {
        injectChatRoomMusicSearchFragment(fragment);
    }

    private AccountSettingMenuFragment injectAccountSettingMenuFragment(AccountSettingMenuFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        AccountSettingMenuFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        AccountSettingMenuFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        AccountSettingMenuFragmentMembersInjector.injectLocationHelper(fragment, locationHelperProvider.get());
        AccountSettingMenuFragmentMembersInjector.injectServiceManager(fragment, serviceManagerProvider.get());
        // AccountSettingMenuFragment receives the cached MemoryCache through injectPlatform;
        // nothing else here injects that object.
        AccountSettingMenuFragmentMembersInjector.injectPlatform(fragment, settingMenuHelperProvider.get());
        return fragment;
    }

    @Override
    public void inject(ChatRoomIncomeSummaryFragment fragment) {
        injectChatRoomIncomeSummaryFragment(fragment);
    }

    @Override
    public void inject(ChatRoomMenus menus) {
        injectChatRoomMenus(menus);
    }

    @Override
    public void inject(ChatRoomFloatService service) {
        injectChatRoomFloatService(service);
    }

    @Override
    public void inject(ChatRoomUserInfoFragment fragment) {
        injectChatRoomUserInfoFragment(fragment);
    }

    @Override
    public void inject(MessagesFragment fragment) {
        injectMessagesFragment(fragment);
    }

    @Override
    public void inject(ProfileEditFragment fragment) {
        injectProfileEditFragment(fragment);
    }

    private ChatRoomMembersFragment injectChatRoomMembersFragment(ChatRoomMembersFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // ChatRoomMembersFragment needs only the ViewModelFactory and the shared state model.
        ChatRoomMembersFragmentMembersInjector.injectStateModel(fragment, chatRoomStateModelProvider.get());
        return fragment;
    }

    @Override
    public void inject(ProfileEditNameFragment fragment) {
        injectProfileEditNameFragment(fragment);
    }

    @Override
    public void inject(ProfileInfoFragment fragment) {
        injectProfileInfoFragment(fragment);
    }

    private ChatRoomMemberListFragment injectChatRoomMemberListFragment(ChatRoomMemberListFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        ChatRoomMemberListFragmentMembersInjector.injectStateModel(fragment, chatRoomStateModelProvider.get());
        // The adapter bundles its own new UserSpanBuilder with the state model set on the line
        // above.
        ChatRoomMemberListFragmentMembersInjector.injectAdapter(fragment, getChatRoomMemberListAdapter());
        ChatRoomMemberListFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        ChatRoomMemberListFragmentMembersInjector.injectMetaData(fragment, metaDataProvider.get());
        return fragment;
    }

    @Override
    public void inject(WebActivity activity) {
        injectWebActivity(activity);
    }

    @Override
    public void inject(SearchActivity activity) {
        injectSearchActivity(activity);
    }

    @Override
    public void inject(ConversationFragment fragment) {
        injectConversationFragment(fragment);
    }

    @Override
    public void inject(SystemConversationActivity activity) {
        injectSystemConversationActivity(activity);
    }

    @Override
    public void inject(ContactsFragment fragment) {
        injectContactsFragment(fragment);
    }

    private ExchageDiamodActivity injectExchageDiamodActivity(ExchageDiamodActivity activity) {
        // The ViewModelFactory is the only field set for this activity.
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        return activity;
    }

    @Override
    public void inject(DDP2pMessageActivity activity) {
        injectDDP2pMessageActivity(activity);
    }

    private ChatRoomCreatingActivity injectChatRoomCreatingActivity(ChatRoomCreatingActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        ChatRoomCreatingActivity_MembersInjector.injectMetaData(activity, metaDataProvider.get());
        ChatRoomCreatingActivity_MembersInjector.injectLogin(activity, loginProvider.get());
        ChatRoomCreatingActivity_MembersInjector.injectNavigator(activity, navigatorProvider.get());
        return activity;
    }

    @Override
    public void inject(CashOutFragment fragment) {
        injectCashOutFragment(fragment);
    }

    @Override
    public void inject(PermissionActivity activity) {
        injectPermissionActivity(activity);
    }

    @Override
    public void inject(AuthenticationFragment fragment) {
        injectAuthenticationFragment(fragment);
    }

    @Override
    public void inject(InVerifyFragment fragment) {
        injectInVerifyFragment(fragment);
    }

    private ChatRoomMusicSearchFragment injectChatRoomMusicSearchFragment(ChatRoomMusicSearchFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // The player is the cached RtcMixingMusicPlayer, while the presenter is a new
        // MusicSearchService.
        ChatRoomMusicSearchFragment_MembersInjector.injectPlayer(fragment, rtcMixingMusicPlayerProvider.get());
        ChatRoomMusicSearchFragment_MembersInjector.injectPresenter(fragment, getMusicSearchHistory());
        ChatRoomMusicSearchFragment_MembersInjector.injectMetaData(fragment, metaDataProvider.get());
        return fragment;
    }

    @Override
    public void inject(SetBankFragment fragment) {
        injectSetBankFragment(fragment);
    }

    @Override
    public void inject(AccountSettingActivity activity) {
        injectAccountSettingActivity(activity);
    }

    @Override
    public void inject(BankStateFragment fragment) {
        injectBankStateFragment(fragment);
    }

    @Override
    public void inject(BankFragment fragment) {
        injectBankFragment(fragment);
    }

    private ChatRoomIncomeSummaryFragment injectChatRoomIncomeSummaryFragment(ChatRoomIncomeSummaryFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        ChatRoomIncomeSummaryFragmentMembersInjector.injectStateModel(fragment, chatRoomStateModelProvider.get());
        return fragment;
    }

    @Override
    public void inject(PurseActivity activity) {
        injectPurseActivity(activity);
    }

    @Override
    public void inject(AccountDetailFragment fragment) {
        injectAccountDetailFragment(fragment);
    }

    /**
     * Not a fragment or activity, so no ViewModelFactory is injected. Every field except
     * MusicSearchService is a component singleton.
     */
    private ChatRoomMenus injectChatRoomMenus(ChatRoomMenus menus) {
        // ChatRoomMenus shares its state model, Navigator, Login, MetaData and DebugHelper with
        // the chat room screens.
        ChatRoomMenusMembersInjector.injectStateModel(menus, chatRoomStateModelProvider.get());
        ChatRoomMenusMembersInjector.injectNavigator(menus, navigatorProvider.get());
        ChatRoomMenusMembersInjector.injectLogin(menus, loginProvider.get());
        ChatRoomMenusMembersInjector.injectMetaData(menus, metaDataProvider.get());
        ChatRoomMenusMembersInjector.injectMusicPlayer(menus, getMusicSearchHistory());
        ChatRoomMenusMembersInjector.injectDebugHelper(menus, debugHelperProvider.get());
        return menus;
    }

    @Override
    public void inject(SystemConversationFragment fragment) {
        injectSystemConversationFragment(fragment);
    }

    @Override
    public void inject(VoiceCallActivity activity) {
        injectVoiceCallActivity(activity);
    }

    @Override
    public void inject(VoiceCallService service) {
        injectVoiceCallService(service);
    }

    @Override
    public void inject(CashOutActivity activity) {
        injectCashOutActivity(activity);
    }

    @Override
    public void inject(AboutUsActivity activity) {
        injectAboutUsActivity(activity);
    }

    @Override
    public void inject(ChatRoomStickerDialog dialog) {
        injectChatRoomStickerDialog(dialog);
    }

    private ChatRoomFloatService injectChatRoomFloatService(ChatRoomFloatService service) {
        // As a service, ChatRoomFloatService receives no ViewModelFactory. It shares the
        // Navigator, RtcVoiceEngine, Login and state model with the chat room screens.
        ChatRoomFloatServiceMembersInjector.injectNavigator(service, navigatorProvider.get());
        ChatRoomFloatServiceMembersInjector.injectVoiceEngine(service, rtcVoiceEngineProvider.get());
        ChatRoomFloatServiceMembersInjector.injectLogin(service, loginProvider.get());
        ChatRoomFloatServiceMembersInjector.injectStateModel(service, chatRoomStateModelProvider.get());
        return service;
    }

    @Override
    public void inject(RechargeDialog dialog) {
        injectRechargeDialog(dialog);
    }

    @Override
    public void inject(MembershipActivity activity) {
        injectMembershipActivity(activity);
    }

    @Override
    public void inject(MembershipBackpackFragment fragment) {
        injectMembershipBackpackFragment(fragment);
    }

    @Override
    public void inject(MembershipShopFragment fragment) {
        injectMembershipShopFragment(fragment);
    }

    private ChatRoomUserInfoFragment injectChatRoomUserInfoFragment(ChatRoomUserInfoFragment fragment) {
        // Two per-fragment objects are built here, a UserSpanBuilder and a BeesAPI; the rest are
        // shared singletons.
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        ChatRoomUserInfoFragment_MembersInjector.injectNavigator(fragment, navigatorProvider.get());
        ChatRoomUserInfoFragment_MembersInjector.injectLogin(fragment, loginProvider.get());
        ChatRoomUserInfoFragment_MembersInjector.injectMetaData(fragment, metaDataProvider.get());
        ChatRoomUserInfoFragment_MembersInjector.injectSpanHandler(fragment, getSpanFactory());
        ChatRoomUserInfoFragment_MembersInjector.injectBeesAPI(fragment, getBeesAPI());
        ChatRoomUserInfoFragment_MembersInjector.injectStateModel(fragment, chatRoomStateModelProvider.get());
        return fragment;
    }

    @Override
    public void inject(MemberCenterFragment fragment) {
        injectMemberCenterFragment(fragment);
    }

    @Override
    public void inject(MemberCenterShowFragment fragment) {
        injectMemberCenterShowFragment(fragment);
    }

    @Override
    public void inject(BaseMemberCenterProductFragment fragment) {
        injectBaseMemberCenterProductFragment(fragment);
    }

    @Override
    public void inject(UserGuardFragment fragment) {
        injectUserGuardFragment(fragment);
    }

    @Override
    public void inject(BuyGuardFragment fragment) {
        injectBuyGuardFragment(fragment);
    }

    @Override
    public void inject(GuardActivity activity) {
        injectGuardActivity(activity);
    }

    @Override
    public void inject(ChatStrangerConversationFragment fragment) {
        injectChatStrangerConversationFragment(fragment);
    }

    private MessagesFragment injectMessagesFragment(MessagesFragment fragment) {
        // MessagesFragment receives only the ViewModelFactory and Navigator.
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        MessagesFragment_MembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    @Override
    public void inject(ReportFragment fragment) {
        injectReportFragment(fragment);
    }

    @Override
    public void inject(CelebrityFragment fragment) {
        injectCelebrityFragment(fragment);
    }

    private ProfileEditFragment injectProfileEditFragment(ProfileEditFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        ProfileEditFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        // ProfileEditFragment gets a new MediaHelper per instance, next to the shared Navigator
        // and Login.
        ProfileEditFragmentMembersInjector.injectMediaHelper(fragment, new MediaHelper());
        ProfileEditFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        return fragment;
    }

    @Override
    public void inject(SquareListFragment fragment) {
        injectSquareListFragment(fragment);
    }

    @Override
    public void inject(PubTweetTagSelectFragment fragment) {
        injectPubTweetTagSelectFragment(fragment);
    }

    @Override
    public void inject(ChatRoomNotificationClickReceiver receiver) {
        injectChatRoomNotificationClickReceiver(receiver);
    }

    @Override
    public void inject(ChatRoomStateModelBroadcastReceiver receiver) {
        injectChatRoomStateModelBroadcastReceiver(receiver);
    }

    private ProfileEditNameFragment injectProfileEditNameFragment(ProfileEditNameFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        ProfileEditNameFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        // The edit helper is the cached features.profile.edit SensitiveWordChecker, not the domain
        // checker given to messaging code.
        ProfileEditNameFragmentMembersInjector.injectEditHelper(fragment, nameCheckerProvider.get());
        return fragment;
    }

    @Override
    public void inject(RankingLists2Fragment fragment) {
        injectRankingLists2Fragment(fragment);
    }

    @Override
    public void inject(RankingList2Fragment fragment) {
        injectRankingList2Fragment(fragment);
    }

    @Override
    public void inject(PeriodRankingLists2Fragment fragment) {
        injectPeriodRankingLists2Fragment(fragment);
    }

    private ProfileInfoFragment injectProfileInfoFragment(ProfileInfoFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        return fragment;
    }

    @Override
    public void inject(SquareFragment fragment) {
        injectSquareFragment(fragment);
    }

    /**
     * Gets its own WebInterfaceDelegate set, separate from any WebFragment's.
     */
    private WebActivity injectWebActivity(WebActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        // getJsNativeInterfaces builds a complete new bridge set for this activity.
        WebActivity_MembersInjector.injectPresenter(activity, getJsNativeInterfaces());
        WebActivity_MembersInjector.injectPersonalProperty(activity, personalPropertyProvider.get());
        return activity;
    }

    @Override
    public void inject(DeleteAccountFragment fragment) {
        injectDeleteAccountFragment(fragment);
    }

    @Override
    public void inject(TeenModePasswordFragment fragment) {
        injectTeenModePasswordFragment(fragment);
    }

    @Override
    public void inject(TeenModeStateActivity activity) {
        injectTeenModeStateActivity(activity);
    }

    private SearchActivity injectSearchActivity(SearchActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        SearchActivityMembersInjector.injectNavigator(activity, navigatorProvider.get());
        // SearchActivity gets a new result adapter and a new SearchHistoryService per instance,
        // while its Navigator and DebugHelper are shared.
        SearchActivityMembersInjector.injectSearchResultAdapter(activity, getSearchResultAdapter());
        SearchActivityMembersInjector.injectSearchHistoryService(activity, getSearchHistoryService());
        SearchActivityMembersInjector.injectDebugHelper(activity, debugHelperProvider.get());
        return activity;
    }

    @Override
    public void inject(Search2Activity activity) {
        injectSearch2Activity(activity);
    }

    @Override
    public void inject(Search2ResultFragment fragment) {
        injectSearch2ResultFragment(fragment);
    }

    @Override
    public void inject(ChatConversationsFragment fragment) {
        injectChatConversationsFragment(fragment);
    }

    @Override
    public void inject(HotStarListFragment fragment) {
        injectHotStarListFragment(fragment);
    }

    @Override
    public void inject(DelegateService service) {
        injectDelegateService(service);
    }

    private ConversationFragment injectConversationFragment(ConversationFragment fragment) {
        // Conversation list screens share the ViewModelFactory and Navigator through the base
        // injectors.
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        ConversationFragment_MembersInjector.injectLogin(fragment, loginProvider.get());
        return fragment;
    }

    @Override
    public void inject(ReservationTopicsFragment fragment) {
        injectReservationTopicsFragment(fragment);
    }

    @Override
    public void inject(FansClubFragment fragment) {
        injectFansClubFragment(fragment);
    }

    @Override
    public void inject(JoinFansClubFragment fragment) {
        injectJoinFansClubFragment(fragment);
    }

    private SystemConversationActivity injectSystemConversationActivity(SystemConversationActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        return activity;
    }

    @Override
    public void inject(SelfFansClubFragment fragment) {
        injectSelfFansClubFragment(fragment);
    }

    private ContactsFragment injectContactsFragment(ContactsFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        ContactsFragment_MembersInjector.injectLogin(fragment, loginProvider.get());
        ContactsFragment_MembersInjector.injectPersonalProperty(fragment, personalPropertyProvider.get());
        ContactsFragment_MembersInjector.injectServiceManager(fragment, serviceManagerProvider.get());
        return fragment;
    }

    @Override
    public void inject(MyFansClubFragment fragment) {
        injectMyFansClubFragment(fragment);
    }

    @Override
    public void inject(SingleRankingFragment fragment) {
        injectSingleRankingFragment(fragment);
    }

    @Override
    public void inject(EditMessageFragment fragment) {
        injectEditMessageFragment(fragment);
    }

    @Override
    public void inject(ProfileFragment fragment) {
        injectProfileFragment(fragment);
    }

    @Override
    public void inject(RebateFragment fragment) {
        injectRebateFragment(fragment);
    }

    /**
     * The ViewModelFactory comes from this activity's own injector rather than BaseActivity's, and
     * ToolBarOptions is built fresh through ServiceModule.
     */
    private DDP2pMessageActivity injectDDP2pMessageActivity(DDP2pMessageActivity activity) {
        // This activity sets VoiceHelper before the ViewModelFactory, and it sets that factory
        // through its own injector rather than BaseActivityMembersInjector.
        DDP2pMessageActivity_MembersInjector.injectVoiceHelper(activity, voiceHelperProvider.get());
        DDP2pMessageActivity_MembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        // getToolBarOptions passes a new P2pToolBarOptions to ServiceModule for each activity.
        DDP2pMessageActivity_MembersInjector.injectToolBarOptions(activity, getToolBarOptions());
        DDP2pMessageActivity_MembersInjector.injectNavigator(activity, navigatorProvider.get());
        DDP2pMessageActivity_MembersInjector.injectServiceManager(activity, serviceManagerProvider.get());
        return activity;
    }

    @Override
    public void inject(InviteDetailsFragment fragment) {
        injectInviteDetailsFragment(fragment);
    }

    @Override
    public void inject(SettlementDetailsFragment fragment) {
        injectSettlementDetailsFragment(fragment);
    }

    @Override
    public void inject(BindRebateCodeFragment fragment) {
        injectBindRebateCodeFragment(fragment);
    }

    @Override
    public void inject(MainRoomsFragment fragment) {
        injectMainRoomsFragment(fragment);
    }

    @Override
    public void inject(HomeFragment fragment) {
        injectHomeFragment(fragment);
    }

    private CashOutFragment injectCashOutFragment(CashOutFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        CashOutFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    @Override
    public void inject(ProfileSkillFragment fragment) {
        injectProfileSkillFragment(fragment);
    }

    @Override
    public void inject(DecoratorCenterActivity activity) {
        injectDecoratorCenterActivity(activity);
    }

    /**
     * A new PermissionConfig per activity; PermissionSp is a singleton.
     */
    private PermissionActivity injectPermissionActivity(PermissionActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        // PermissionConfig has no dependencies and is created per activity.
        PermissionActivityMembersInjector.injectPermissionConfig(activity, new PermissionConfig());
        PermissionActivityMembersInjector.injectLogin(activity, loginProvider.get());
        PermissionActivityMembersInjector.injectNavigator(activity, navigatorProvider.get());
        PermissionActivityMembersInjector.injectPermissionSp(activity, permissionSpProvider.get());
        return activity;
    }

    @Override
    public void inject(DecoratorFragment fragment) {
        injectDecoratorFragment(fragment);
    }

    @Override
    public void inject(LvFragment fragment) {
        injectLvFragment(fragment);
    }

    @Override
    public void inject(PrivilegeFragment fragment) {
        injectPrivilegeFragment(fragment);
    }

    @Override
    public void inject(NobleListFragment fragment) {
        injectNobleListFragment(fragment);
    }

    @Override
    public void inject(NobleFragment fragment) {
        injectNobleFragment(fragment);
    }

    private AuthenticationFragment injectAuthenticationFragment(AuthenticationFragment fragment) {
        // AuthenticationFragment gets a new MediaHelper, like ReportFragment and
        // ProfileEditFragment.
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        AuthenticationFragmentInjector.injectNavigator(fragment, navigatorProvider.get());
        AuthenticationFragmentInjector.injectMediaHelper(fragment, new MediaHelper());
        return fragment;
    }

    @Override
    public void inject(P2pGiftBackPackDialog dialog) {
        injectP2pGiftBackPackDialog(dialog);
    }

    @Override
    public void inject(ChatRoomGiftBackPackDialog dialog) {
        injectChatRoomGiftBackPackDialog(dialog);
    }

    private RoomSeatDelegate injectRoomSeatDelegate(RoomSeatDelegate delegate) {
        // This sets MetaData, the one member field of RoomSeatDelegate. getRoomSeatDelegate is its
        // one caller, and it runs this right after construction.
        RoomSeatDelegate_MembersInjector.injectMetaData(delegate, metaDataProvider.get());
        return delegate;
    }

    private InVerifyFragment injectInVerifyFragment(InVerifyFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        return fragment;
    }

    private SetBankFragment injectSetBankFragment(SetBankFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        return fragment;
    }

    private AccountSettingActivity injectAccountSettingActivity(AccountSettingActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        AccountSettingActivityMembersInjector.injectNavigator(activity, navigatorProvider.get());
        AccountSettingActivityMembersInjector.injectLogin(activity, loginProvider.get());
        return activity;
    }

    private BankStateFragment injectBankStateFragment(BankStateFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        return fragment;
    }

    private BankFragment injectBankFragment(BankFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        return fragment;
    }

    private PurseActivity injectPurseActivity(PurseActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        PurseActivityMembersInjector.injectNavigator(activity, navigatorProvider.get());
        PurseActivityMembersInjector.injectLogin(activity, loginProvider.get());
        PurseActivityMembersInjector.injectPersonalProperty(activity, personalPropertyProvider.get());
        return activity;
    }

    private AccountDetailFragment injectAccountDetailFragment(AccountDetailFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private SystemConversationFragment injectSystemConversationFragment(SystemConversationFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private VoiceCallActivity injectVoiceCallActivity(VoiceCallActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        VoiceCallActivity_MembersInjector.injectVoiceHelper(activity, voiceHelperProvider.get());
        return activity;
    }

    private VoiceCallService injectVoiceCallService(VoiceCallService service) {
        // As a service, VoiceCallService receives no ViewModelFactory. It gets a new BeesAPI and
        // shares VoiceHelper, RtcVoiceEngine, Login and ServiceManager with the other voice and
        // chat code.
        VoiceCallService_MembersInjector.injectVoiceHelper(service, voiceHelperProvider.get());
        VoiceCallService_MembersInjector.injectBeesAPI(service, getBeesAPI());
        VoiceCallService_MembersInjector.injectRtcVoiceEngine(service, rtcVoiceEngineProvider.get());
        VoiceCallService_MembersInjector.injectLogin(service, loginProvider.get());
        VoiceCallService_MembersInjector.injectServiceManager(service, serviceManagerProvider.get());
        return service;
    }

    private CashOutActivity injectCashOutActivity(CashOutActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        CashOutActivityMembersInjector.injectNavigator(activity, navigatorProvider.get());
        return activity;
    }

    private AboutUsActivity injectAboutUsActivity(AboutUsActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        AboutUsActivityMembersInjector.injectNavigator(activity, navigatorProvider.get());
        return activity;
    }

    private ChatRoomStickerDialog injectChatRoomStickerDialog(ChatRoomStickerDialog dialog) {
        // Bottom sheet dialogs get their ViewModelFactory through
        // BaseBottomSheetFragmentMembersInjector, not the fragment or activity injectors.
        BaseBottomSheetFragmentMembersInjector.injectViewModelFactory(dialog, viewModelFactoryProvider.get());
        ChatRoomStickerDialog_MembersInjector.injectMetaData(dialog, metaDataProvider.get());
        ChatRoomStickerDialog_MembersInjector.injectStateModel(dialog, chatRoomStateModelProvider.get());
        return dialog;
    }

    private RechargeDialog injectRechargeDialog(RechargeDialog dialog) {
        BaseBottomSheetFragmentMembersInjector.injectViewModelFactory(dialog, viewModelFactoryProvider.get());
        // RechargeDialog reads the shared PersonalProperty and MetaData, the same objects that the
        // JS recharge bridge and membership screens use.
        RechargeDialogMembersInjector.injectProperty(dialog, personalPropertyProvider.get());
        RechargeDialogMembersInjector.injectMetaData(dialog, metaDataProvider.get());
        return dialog;
    }

    private MembershipActivity injectMembershipActivity(MembershipActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        MembershipActivityInjector.injectLogin(activity, loginProvider.get());
        return activity;
    }

    private MembershipBackpackFragment injectMembershipBackpackFragment(MembershipBackpackFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // The base membership fields, PersonalProperty and MetaData, are set before the backpack
        // fragment's own Login and Navigator fields.
        BaseMembershipFragmentInjector.injectPersonalProperty(fragment, personalPropertyProvider.get());
        BaseMembershipFragmentInjector.injectMetaData(fragment, metaDataProvider.get());
        MembershipBackpackFragmentInjector.injectLogin(fragment, loginProvider.get());
        MembershipBackpackFragmentInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private MembershipShopFragment injectMembershipShopFragment(MembershipShopFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // The shop fragment takes only the base membership fields, unlike the backpack fragment.
        BaseMembershipFragmentInjector.injectPersonalProperty(fragment, personalPropertyProvider.get());
        BaseMembershipFragmentInjector.injectMetaData(fragment, metaDataProvider.get());
        return fragment;
    }

    private MemberCenterFragment injectMemberCenterFragment(MemberCenterFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        MemberCenterFragmentInjector.injectLogin(fragment, loginProvider.get());
        MemberCenterFragmentInjector.injectPersonalProperty(fragment, personalPropertyProvider.get());
        MemberCenterFragmentInjector.injectMetaData(fragment, metaDataProvider.get());
        return fragment;
    }

    private MemberCenterShowFragment injectMemberCenterShowFragment(MemberCenterShowFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        return fragment;
    }

    private BaseMemberCenterProductFragment injectBaseMemberCenterProductFragment(BaseMemberCenterProductFragment fragment) {
        // Among the member center fragments, this one adds DebugHelper to the Login,
        // PersonalProperty and MetaData fields.
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseMemberCenterProductFragmentInjector.injectLogin(fragment, loginProvider.get());
        BaseMemberCenterProductFragmentInjector.injectPersonalProperty(fragment, personalPropertyProvider.get());
        BaseMemberCenterProductFragmentInjector.injectMetaData(fragment, metaDataProvider.get());
        BaseMemberCenterProductFragmentInjector.injectDebugHelper(fragment, debugHelperProvider.get());
        return fragment;
    }

    private UserGuardFragment injectUserGuardFragment(UserGuardFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private BuyGuardFragment injectBuyGuardFragment(BuyGuardFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // BuyGuardFragment shares PersonalProperty, Navigator and Login with the guard and purse
        // screens.
        BuyGuardFragmentMembersInjector.injectPersonalProperty(fragment, personalPropertyProvider.get());
        BuyGuardFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        BuyGuardFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        return fragment;
    }

    private GuardActivity injectGuardActivity(GuardActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        GuardActivityMembersInjector.injectLogin(activity, loginProvider.get());
        return activity;
    }

    private ChatStrangerConversationFragment injectChatStrangerConversationFragment(ChatStrangerConversationFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        ChatStrangerConversationFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        return fragment;
    }

    private ReportFragment injectReportFragment(ReportFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        ReportFragmentMembersInjector.injectMediaHelper(fragment, new MediaHelper());
        return fragment;
    }

    private CelebrityFragment injectCelebrityFragment(CelebrityFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        return fragment;
    }

    private SquareListFragment injectSquareListFragment(SquareListFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        SquareListFragmentInjector.injectPersonalProperty(fragment, personalPropertyProvider.get());
        SquareListFragmentInjector.injectLogin(fragment, loginProvider.get());
        SquareListFragmentInjector.injectLocationHelper(fragment, locationHelperProvider.get());
        return fragment;
    }

    private PubTweetTagSelectFragment injectPubTweetTagSelectFragment(PubTweetTagSelectFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private ChatRoomNotificationClickReceiver injectChatRoomNotificationClickReceiver(ChatRoomNotificationClickReceiver receiver) {
        // The receiver gets the module's cached Context rather than the Context it receives in
        // onReceive.
        ChatRoomNotificationClickReceiverMembersInjector.injectContext(receiver, contextProvider.get());
        ChatRoomNotificationClickReceiverMembersInjector.injectNavigator(receiver, navigatorProvider.get());
        return receiver;
    }

    private ChatRoomStateModelBroadcastReceiver injectChatRoomStateModelBroadcastReceiver(ChatRoomStateModelBroadcastReceiver receiver) {
        // This receiver shares the one ChatRoomStateModel with the chat room screens.
        ChatRoomStateModelBroadcastReceiverMembersInjector.injectChatRoomStateModel(receiver, chatRoomStateModelProvider.get());
        return receiver;
    }

    private RankingLists2Fragment injectRankingLists2Fragment(RankingLists2Fragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // RankingLists2Fragment and PeriodRankingLists2Fragment receive the same three singletons
        // in the same order.
        RankingLists2FragmentMembersInjector.injectMetaData(fragment, metaDataProvider.get());
        RankingLists2FragmentMembersInjector.injectUmbrellaAPI(fragment, umbrellaAPIProvider.get());
        RankingLists2FragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    /**
     * UserSpanBuilder is new for each fragment. UmbrellaAPI, DebugHelper, Login and ChatRoomStateModel
     * are the shared singletons.
     */
    private RankingList2Fragment injectRankingList2Fragment(RankingList2Fragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        RankingList2FragmentMembersInjector.injectUmbrellaAPI(fragment, umbrellaAPIProvider.get());
        // This is a new UserSpanBuilder per fragment. SingleRankingFragment receives the same
        // fields as this fragment apart from ChatRoomStateModel.
        RankingList2FragmentMembersInjector.injectSpanHelper(fragment, getSpanFactory());
        RankingList2FragmentMembersInjector.injectDebugHelper(fragment, debugHelperProvider.get());
        RankingList2FragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        RankingList2FragmentMembersInjector.injectChatRoomStateModel(fragment, chatRoomStateModelProvider.get());
        return fragment;
    }

    private PeriodRankingLists2Fragment injectPeriodRankingLists2Fragment(PeriodRankingLists2Fragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        PeriodRankingLists2FragmentMembersInjector.injectMetaData(fragment, metaDataProvider.get());
        PeriodRankingLists2FragmentMembersInjector.injectUmbrellaAPI(fragment, umbrellaAPIProvider.get());
        PeriodRankingLists2FragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private SquareFragment injectSquareFragment(SquareFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        SquareFragmentInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private DeleteAccountFragment injectDeleteAccountFragment(DeleteAccountFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // DeleteAccountFragment gets its own BeesAPI from getBeesAPI.
        DeleteAccountFragmentMembersInjector.injectBeesAPI(fragment, getBeesAPI());
        DeleteAccountFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        DeleteAccountFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private TeenModePasswordFragment injectTeenModePasswordFragment(TeenModePasswordFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // The injectFactory slot receives SettingPrefs here, as it does for SplashActivity.
        TeenModePasswordFragmentInjector.injectFactory(fragment, settingManagerProvider.get());
        TeenModePasswordFragmentInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private TeenModeStateActivity injectTeenModeStateActivity(TeenModeStateActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        TeenModeStateActivityInjector.injectNavigator(activity, navigatorProvider.get());
        return activity;
    }

    private Search2Activity injectSearch2Activity(Search2Activity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        Search2ActivityMembersInjector.injectNavigator(activity, navigatorProvider.get());
        // Search2Activity gets a new SearchHistoryService but no result adapter, unlike
        // SearchActivity.
        Search2ActivityMembersInjector.injectSearchHistoryService(activity, getSearchHistoryService());
        Search2ActivityMembersInjector.injectDebugHelper(activity, debugHelperProvider.get());
        return activity;
    }

    private Search2ResultFragment injectSearch2ResultFragment(Search2ResultFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        Search2ResultFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private ChatConversationsFragment injectChatConversationsFragment(ChatConversationsFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private HotStarListFragment injectHotStarListFragment(HotStarListFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        // UmbrellaAPI here is the shared singleton, while the BeesAPI on the next line is built
        // per fragment.
        HotStarListFragment_MembersInjector.injectUmbrellaAPI(fragment, umbrellaAPIProvider.get());
        HotStarListFragment_MembersInjector.injectBeesAPI(fragment, getBeesAPI());
        HotStarListFragment_MembersInjector.injectLogin(fragment, loginProvider.get());
        return fragment;
    }

    private DelegateService injectDelegateService(DelegateService service) {
        DelegateServiceMembersInjector.injectNavigator(service, navigatorProvider.get());
        return service;
    }

    private ReservationTopicsFragment injectReservationTopicsFragment(ReservationTopicsFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private FansClubFragment injectFansClubFragment(FansClubFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        FansClubFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private JoinFansClubFragment injectJoinFansClubFragment(JoinFansClubFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        JoinFansClubFragmentMembersInjector.injectPersonalProperty(fragment, personalPropertyProvider.get());
        return fragment;
    }

    private SelfFansClubFragment injectSelfFansClubFragment(SelfFansClubFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        SelfFansClubFragmentMembersInjector.injectStateModel(fragment, chatRoomStateModelProvider.get());
        SelfFansClubFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private MyFansClubFragment injectMyFansClubFragment(MyFansClubFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private SingleRankingFragment injectSingleRankingFragment(SingleRankingFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        SingleRankingFragmentMembersInjector.injectUmbrellaAPI(fragment, umbrellaAPIProvider.get());
        // SingleRankingFragment gets a new UserSpanBuilder per instance.
        SingleRankingFragmentMembersInjector.injectSpanHelper(fragment, getSpanFactory());
        SingleRankingFragmentMembersInjector.injectDebugHelper(fragment, debugHelperProvider.get());
        SingleRankingFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        return fragment;
    }

    private EditMessageFragment injectEditMessageFragment(EditMessageFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // This is the same KeyBoardConfig that PubTweetFragment holds.
        EditMessageFragmentMembersInjector.injectKeyBoardConfig(fragment, keyBoardConfigProvider.get());
        return fragment;
    }

    private ProfileFragment injectProfileFragment(ProfileFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        ProfileFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        // ProfileFragment gets a new UserSpanBuilder for its tag display, separate from
        // SelfProfileFragment's.
        ProfileFragmentMembersInjector.injectTagDisplayHelper(fragment, getSpanFactory());
        ProfileFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        return fragment;
    }

    private RebateFragment injectRebateFragment(RebateFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        RebateFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        RebateFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private InviteDetailsFragment injectInviteDetailsFragment(InviteDetailsFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private SettlementDetailsFragment injectSettlementDetailsFragment(SettlementDetailsFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private BindRebateCodeFragment injectBindRebateCodeFragment(BindRebateCodeFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BindRebateCodeFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        return fragment;
    }

    private MainRoomsFragment injectMainRoomsFragment(MainRoomsFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // This is the BannerHelper singleton, also held by PopularUserFragment and
        // ChatRoomFragment.
        MainRoomsFragmentMembersInjector.injectBannerHelper(fragment, bannerHelperProvider.get());
        MainRoomsFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        MainRoomsFragmentMembersInjector.injectUmbrellaAPI(fragment, umbrellaAPIProvider.get());
        return fragment;
    }

    private HomeFragment injectHomeFragment(HomeFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        HomeFragmentInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private ProfileSkillFragment injectProfileSkillFragment(ProfileSkillFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        BaseListNoVMFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        ProfileSkillFragmentMembersInjector.injectLogin(fragment, loginProvider.get());
        return fragment;
    }

    private DecoratorCenterActivity injectDecoratorCenterActivity(DecoratorCenterActivity activity) {
        BaseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        DecoratorCenterActivityMembersInjector.injectLogin(activity, loginProvider.get());
        // DecoratorCenterActivity and DecoratorFragment read the same PersonalProperty.
        DecoratorCenterActivityMembersInjector.injectPersonalProperty(activity, personalPropertyProvider.get());
        return activity;
    }

    private DecoratorFragment injectDecoratorFragment(DecoratorFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        DecoratorFragmentMembersInjector.injectPersonalProperty(fragment, personalPropertyProvider.get());
        return fragment;
    }

    private LvFragment injectLvFragment(LvFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        LvFragmentInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private PrivilegeFragment injectPrivilegeFragment(PrivilegeFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        return fragment;
    }

    private NobleListFragment injectNobleListFragment(NobleListFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // NobleListFragment shares PersonalProperty and Navigator with the other profile screens.
        NobleListFragmentMembersInjector.injectPersonalProperty(fragment, personalPropertyProvider.get());
        NobleListFragmentMembersInjector.injectNavigator(fragment, navigatorProvider.get());
        return fragment;
    }

    private NobleFragment injectNobleFragment(NobleFragment fragment) {
        BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        return fragment;
    }

    private P2pGiftBackPackDialog injectP2pGiftBackPackDialog(P2pGiftBackPackDialog dialog) {
        BaseBottomSheetFragmentMembersInjector.injectViewModelFactory(dialog, viewModelFactoryProvider.get());
        // Both gift back pack dialogs set the same three base fields, Login, Navigator and
        // PersonalProperty, through BaseGiftBackPackDialogMembersInjector.
        BaseGiftBackPackDialogMembersInjector.injectLogin(dialog, loginProvider.get());
        BaseGiftBackPackDialogMembersInjector.injectNavigator(dialog, navigatorProvider.get());
        BaseGiftBackPackDialogMembersInjector.injectPersonalProperty(dialog, personalPropertyProvider.get());
        return dialog;
    }

    private ChatRoomGiftBackPackDialog injectChatRoomGiftBackPackDialog(ChatRoomGiftBackPackDialog dialog) {
        BaseBottomSheetFragmentMembersInjector.injectViewModelFactory(dialog, viewModelFactoryProvider.get());
        BaseGiftBackPackDialogMembersInjector.injectLogin(dialog, loginProvider.get());
        BaseGiftBackPackDialogMembersInjector.injectNavigator(dialog, navigatorProvider.get());
        BaseGiftBackPackDialogMembersInjector.injectPersonalProperty(dialog, personalPropertyProvider.get());
        // The chat room variant also gets the shared ChatRoomStateModel, which the P2P variant
        // does not.
        ChatRoomGiftBackPackDialogMembersInjector.injectChatRoomStateModel(dialog, chatRoomStateModelProvider.get());
        return dialog;
    }

    // nothing to inject into this type
    @Override
    public void inject(UserBadgeDialog userBadgeDialog) {}

    /**
     * The one route to an AppComponent. It holds the ServiceModule until build() passes it to the
     * private constructor.
     */
    public static final class Builder {
        private ServiceModule appModule;

        public Builder appModule(ServiceModule appModule) {
            // A null module throws NullPointerException here, before the field is set.
            Preconditions.checkNotNull(appModule);
            this.appModule = appModule;
            return this;
        }

        /**
         * Private, so builders come from AppComponent.builder().
         */
        private Builder() {}

        public AppInjector build() {
            // This throws IllegalStateException if appModule(...) was never called, so the
            // constructor does not receive a null module.
            Preconditions.checkBuilderRequirement(appModule, ServiceModule.class);
            // The return type is AppInjector, so callers see only the inject methods and not the
            // provider fields or helpers.
            return new AppComponent(appModule);
        }
    }
}
