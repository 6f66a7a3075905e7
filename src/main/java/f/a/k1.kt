package f.a

import f.a.a.h_2
import f.a.a.j_2

/**
 * List head of job nodes; [s] describes the nodes with the given state.
 */
internal class k1 : h_2(), w0 {

    override fun toString(): String = if (d0.a_4) s("Active") else super.toString()
    override fun isActive(): Boolean = true
    override fun d(): k1 = this

    fun s(state: String): String = buildString {
        append("List{")
        append(state)
        append("}[")
        var first = true
        var node = this@k1.j() as j_2
        while (node != this@k1) {
            if (node is f1<*>) {
                if (first) {
                    first = false
                } else {
                    append(", ")
                }
                append(node)
            }
            node = node.k()
        }
        append("]")
    }
}
