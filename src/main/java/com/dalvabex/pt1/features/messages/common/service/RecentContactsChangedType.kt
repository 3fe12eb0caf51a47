/*
 * Kinds of recent-contact update: an entry changed, or an entry was deleted.
 */
package com.dalvabex.pt1.features.messages.common.service

enum class RecentContactsChangedType {
    CHANGE,
    DELETE
}
