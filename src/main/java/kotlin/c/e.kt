package kotlin.c

import kotlin.SinceKotlin

@SinceKotlin("1.3")
public interface e : g_2.b {

    /**
     * The companion object b is the key under which an e element is stored.
     */
    public companion object b : g_2.c<e>


    /**
     * A kotlin.c.b key is matched through its own a and b checks. Any other key must be b itself,
     * compared by identity.
     */
    public override operator fun <E : g_2.b> get(key: g_2.c<E>): E? {
        // a key of type kotlin.c.b may cover the keys of several elements
        if (key is kotlin.c.b<*, *>) {
            @Suppress("UNCHECKED_CAST")
            return if (key.a(this.key)) key.b(this) as? E else null
        }
        @Suppress("UNCHECKED_CAST")
        return if (b === key) this as E else null
    }

    public override fun minusKey(key: g_2.c<*>): g_2 {
        if (key is kotlin.c.b<*, *>) {
            // The element is removed only when both checks on the kotlin.c.b key accept it.
            return if (key.a(this.key) && key.b(this) != null) h_2.e else this
        }
        return if (b === key) h_2.e else this
    }

    public fun <T> d(continuation: d<T>): d<T>

    public fun b(continuation: d<*>) {}

}
