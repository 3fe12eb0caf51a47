package com.dalvabex.pt1.domain

/**
 * Falls back to the default avatar when the logged-in user has none.
 */
internal class AvatarDecorator(private val property: PersonalProperty) :
    Function1<Decorator?, Avatar> {
    override fun invoke(decorator: Decorator?): Avatar =
        DecoratedAvatar.decorate(property.login().user.avatar ?: Avatar.empty(), decorator)
}
