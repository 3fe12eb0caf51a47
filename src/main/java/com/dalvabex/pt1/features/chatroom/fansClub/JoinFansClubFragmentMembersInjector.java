/*
 * Assigns the given PersonalProperty to a JoinFansClubFragment's personalProperty field,
 * overwriting any prior value.
 */
package com.dalvabex.pt1.features.chatroom.fansClub;

import com.dalvabex.pt1.domain.PersonalProperty;

public final class JoinFansClubFragmentMembersInjector {
  public static void injectPersonalProperty(JoinFansClubFragment instance,
      PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }
}
