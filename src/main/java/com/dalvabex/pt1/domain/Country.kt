/*
 * Lets code use Country as another name for the CountryCode type.
 */
package com.dalvabex.pt1.domain

typealias Country = CountryCode
