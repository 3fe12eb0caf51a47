/*
 * Assigns a MediaHelper and a KeyBoardConfig directly to a PubTweetFragment's fields. Each helper
 * sets only its own field.
 */
package com.dalvabex.pt1.features.square;

import com.dalvabex.pt1.base.widgets.picture.MediaHelper;

public final class PubTweetFragmentInjector {
    public static void injectMediaHelper(PubTweetFragment instance, MediaHelper mediaHelper) {
        instance.mediaHelper = mediaHelper;
    }

    public static void injectKeyBoardConfig(PubTweetFragment instance,
                                            KeyBoardConfig keyBoardConfig) {
        instance.keyBoardConfig = keyBoardConfig;
    }
}
