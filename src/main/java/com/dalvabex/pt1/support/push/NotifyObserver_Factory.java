package com.dalvabex.pt1.support.push;

import dagger.internal.Factory;

/**
 * NotifyObserver takes no arguments, so one shared factory instance serves every request; each
 * get() makes a new observer.
 */
public final class NotifyObserver_Factory implements Factory<NotifyObserver> {
  private static final NotifyObserver_Factory INSTANCE = new NotifyObserver_Factory();

  @Override
  public NotifyObserver get() {
    return newInstance();
  }

  public static NotifyObserver_Factory create() {
    return INSTANCE;
  }

  public static NotifyObserver newInstance() {
    return new NotifyObserver();
  }
}
