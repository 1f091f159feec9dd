/*
 * Key for a Float preference; get returns null when unset.
 */
package ro.telnotor.common.storage

@JvmInline
value class FloatPrefKey(override val name: String) : PrefKey<Float>
