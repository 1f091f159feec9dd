/*
 * Declares a single method that receives an existing SharedAccountActivity to inject.
 */
package ro.telnotor.app.ui.sharedaccount;

public interface SharedAccountActivity_GeneratedInjector {
  void injectSharedAccountActivity(SharedAccountActivity sharedAccountActivity);
}
