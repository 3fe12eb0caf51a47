/*
 * Contract for one profile menu entry. Icon and title are resolved from a Context, and a click
 * receives both the Context and a Navigator.
 */
package com.dalvabex.pt1.features.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalvabex.pt1.base.navigation.Navigator;

public interface ProfileMenuItem {
    Drawable getIcon(Context context);

    String getTitle(Context context);

    void onClick(Context context, Navigator navigator);
}
