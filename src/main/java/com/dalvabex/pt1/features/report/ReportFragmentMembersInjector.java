/*
 * Hands a MediaHelper to a ReportFragment by setting its mediaHelper field directly, with no check
 * on the value.
 */
package com.dalvabex.pt1.features.report;

import com.dalvabex.pt1.base.widgets.picture.MediaHelper;

import dagger.MembersInjector;

public final class ReportFragmentMembersInjector {
  public static void injectMediaHelper(ReportFragment instance, MediaHelper mediaHelper) {
    instance.mediaHelper = mediaHelper;
  }
}
