/*
 * Shared single ChatRoomFailures value whose fixed message reports that a seat is already
 * occupied.
 */
package com.dalvabex.pt1.features.chatrooms;

public final class SeatOccupiedError extends ChatRoomFailures {
    public static final SeatOccupiedError INSTANCE = new SeatOccupiedError();

    private SeatOccupiedError() {
        super("座位已被占用");
    }
}
