/*
 * Declares query-shaping operations that filter by id, name, text match, null check, flag, time
 * bound or range, and set ordering, limits or options, each returning a QueryBuilder from the
 * storage package.
 */
package app.request;

import com.zoho.livechat.android.QueryOptions;

import storage.QueryBuilder;
import storage.QueryColumn;

public interface RequestBuilder {
    QueryBuilder clear();

    QueryBuilder reset();

    QueryBuilder byId(Long id);

    QueryBuilder orderBy(QueryColumn column, boolean ascending);

    QueryBuilder whereFlag(QueryColumn column, boolean value);

    QueryBuilder orderAscending();

    QueryBuilder first();

    QueryBuilder limit(QueryColumn column, int limit);

    QueryBuilder since(QueryColumn column, long value);

    QueryBuilder fromOptions(QueryOptions options);

    QueryBuilder equalsText(QueryColumn column, String value);

    QueryBuilder likeText(QueryColumn column, String value, boolean strict);

    QueryBuilder isNull(QueryColumn column);

    QueryBuilder byName(String name);

    /**
     * Unlike the column-based filters, between takes two strings and no column.
     */
    QueryBuilder between(String from, String to);
}
