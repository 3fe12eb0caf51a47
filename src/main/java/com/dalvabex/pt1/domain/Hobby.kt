/*
 * Hobby identified by id, with a title settable only through the secondary constructor. fromId
 * looks a hobby up through MetaData.apiPolicy, and empty() gives one with an empty id and title.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.emptyString

class Hobby(hobbyId: String) {

    val id: String = hobbyId

    init {
        String.emptyString()
    }

    var title: String = String.emptyString()
        private set

    constructor(hobbyId: String, category: String, title: String) : this(hobbyId) {
        this.title = title
    }

    override fun toString(): String {
        return "$id $title"
    }

    /**
     * Equality and hashCode use id alone, so two hobbies with the same id but different titles are
     * equal and collide in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this===other) return true
        else {
            return if (other is Hobby) {
                id == other.id
            } else false
        }
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {

        fun fromId(hobbyId: String): Hobby = MetaData
          .apiPolicy
          .getHobbyById(hobbyId)

        fun empty() = Hobby(
          String.emptyString()
        )
    }
}
