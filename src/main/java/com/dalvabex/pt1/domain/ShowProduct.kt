/*
 * Lets code use ShowProduct as another name for the DecorationProduct type.
 */
package com.dalvabex.pt1.domain

typealias ShowProduct = DecorationProduct
