/*
 * filterPrivileges keeps each privilege whose lvRange contains the level, in values order; level
 * 25 yields medal, room number, personal room and avatar frame.
 */
package com.dalvabex.pt1.domain

  fun Level.isEnablePrivilege(lvPrivilege: LvPrivilege): Boolean {
      return containsPrivilege(lvPrivilege)
  }

  fun Level.lvPrivilege(): List<LvPrivilege> {
      return filterPrivileges()
  }

  fun getAllPrivileges() = LvPrivilege.values.toList()

  private fun Level.containsPrivilege(privilege: LvPrivilege): Boolean {
      return lvPrivilege().contains(privilege)
  }

  private fun Level.filterPrivileges(): List<LvPrivilege> {
      return getAllPrivileges().filter { l -> l.lvRange.contains(level) }
  }

  fun hasPrivilege(level: Level, lvPrivilege: LvPrivilege) = level.isEnablePrivilege(lvPrivilege)
