/*
 * Fixed set of progress states for a check-in item.
 */
package com.dalvabex.pt1.domain

enum class CheckInStatus {TODO, ON_GOING, DONE}
