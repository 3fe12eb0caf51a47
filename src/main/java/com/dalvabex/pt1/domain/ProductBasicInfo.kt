package com.dalvabex.pt1.domain

/**
 * 商品的基本信息
 */
data class ProductBasicInfo(
    val id: Int,
    val title: String,
    val icon: String,
    private  val price: Price
)
