/*
 * Small working stand-in for LitePal's ClusterQuery (org.litepal.crud), written for this project;
 * not a copy of the real library. Returned by DataSupport.where(...).
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] mConditions;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    /**
     * The rows of the class that match the conditions, in the order they were saved.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, DataSupport.selection(mConditions),
                DataSupport.selectionArgs(mConditions), DataSupport.ID_COLUMN + " ASC", null);
    }
}
