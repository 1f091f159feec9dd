package ro.telnotor.common.storage

@JvmInline
value class StringPrefKey(override val name: String) : PrefKey<String>
