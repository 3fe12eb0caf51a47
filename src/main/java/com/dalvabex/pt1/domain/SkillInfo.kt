/*
 * Lets code use SkillInfo as another name for the Skill2 type.
 */
package com.dalvabex.pt1.domain

typealias SkillInfo = Skill2
