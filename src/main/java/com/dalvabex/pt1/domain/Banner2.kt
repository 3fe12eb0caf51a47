/*
 * Immutable banner record whose equality and hash use all four fields, including the private
 * title.
 */
package com.dalvabex.pt1.domain

class Banner2(
    private val title: String,
    val category: BannerCategory,
    val img: String,
    val link: String
) {
    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other !is Banner2) {
        false
    } else {
        this.title == other.title && this.category == other.category &&
                this.img == other.img && this.link == other.link
    }

    /**
     * Combines the fields in declaration order with factor 31, covering the same fields that
     * equals compares.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = (31 * result) + category.hashCode()
        result = (31 * result) + img.hashCode()
        result = (31 * result) + link.hashCode()
        return result
    }

    /**
     * The printed label is Banner, not the class name.
     */
    override fun toString() =
        "Banner(title=$title, category=$category, img=$img, link=$link)"
}
