/*
 * Callable mapper that, on each call, reads the current login's profile avatar and hands it, with
 * a possibly null decorator, to DecoratedAvatar.decorate.
 */
package com.dalvabex.pt1.domain

/**
 * Decorates the logged-in user's profile avatar.
 */
internal class AvatarDecorator(private val property: PersonalProperty) :
    Function1<Decorator?, Avatar> {
    override fun invoke(decorator: Decorator?): Avatar =
        DecoratedAvatar.decorate(property.login().user.profile.avatar, decorator)
}
