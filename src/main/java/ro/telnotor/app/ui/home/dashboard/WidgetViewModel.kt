/*
 * Sealed base for dashboard widget models; every subclass must be in the same module and package.
 */
package ro.telnotor.app.ui.home.dashboard

sealed class WidgetViewModel
