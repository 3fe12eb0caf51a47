package com.dalvabex.pt1.db;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.ExecutorsKt;

/**
 * Runs the body of a suspending DAO method the way Room's coroutine support does: inside an open
 * transaction it runs at once on the caller's thread; otherwise it moves to the database's
 * transaction executor (inTransaction) or query executor, so the caller's thread never blocks on
 * SQLite.
 */
public final class RoomSuspend {
  private RoomSuspend() {
  }

  public static <R> Object execute(final RoomDatabase db, final boolean inTransaction,
      final Callable<R> callable, final Continuation<? super R> continuation) {
    if (db.isOpen() && db.inTransaction()) {
      try {
        return callable.call();
      } catch (RuntimeException e) {
        throw e;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    return BuildersKt.withContext(
        ExecutorsKt.from(inTransaction ? db.getTransactionExecutor() : db.getQueryExecutor()),
        (scope, cont) -> {
          try {
            return callable.call();
          } catch (RuntimeException e) {
            throw e;
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
        },
        continuation);
  }
}
