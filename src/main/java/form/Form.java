package form;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** A pre-chat form as the server describes it: its type ("conversation" or "form") and fields. */
public class Form {
    private final Hashtable<?, ?> data;

    public Form(Hashtable<?, ?> data) {
        this.data = data;
    }

    public String getType() {
        Object type = data.get("type");
        return type != null ? type.toString() : null;
    }

    public List<?> getFields() {
        Object fields = data.get("fields");
        return fields instanceof List ? (List<?>) fields : new ArrayList<>();
    }
}
