/*
 * Collects WHERE conditions with their bound values, an ORDER BY and a LIMIT, then runs them as
 * one SQLite query. Conditions are joined with AND in the order they were added, and values are
 * bound in that same order. Each condition's placeholders must therefore match the values it adds.
 * ChatDatabase uses it for message reads, with column names from QueryColumn.
 */
package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zoho.livechat.android.QueryOptions;

import java.util.ArrayList;
import java.util.List;

import app.request.RequestBuilder;

/**
 * A query over a table of the local store, built a condition at a time; values always go in as
 * parameters.
 */
public class QueryBuilder implements RequestBuilder {
    private final String table;
    private final List<String> conditions = new ArrayList<>();
    private final List<String> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    public QueryBuilder(String table) {
        this.table = table;
    }

    /**
     * Adding a condition and its values together keeps the placeholder order and the args list in
     * step.
     */
    private QueryBuilder where(String condition, String... values) {
        conditions.add(condition);
        for (String value : values) args.add(value);
        return this;
    }

    @Override
    public QueryBuilder clear() {
        conditions.clear();
        args.clear();
        return this;
    }

    @Override
    public QueryBuilder reset() {
        orderBy = null;
        limit = null;
        return clear();
    }

    @Override
    public QueryBuilder byId(Long id) {
        return where("rowid = ?", String.valueOf(id));
    }

    @Override
    public QueryBuilder orderBy(QueryColumn column, boolean ascending) {
        // A later order call replaces an earlier one, because only one order is kept.
        orderBy = column.column + (ascending ? " ASC" : " DESC");
        return this;
    }

    @Override
    public QueryBuilder whereFlag(QueryColumn column, boolean value) {
        // SQLite has no boolean type, so the flag is compared as the text 1 or 0.
        return where(column.column + " = ?", value ? "1" : "0");
    }

    @Override
    public QueryBuilder orderAscending() {
        return orderBy(QueryColumn.TIME, true);
    }

    @Override
    public QueryBuilder first() {
        limit = "1";
        return this;
    }

    @Override
    public QueryBuilder limit(QueryColumn column, int limit) {
        // Sorting newest first before limiting keeps the latest rows: limit(TIME, 20) reads the 20
        // most recent.
        orderBy(column, false);
        this.limit = String.valueOf(limit);
        return this;
    }

    @Override
    public QueryBuilder since(QueryColumn column, long value) {
        // The comparison is strictly greater, so a row exactly at the given value is left out.
        return where(column.column + " > ?", String.valueOf(value));
    }

    @Override
    public QueryBuilder fromOptions(QueryOptions options) {
        // Always sets the time order; the limit and since filter apply only when given.
        orderBy(QueryColumn.TIME, options.ascending);
        if (options.limit != null) limit = String.valueOf(options.limit);
        if (options.since != null) since(QueryColumn.TIME, options.since);
        return this;
    }

    @Override
    public QueryBuilder equalsText(QueryColumn column, String value) {
        return where(column.column + " = ?", value);
    }

    @Override
    public QueryBuilder likeText(QueryColumn column, String value, boolean strict) {
        // A non-strict match wraps the value in wildcards, so "tick" matches any text containing
        // it. A strict match uses the value itself as the pattern.
        return where(column.column + " LIKE ?", strict ? value : "%" + value + "%");
    }

    @Override
    public QueryBuilder isNull(QueryColumn column) {
        return where(column.column + " IS NULL");
    }

    @Override
    public QueryBuilder byName(String name) {
        return where("name = ?", name);
    }

    @Override
    public QueryBuilder between(String from, String to) {
        return where("time BETWEEN ? AND ?", from, to);
    }

    /** Runs the query, reading the given columns. */
    public Cursor query(SQLiteDatabase database, String... columns) {
        // With no conditions the selection is null, which reads every row.
        String selection = conditions.isEmpty() ? null : String.join(" AND ", conditions);
        return database.query(table, columns, selection, args.toArray(new String[0]), null, null, orderBy, limit);
    }
}
