/*
 * Holds one guard relation for display: the guard product, the user, the remaining-time text and
 * the raw expiry string.
 */
package com.dalvabex.pt1.features.guard

import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.User

data class UserGuard(val guard: Product.GuardProduct, val userInfo: User, val friendTime: String, private val time: String)
