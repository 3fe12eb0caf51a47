package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.extension.emptyInt
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.isValidUrl
import com.dalvabex.pt1.features.decorator.GroupInfo

/**
 * DecorationProduct 类（装饰物品产品实体类）
 * @extends Product （产品基类）
 * @property category Decorator.Category 类别：装饰类别
 * @property description String 描述：装饰介绍文字
 * @property svgaUrl String 网址：SVGA资源文件地址
 * @property group GroupInfo 组别信息：团组
 */
class DecorationProduct(
        id: Int,
        title: String,
        icon: String,
        /**
         * 类别
         * @type Decorator.Category
         */
        val category: Decorator.Category,
        /**
         * 支付货币（Price）和期限（Period）
         */
        price: Price,
        period: Period,
        /**
         * 优先级
         * @type Int
         */
        priority: Int,
        /**
         * 标签
         * @type String
         */
        badge: String,
        /**
         * 描述
         * @type String
         */
        val description: String = "",
        /**
         * 网址
         * @type String
         */
        private val svgaUrl: String = String.emptyString(),
        /**
         * 组别信息
         * @type GroupInfo
         */
        val group: GroupInfo = GroupInfo.empty
): Product(id, title, icon, price, period, priority, badge, false, ProductGrade.IRON, 0) {

    /**
     * 工厂方法（Factory method）
     */
    companion object Factory {
        /**
         * Shared placeholder built with the empty id, so isUnset is true; it carries Price.zero(),
         * a lifetime period and the AVATOR_BOX category.
         */
        val empty = DecorationProduct.create(Int.emptyInt())
        /**
         * 创建（create）：创建此实体类的函数
         *
         * @param id Int 身份：数字类型
         * @param title String 标题：字符类型
         * @param icon String 图标：字符类型
         * @param category Decorator.Category 类别：装饰类别接口中的类别
         */
        fun create(
                id: Int,
                title: String = String.emptyString(),
                icon: String = String.emptyString(),
                category: Decorator.Category = Decorator.Category.AVATOR_BOX
        ) =DecorationProduct(
                id =id,
                title=title,
                icon= icon,
                category = category,
                price=Price.zero(),
                period =Period.permanent(),
                priority =0,
                badge=""
        )

        /**
         * 按类别创建空的装饰物品产品
         *
         * @param category Decorator.Category 类别：Decorator的类别
         */
        fun createWithCategory(category: Decorator.Category) =DecorationProduct.create(
                Int.emptyInt(),
                category =category
        )

    }

    /**
     * 展示用地址：svgaUrl 有效时取 svgaUrl，否则取图标
     * @return String
     */
    val displayName: String get() {
        // Falls back to icon whenever svgaUrl fails isValidUrl, which includes the default empty
        // svgaUrl.
        var displayUrl = svgaUrl
        if (!displayUrl.isValidUrl())displayUrl =icon

        return displayUrl
    }

    /**
     * Only id, title and icon are passed on; category, price, period, priority and badge are not
     * carried over.
     */
    fun toProduct() =Product.createGeneralProduct(id =id, title=title, imageUrl=icon)

    /**
     * 未设置
     * @return Boolean
     */
    val isUnset: Boolean get() =id ==Int.emptyInt()

    /**
     * 等于：id 相同即视为相等
     * @param other Any? 其它：可空的任意类型的
     * @return Boolean
     */
    override fun equals(other: Any?): Boolean {
        // Equality uses id alone, matching hashCode, so two products with the same id but
        // different category or price count as equal in sets and maps.
        if (other == null || other !is DecorationProduct) return false
        return other.id == id
    }

    /**
     * 重写hashCode方法
     * @return Int
     */
    override fun hashCode() =id.hashCode()

}
