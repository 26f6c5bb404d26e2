package bd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zoho.livechat.android.v_2;

import java.util.ArrayList;
import java.util.List;

import app.request.RequestBuilder;

/**
 * A query over a table of the local store, built a condition at a time; values always go in as
 * parameters.
 */
public class a_2 implements RequestBuilder {
    private final String table;
    private final List<String> conditions = new ArrayList<>();
    private final List<String> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    public a_2(String table) {
        this.table = table;
    }

    private a_2 where(String condition, String... values) {
        conditions.add(condition);
        for (String value : values) args.add(value);
        return this;
    }

    @Override
    public a_2 clear() {
        conditions.clear();
        args.clear();
        return this;
    }

    @Override
    public a_2 reset() {
        orderBy = null;
        limit = null;
        return clear();
    }

    @Override
    public a_2 byId(Long id) {
        return where("rowid = ?", String.valueOf(id));
    }

    @Override
    public a_2 where(md.a_2 column, boolean ascending) {
        orderBy = column.column + (ascending ? " ASC" : " DESC");
        return this;
    }

    @Override
    public a_2 whereFlag(md.a_2 column, boolean value) {
        return where(column.column + " = ?", value ? "1" : "0");
    }

    @Override
    public a_2 orderAscending() {
        return where(md.a_2.TIME, true);
    }

    @Override
    public a_2 first() {
        limit = "1";
        return this;
    }

    @Override
    public a_2 limit(md.a_2 column, int limit) {
        where(column, false);
        this.limit = String.valueOf(limit);
        return this;
    }

    @Override
    public a_2 since(md.a_2 column, long value) {
        return where(column.column + " > ?", String.valueOf(value));
    }

    @Override
    public a_2 fromOptions(v_2 options) {
        where(md.a_2.TIME, options.ascending);
        if (options.limit != null) limit = String.valueOf(options.limit);
        if (options.since != null) since(md.a_2.TIME, options.since);
        return this;
    }

    @Override
    public a_2 equalsText(md.a_2 column, String value) {
        return where(column.column + " = ?", value);
    }

    @Override
    public a_2 likeText(md.a_2 column, String value, boolean strict) {
        return where(column.column + " LIKE ?", strict ? value : "%" + value + "%");
    }

    @Override
    public a_2 isNull(md.a_2 column) {
        return where(column.column + " IS NULL");
    }

    @Override
    public a_2 byName(String name) {
        return where("name = ?", name);
    }

    @Override
    public a_2 between(String from, String to) {
        return where("time BETWEEN ? AND ?", from, to);
    }

    /** Runs the query, reading the given columns. */
    public Cursor query(SQLiteDatabase database, String... columns) {
        String selection = conditions.isEmpty() ? null : String.join(" AND ", conditions);
        return database.query(table, columns, selection, args.toArray(new String[0]), null, null, orderBy, limit);
    }
}
