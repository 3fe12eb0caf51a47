/*
 * Sets the navigator field on a BaseListNoVMFragment of any adapter type A. injectMembers takes a
 * Navigator from its provider and passes it to the static injectNavigator. This is the only value
 * this injector fills; the class has no ViewModel factory field to set.
 */
package com.dalvabex.pt1.base.platform;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvabex.pt1.base.navigation.Navigator;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseListNoVMFragmentMembersInjector<A extends RecyclerView.Adapter<?>> implements MembersInjector<BaseListNoVMFragment<A>> {
    private final Provider<Navigator> navigatorProvider;

    public BaseListNoVMFragmentMembersInjector(Provider<Navigator> navigatorProvider) {
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public void injectMembers(BaseListNoVMFragment<A> instance) {
        injectNavigator(instance, navigatorProvider.get());
    }

    /**
     * Generic over the same adapter bound as the class, so it works for every concrete
     * BaseListNoVMFragment. It overwrites any existing navigator.
     */
    public static <A extends RecyclerView.Adapter<?>> void injectNavigator(BaseListNoVMFragment<A> instance, Navigator navigator) {
        instance.navigator = navigator;
    }
}
