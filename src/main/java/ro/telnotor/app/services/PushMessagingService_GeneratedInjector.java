/*
 * Declares the hook through which a PushMessagingService instance receives its fields.
 */
package ro.telnotor.app.services;

public interface PushMessagingService_GeneratedInjector {
  void injectPushMessagingService(PushMessagingService pushMessagingService);
}
