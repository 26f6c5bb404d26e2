/*
 * Maps each selectable column to its SQL name, which must match the names ChatDatabase creates.
 */
package storage;

/** A column of the chat SDK's local store that a query can select on. */
public enum QueryColumn {
    CHAT_ID("chat_id"), ID("id"), UNIQUE_ID("unique_id"), TYPE("type"), TIME("time");

    public final String column;

    QueryColumn(String column) {
        this.column = column;
    }
}
