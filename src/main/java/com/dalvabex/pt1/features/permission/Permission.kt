/*
 * Holds one permission group shown to the user: a title, a description, the Android permission
 * strings it covers, and whether it is mandatory. Equality and hashing use content, so equal
 * groups work as the same map key.
 */
package com.dalvabex.pt1.features.permission

data class Permission(val title: String,
                      val des: String,
                      val permissions: Array<String>,
                      val isForce: Boolean = true) {

    // Equality ignores isForce and compares the permission arrays by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Permission

        if (title != other.title) return false
        if (des != other.des) return false
        if (!permissions.contentEquals(other.permissions)) return false

        return true
    }

    /**
     * Mixes the same three fields that equals compares, so groups that are equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + des.hashCode()
        result = 31 * result + permissions.contentHashCode()
        return result
    }
}
