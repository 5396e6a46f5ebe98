package kotlin.c

import kotlin.SinceKotlin

@SinceKotlin("1.3")
@Suppress("REDUNDANT_CALL_OF_CONVENTION_METHOD")
public interface g_2 {

    public interface c<E : b>

    /**
     * A single element acts as a context that holds only itself.
     */
    public interface b : g_2 {

        public val key: c<*>

        public override operator fun <E : b> get(key: c<E>): @UnsafeVariance E? =
            @Suppress("UNCHECKED_CAST")
            if (this.key == key) this as E else null

        public override fun <R> fold(initial: R, operation: (R, b) -> R): R =
            operation(initial, this)

        /**
         * Removing its own key leaves h_2.e. Any other key leaves the element unchanged.
         */
        public override fun minusKey(key: c<*>): g_2 =
            if (this.key == key) h_2.e else this
    }

    public operator fun <E : b> get(key: c<E>): E?

    public fun <R> fold(initial: R, operation: (R, b) -> R): R

    public operator fun plus(context: g_2): g_2 =
        if (context === h_2.e) this else // fast path
            context.fold(this) { acc, element ->
                val removed = acc.minusKey(element.key)
                // If nothing remains after removing the key, the result is the element alone.
                if (removed === h_2.e) element else {
                    // keep the interceptor last in the context
                    val interceptor = removed[e.b]
                    if (interceptor == null) kotlin.c.c(removed, element) else {
                        val left = removed.minusKey(e.b)
                        if (left === h_2.e) kotlin.c.c(element, interceptor) else
                            kotlin.c.c(kotlin.c.c(left, element), interceptor)
                    }
                }
            }

    public fun minusKey(key: c<*>): g_2
}
