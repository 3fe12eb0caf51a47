/*
 * Two constants, Normal and RandomResult, carrying no data beyond name and ordinal.
 */
package com.dalvabex.pt1.domain

enum class StickerType {
  Normal,
  RandomResult,
}
