/*
 * Declares a class only its own code can construct, plus one static, initially null slot for an
 * instance.
 */
package app.cache

class InstanceHolder private constructor() {

    companion object {
        @JvmField
        var instance: InstanceHolder? = null
    }
}
