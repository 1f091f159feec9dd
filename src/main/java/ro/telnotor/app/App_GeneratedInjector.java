/*
 * SingletonC implements this, gaining injectApp to fill App.
 */
package ro.telnotor.app;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
