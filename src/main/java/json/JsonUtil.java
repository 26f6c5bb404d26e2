/*
 * Serialises values to JSON text with one shared Gson and reads JSON text with org.json,
 * converting the result recursively into plain Java values. Objects become Hashtables and arrays
 * become ArrayLists. JSON null becomes Java null: it is dropped from objects, because a Hashtable
 * rejects null values, but kept as a null element in arrays.
 */
package json;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * JSON of the values the chat sends, through Gson, and JSON text read into plain values.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /**
     * The value the text holds: an object as a Hashtable (null members left out), an array as an
     * ArrayList; null when the text isn't JSON.
     */
    public static Object fromJson(String text) {
        try {
            // nextValue reads only the first value, so text after it is ignored. A bare number or
            // string comes back as itself.
            return toPlain(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            return null;
        }
    }

    private static Object toPlain(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Hashtable<String, Object> table = new Hashtable<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Recurses first, so nested objects and arrays are converted before they are
                // stored.
                Object member = toPlain(object.get(key));
                if (member != null) {
                    table.put(key, member);
                }
            }
            return table;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlain(array.get(i)));
            }
            return list;
        }
        // Strings, numbers and booleans pass through unchanged: 42 stays an Integer.
        return json == JSONObject.NULL ? null : json;
    }
}
