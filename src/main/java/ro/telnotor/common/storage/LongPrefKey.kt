/*
 * Key for a Long preference; get returns null when unset.
 */
package ro.telnotor.common.storage

@JvmInline
value class LongPrefKey(override val name: String) : PrefKey<Long>
