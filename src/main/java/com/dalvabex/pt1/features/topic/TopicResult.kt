/*
 * Wraps a list of topics together with a status code.
 */
package com.dalvabex.pt1.features.topic

data class TopicResult(val data:List<Topic>, val status:Int)
