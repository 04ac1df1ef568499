/* Stand-in for the LitePal ORM (not served by any registry): the base class of the app's table
 * beans (com.galravio.module_base.Bean.litePalTable.*). save() inserts or rewrites the row,
 * updateAll(...) writes the non-default fields to the matching rows (see LitePalDatabase). */
package org.litepal.crud;

import android.util.Log;

public class LitePalSupport {

    /** Row id once the object is saved or read back; 0 before. */
    transient long baseObjId;

    /**
     * Inserts this object as a new row, or rewrites its row when it came from the database or
     * was saved before. Returns false when the database refused it.
     */
    public boolean save() {
        try {
            LitePalDatabase.save(this);
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed: " + getClass().getName(), e);
            return false;
        }
    }

    /**
     * Writes the fields that hold a non-default value (non-null strings, non-zero numbers, true)
     * to every row matching conditions: the where clause, then its values. With no conditions,
     * to every row. Returns the number of rows changed.
     */
    public int updateAll(String... conditions) {
        return LitePalDatabase.updateAll(this, conditions);
    }
}
