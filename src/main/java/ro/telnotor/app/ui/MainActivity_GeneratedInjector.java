/*
 * Declares the hook through which a MainActivity receives its fields.
 */
package ro.telnotor.app.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
