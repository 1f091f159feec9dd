package net.zenvevik.json.adapters

import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * True when the type no longer tells its generic arguments (a star projection or a type
 * parameter), as with List<*>.
 */
val KType.isErased: Boolean
    get() = classifier !is KClass<*> || arguments.any { it.type?.isErased ?: true }
