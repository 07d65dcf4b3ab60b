/*
 * Memoizes reflective lookups of constructors, fields and methods, keyed by class name plus
 * signature. Each result is marked accessible once, and later calls get the same object back.
 */
package com.belnerex.sdk.cubid

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

internal object ReflectionCache {
    private val methodCache = mutableMapOf<String, Method>()
    private val fieldCache = mutableMapOf<String, Field>()
    private val constructorCache = ConcurrentHashMap<String, Constructor<*>>()

    @Throws(NoSuchMethodException::class)
    fun getConstructor(clazz: Class<*>, vararg parameterTypes: Class<*>): Constructor<*> {
        // For example, a constructor of com.x.Foo taking a String has the key
        // "com.x.Foo#java.lang.String", and a no-argument one has "com.x.Foo#".
        val key = "${clazz.name}#${parameterTypes.joinToString(",") { it.name }}"
        return constructorCache.getOrPut(key) {
            // getConstructor finds only public constructors, unlike the declared lookups below.
            clazz.getConstructor(*parameterTypes).apply { isAccessible = true }
        }
    }

    @Throws(NoSuchFieldException::class)
    fun getField(clazz: Class<*>, name: String): Field {
        val key = "${clazz.name}#$name"
        return fieldCache.getOrPut(key) {
            // Only fields declared on clazz itself are found, not inherited ones.
            clazz.getDeclaredField(name).apply { isAccessible = true }
        }
    }

    @Throws(NoSuchMethodException::class)
    fun getMethod(clazz: Class<*>, name: String, vararg params: Class<*>): Method {
        // Parameters are joined through Class.toString, giving keys like "com.x.Foo#name(class
        // java.lang.String, int)", a different form from the other two keys.
        val key = "${clazz.name}#$name(${params.joinToString()})"
        return methodCache.getOrPut(key) {
            clazz.getDeclaredMethod(name, *params).apply { isAccessible = true }
        }
    }
}
