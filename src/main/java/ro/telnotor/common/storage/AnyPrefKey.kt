/*
 * Key for a value of any stored type, written back as text.
 */
package ro.telnotor.common.storage

@JvmInline
value class AnyPrefKey(override val name: String) : PrefKey<Any>
