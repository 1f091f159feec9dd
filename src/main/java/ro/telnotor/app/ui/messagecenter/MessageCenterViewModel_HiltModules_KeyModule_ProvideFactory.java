/*
 * Supplies the key module's Boolean map value to Dagger: get() boxes provide(), which forwards to
 * KeyModule.provide() and so always yields true.
 */
package ro.telnotor.app.ui.messagecenter;

import dagger.internal.Factory;

public final class MessageCenterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MessageCenterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MessageCenterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder idiom: the single stateless instance is built when create() first touches this
   * class.
   */
  private static final class InstanceHolder {
    static final MessageCenterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessageCenterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
