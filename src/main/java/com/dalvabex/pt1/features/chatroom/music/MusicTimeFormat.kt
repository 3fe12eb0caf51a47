package com.dalvabex.pt1.features.chatroom.music

/**
 * Seconds as m:ss, or h:mm:ss from one hour on.
 */
fun Int.formatDuration(): String =
        if (this >= 3600) "%d:%02d:%02d".format(this / 3600, this % 3600 / 60, this % 60)
        else "%d:%02d".format(this / 60, this % 60)

/**
 * The played seconds in the same layout as the total, so both labels keep one width.
 */
fun formatProgress(played: Int, total: Int): String =
        if (total >= 3600) "%d:%02d:%02d".format(played / 3600, played % 3600 / 60, played % 60)
        else played.formatDuration()
