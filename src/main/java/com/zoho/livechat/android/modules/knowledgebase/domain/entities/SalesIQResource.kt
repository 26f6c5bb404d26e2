/*
 * Nests an article's data and its view stats; only the view count is non-null.
 */
package com.zoho.livechat.android.modules.knowledgebase.domain.entities

/** A knowledge-base article as the chat lists it. */
class SalesIQResource {
    data class Data(val id: String?, val title: String?, val stats: Stats?)

    /** How often the article was viewed. */
    data class Stats(val viewed: Int)
}
