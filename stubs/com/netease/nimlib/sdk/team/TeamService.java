// Stand-in for the NetEase IM SDK interface TeamService: the group-chat service. The app only
// obtains it and calls nothing on it, so it has no members.
package com.netease.nimlib.sdk.team;

public class TeamService {
}
