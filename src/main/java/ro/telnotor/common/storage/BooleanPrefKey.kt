/*
 * Key for a Boolean preference; get returns null when unset.
 */
package ro.telnotor.common.storage

@JvmInline
value class BooleanPrefKey(override val name: String) : PrefKey<Boolean>
