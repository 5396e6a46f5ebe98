package kotlin.c

import java.io.Serializable
import kotlin.SinceKotlin

/**
 * Left-leaning chain: e holds the earlier elements and f holds the last one. c(c(A, B), C) stands
 * for [A, B, C].
 */
@SinceKotlin("1.3")
@Suppress("REDUNDANT_CALL_OF_CONVENTION_METHOD")
internal class c(
    private val e: g_2,
    private val f: g_2.b
) : g_2, Serializable {

    private fun c(element: g_2.b): Boolean = get(element.key) == element

    /**
     * Returns true only if every element of other is found in this by key and is equal. Order is
     * not compared.
     */
    private fun e(other: kotlin.c.c): Boolean {
        var cur = other
        while (true) {
            if (!c(cur.f)) return false
            val next = cur.e
            if (next is kotlin.c.c) {
                cur = next
                continue
            }
            return c(next as g_2.b)
        }
    }

    /**
     * Starts at 2 because every node holds f plus at least one element in e. c(c(A, B), C) gives
     * 3.
     */
    private fun f(): Int {
        var size = 2
        var cur: kotlin.c.c = this
        while (true) {
            cur = cur.e as? kotlin.c.c ?: return size
            size++
        }
    }

    /**
     * Sizes are compared first, so a context holding extra elements is never equal.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is kotlin.c.c && other.f() == f() && other.e(this)

    /**
     * Summing makes the hash the total of the element hashes, so it does not depend on order,
     * matching equals.
     */
    override fun hashCode(): Int = e.hashCode() + f.hashCode()

    override fun <R> fold(initial: R, operation: (R, g_2.b) -> R): R =
        operation(e.fold(initial, operation), f)

    override operator fun <E : g_2.b> get(key: g_2.c<E>): E? {
        var cur: kotlin.c.c = this
        while (true) {
            // Searches from the last element backwards toward the leftmost one.
            cur.f[key]?.let { return it }
            val next = cur.e
            if (next is kotlin.c.c) cur = next else return next[key]
        }
    }

    /**
     * If the left side is unchanged, this is returned as the same object, so callers can detect a
     * no-op with ===.
     */
    override fun minusKey(key: g_2.c<*>): g_2 {
        f[key]?.let { return e }
        val newLeft = e.minusKey(key)
        return when {
            newLeft === e -> this
            // When only f remains, it is returned alone instead of being wrapped in a chain.
            newLeft === h_2.e -> f
            else -> kotlin.c.c(newLeft, f)
        }
    }

    override fun toString(): String = "[" + fold("") { acc, element ->
        if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"

}
