/*
 * Caches the result of a suspending initializer after its first completed run; an initializer that
 * throws leaves it unset, so the next call runs it again.
 */
package xyz.valrevan.radiline.utils

/**
 * Runs its initializer on the first getValue() and hands the same value to every later call.
 */
class SuspendLazy<T>(private val initializer: suspend () -> T) {
    private var initialized = false
    private var value: T? = null

    @Suppress("UNCHECKED_CAST")
    suspend fun getValue(): T {
        if (!initialized) {
            value = initializer()
            initialized = true
        }
        return value as T
    }
}
