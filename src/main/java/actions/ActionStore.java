/*
 * Keeps one process-wide list in a static field, read and replaced under the class lock;
 * getActions hands out the list itself, not a copy.
 */
package actions;

import java.util.ArrayList;

/**
 * The client actions' states, kept while the app runs so they outlive the rows that show them: a list
 * of tables from message id to ClientActionState.
 */
public final class ActionStore {

    private static ArrayList actions = new ArrayList();

    private ActionStore() {
    }

    public static synchronized ArrayList getActions() {
        return actions;
    }

    public static synchronized void saveActions(ArrayList list) {
        // A null list is stored as a new empty one, so getActions never returns null.
        actions = list == null ? new ArrayList() : list;
    }
}
