/*
 * Raw-typed list helpers. map builds a new list of the mapper's results in order. indexOf finds
 * the first element equal to the value or having the same toString text.
 */
package helpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/**
 * List helpers of the slider card.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static List map(List list, Function mapper) {
        List result = new ArrayList();
        for (Object item : list) {
            result.add(mapper.apply(item));
        }
        return result;
    }

    public static int indexOf(List list, Object value) {
        for (int i = 0; i < list.size(); i++) {
            // Matching by text lets a number find its string form: value 2 finds "2" in ["1", "2"]
            // at index 1. A null value only matches a null element, and no match gives -1.
            if (Objects.equals(list.get(i), value) || (value != null && list.get(i) != null && list.get(i).toString().equals(value.toString()))) {
                return i;
            }
        }
        return -1;
    }
}
