package f.a

internal abstract class p0 : w() {
    /** Use count; an unconfined use counts in the upper 32 bits, see [r]. */
    @JvmField
    var a_4: Long = 0

    /** Set once a non-unconfined use was added; [q] then calls [shutdown] when the count drops to zero. */
    @JvmField
    var b = false

    /** Ring buffer of queued tasks. */
    @JvmField
    var c: f.a.a.c<k0<*>>? = null

    fun v(): Boolean = a_4 >= r(true)

    fun s(task: k0<*>) {
        val queue = c
                ?: f.a.a.c<k0<*>>().also { c = it }
        val elements = queue.a
        val tail = queue.c
        elements[tail] = task
        val next = (tail + 1) and (elements.size - 1)
        queue.c = next
        val head = queue.b
        if (next == head) {
            // buffer full: double it and move the elements so they start at index 0
            val length = elements.size
            val newElements = arrayOfNulls<Any>(length shl 1)
            elements.copyInto(newElements, startIndex = head)
            val current = queue.a
            val currentHead = queue.b
            current.copyInto(newElements, current.size - currentHead, endIndex = currentHead)
            queue.a = newElements
            queue.b = 0
            queue.c = length
        }
    }

    fun w(): Boolean {
        val queue = c ?: return false // no tasks -- nothing to do
        val head = queue.b
        var task: k0<*>? = null
        if (head != queue.c) {
            val elements = queue.a
            val element = elements[head]
            elements[head] = null
            queue.b = (head + 1) and (elements.size - 1)
            task = element as k0<*>
        }
        if (task != null) {
            task.run()
            return true
        }
        return false
    }

    fun q(z: Boolean) {
        a_4 -= r(z)
        if (a_4 > 0L) return
        if (b) shutdown()
    }

    open fun shutdown() {}

    fun r(z: Boolean): Long =
            if (z) 1L shl 32 else 1L

    fun t(z: Boolean) {
        a_4 += r(z)
        if (!z) b = true
    }
}
