/*
 * Builds the list of privileges a noble level holds from its flags, and answers whether it holds
 * one or all of some given privileges. Every check rebuilds that list through noblePrivileges, so
 * nothing is cached.
 */
package com.dalvabex.pt1.domain

/**
 * 是否拥有某项贵族特权
 *
 * @param noblePrivilege noblePrivilege(NoblePrivilege)(贵族特权)
 * @return Boolean
 */
fun NobleLevel.isEnablePrivilege(noblePrivilege: NoblePrivilege) = containsPrivilege(noblePrivilege)

/**
 * 贵族特权：该贵族等级拥有的全部特权列表
 */
val NobleLevel.noblePrivileges get() = collectPrivileges()

/**
 * 收集特权
 * 返回list（元素是NoblePrivilege）。
 */
private fun NobleLevel.collectPrivileges(): List<NoblePrivilege> {
    val list = mutableListOf<NoblePrivilege>()
    if (avatar) list.add(NoblePrivilege.avatarFrame)
    if (vehicle) list.add(NoblePrivilege.vehicle)
    if (gift) list.add(NoblePrivilege.gift)
    if (hot) list.add(NoblePrivilege.hot)
    if (antiKicked) list.add(NoblePrivilege.antiKicked)
    if (hiddenEnterRoom) list.add(NoblePrivilege.hiddenEnter)
    // Effects count as a privilege only when at least one is present.
    if (effects.isNotEmpty()) list.add(NoblePrivilege.effect)

    // 非空贵族等级都带有徽章特权
    if (this != NobleLevel.empty()) list.add(NoblePrivilege.badge)

    // The order follows the checks above with badge last, not the priority field.
    return list
}

/**
 * 包含权限
 *
 * @param noblePrivilege NoblePrivilege
 * @return Boolean
 */
private fun NobleLevel.containsPrivilege(noblePrivilege: NoblePrivilege) =noblePrivilege in noblePrivileges

/**
 * Without this name, the JVM signature would clash with the extension below, which compiles to the
 * same static method.
 */
@JvmName("hasPrivilegeOf")
fun hasPrivilege(noble: NobleLevel, noblePrivilege: NoblePrivilege) = noble.isEnablePrivilege(noblePrivilege)

fun NobleLevel.hasPrivilege(noblePrivilege: NoblePrivilege) = isEnablePrivilege(noblePrivilege)

/**
 * True when the level holds every one of the privileges.
 */
fun NobleLevel.hasPrivilege(noblePrivileges: Array<NoblePrivilege>) = noblePrivileges.all { isEnablePrivilege(it) }
