/*
 * Immutable value holding a key, an image string and its type.
 */
package com.dalvabex.pt1.domain

data class AnimationEntityExtra(
  val key: String,
  val image: String,
  val type:AnimationEntityExtraType
)
