/*
 * Holds one form field read from a configuration table. type and placeholder become empty text
 * when missing, while label and value stay null. After construction, only the placeholder can be
 * replaced and the value cleared. getPlaceholderResId maps the field's type to a default
 * placeholder string resource.
 */
package form;

import com.zoho.livechat.android.R;

import java.util.Hashtable;

/**
 * One field of the visitor's form: its kind ("name", "email", "phone" ...), label, placeholder and
 * the value the visitor gave.
 */
public class FormField {

    private final String type;
    private final String label;
    private String placeholder;
    private String value;

    public FormField(Hashtable field) {
        type = text(field.get("type"));
        // This is a cast, not toString, so a label or value that isn't a String throws
        // ClassCastException.
        label = (String) field.get("label");
        placeholder = text(field.get("placeholder"));
        value = (String) field.get("value");
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getValue() {
        return value;
    }

    /** Clears the value the visitor gave. */
    public void reset() {
        value = null;
    }

    /** The default placeholder for the field's kind, or null for a kind without one. */
    public Integer getPlaceholderResId() {
        // type is never null here, because text maps a missing type to empty text, which falls to
        // default.
        switch (type) {
            case "name":
                return R.string.chat_form_placeholder_name;
            case "email":
                return R.string.chat_form_placeholder_email;
            case "phone":
                return R.string.chat_form_placeholder_phone;
            default:
                return null;
        }
    }
}
