/*
 * An immutable bundle of query settings. limit and since are boxed, so null can stand for "no
 * value", unlike ascending, which always has one.
 */
package com.zoho.livechat.android;

/** Options a query over the local store is built from: order, page size and a lower time bound. */
public class QueryOptions {
    public final boolean ascending;
    public final Integer limit;
    public final Long since;

    public QueryOptions(boolean ascending, Integer limit, Long since) {
        this.ascending = ascending;
        this.limit = limit;
        this.since = since;
    }
}
