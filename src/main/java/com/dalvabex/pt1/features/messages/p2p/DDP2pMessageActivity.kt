package com.dalvabex.pt1.features.messages.p2p

// Intent extras keys
const val FROMPAGE = "fromPage"
/**
 * DDMessageFragment reads FROMPAGE from its arguments and casts it to DataCollection.Page.
 */
const val TWEET = "tweet"
