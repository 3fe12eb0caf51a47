/*
 * Three constants, UNK, ADD and REMOVE, with no data beyond name and ordinal.
 */
package com.dalvabex.pt1.domain

enum class SkillMethod {
  UNK,
  ADD,
  REMOVE
}
