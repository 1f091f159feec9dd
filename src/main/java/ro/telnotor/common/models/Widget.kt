/*
 * A sealed root for widget models, which lets a when over its subclasses be exhaustive.
 */
package ro.telnotor.common.models

sealed class Widget
