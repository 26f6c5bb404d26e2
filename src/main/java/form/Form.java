/*
 * Builds the form from a parsed configuration table and wraps each "fields" entry in a FormField,
 * in list order. A missing type becomes empty text, and a fields value that isn't an ArrayList
 * yields no fields. Each entry must be a Hashtable, or the cast throws.
 */
package form;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The visitor's form as the form configuration gives it: its type ("conversation" asks the fields
 * one by one in the chat) and its fields, in order.
 */
public class Form {

    private final String type;
    private final ArrayList<FormField> fields = new ArrayList<>();

    public Form(Hashtable form) {
        Object type = form.get("type");
        this.type = type == null ? "" : type.toString();
        Object fields = form.get("fields");
        if (fields instanceof ArrayList) {
            for (Object field : (ArrayList) fields) {
                this.fields.add(new FormField((Hashtable) field));
            }
        }
    }

    public String getType() {
        return type;
    }

    public ArrayList<FormField> getFields() {
        return fields;
    }
}
