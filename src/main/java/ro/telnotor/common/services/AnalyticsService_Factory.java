/*
 * Supplies AnalyticsService objects, which take no dependencies, so get() and newInstance() each
 * construct a fresh one.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnalyticsService_Factory implements Factory<AnalyticsService> {
  @Override
  public AnalyticsService get() {
    return newInstance();
  }

  public static AnalyticsService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AnalyticsService newInstance() {
    return new AnalyticsService();
  }

  // Keeping the single factory here delays its creation until create() first reads INSTANCE, and
  // the JVM initialises this class only once.
  private static final class InstanceHolder {
    static final AnalyticsService_Factory INSTANCE = new AnalyticsService_Factory();
  }
}
