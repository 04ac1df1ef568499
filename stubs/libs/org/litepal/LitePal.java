/* Stand-in for the LitePal ORM (not served by any registry): the static entry point. It reads
 * assets/litepal.xml on first use and keeps the rows in a real SQLite database (see
 * org.litepal.crud.LitePalDatabase). Only the calls the app makes are here. */
package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalDatabase;

import java.util.List;

public class LitePal {

    private LitePal() {
    }

    /**
     * Remembers the application context. The database itself is opened on first use, with the
     * name, version and mapped classes from assets/litepal.xml.
     */
    public static void initialize(Context context) {
        LitePalDatabase.initialize(context);
    }

    /**
     * Starts a query. conditions[0] is the SQL where clause with ? placeholders, the rest are its
     * values, e.g. where("newsid = ?", id).
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** All rows of the class's table, in id order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalDatabase.find(modelClass, null);
    }

    /**
     * Deletes the rows matching conditions (where clause, then its values); with no conditions,
     * every row. Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalDatabase.deleteAll(modelClass, conditions);
    }
}
