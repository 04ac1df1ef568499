/* Stand-in for the LitePal ORM (not served by any registry): the query that LitePal.where(...)
 * returns. The where clause is used as given and its values go in as query parameters. */
package org.litepal;

import org.litepal.crud.LitePalDatabase;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The matching rows as new model objects, in id order; an empty list when none match. */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDatabase.find(modelClass, conditions);
    }
}
