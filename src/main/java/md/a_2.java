package md;

/** A column of the chat SDK's local store that a query can select on. */
public enum a_2 {
    CHAT_ID("chat_id"), ID("id"), UNIQUE_ID("unique_id"), TYPE("type"), TIME("time");

    public final String column;

    a_2(String column) {
        this.column = column;
    }
}
