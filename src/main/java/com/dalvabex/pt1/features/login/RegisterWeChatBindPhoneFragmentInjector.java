/*
 * Sets two fields of a RegisterWeChatBindPhoneFragment, navigator and metadata, through separate
 * static setters that assign the passed objects directly. The setters do not depend on each other,
 * so either may run first.
 */
package com.dalvabex.pt1.features.login;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.base.navigation.Navigator;

public final class RegisterWeChatBindPhoneFragmentInjector {

    public static void injectNavigator(RegisterWeChatBindPhoneFragment instance, Navigator navigator) {
        instance.navigator = navigator;
    }

    public static void injectMetaData(RegisterWeChatBindPhoneFragment instance, MetaData metaData) {
        instance.metadata = metaData;
    }

    public RegisterWeChatBindPhoneFragmentInjector() {
        super();
    }
}
