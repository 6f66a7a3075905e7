package f.a

/**
 * Node bound to the job [d]; on dispose it takes itself out of the job's state.
 */
internal abstract class f1<J : b1>(
        @JvmField val d: J
) : s(), m0, w0 {
    override fun isActive(): Boolean = true
    override fun d(): k1? = null
    override fun dispose() {
        val g = d as g1
        do {
            val o = g.w()
            if (o !is f1<*>) {
                if (o is w0 && o.d() != null) {
                    q()
                }
                return
            }
        } while (o === this && !g1.a_4.compareAndSet(g, o, h1.c))
    }
}
