/*
 * Because it is a single-method functional interface, Kotlin callers can pass a lambda that takes
 * the tapped article's data.
 */
package listeners

import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource

/** Opens a knowledge-base article that was tapped in the list. */
fun interface ResourceClickListener {
    fun invoke(resource: SalesIQResource.Data)
}
