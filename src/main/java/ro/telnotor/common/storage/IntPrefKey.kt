/*
 * Key for an Int preference; get returns null when unset.
 */
package ro.telnotor.common.storage

@JvmInline
value class IntPrefKey(override val name: String) : PrefKey<Int>
