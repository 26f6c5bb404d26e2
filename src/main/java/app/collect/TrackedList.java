package app.collect;

import java.util.List;

public interface TrackedList<T> extends List<T>, ug.a_2 {
}
