/*
 * Small working stand-in for LitePal's DataSupport (org.litepal.crud), written for this project;
 * not a copy of the real library. Saved objects go to SQLite through Android's SQLiteDatabase:
 * one table per class (named after the class's simple name, created on first use), one column per
 * non-static, non-transient field of a plain type (String, int, long, double, float, boolean,
 * short and their boxed types) of the class and its superclasses up to DataSupport, plus the
 * auto-increment column _id. Values always go to SQL as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stores the plain fields of model objects in one SQLite file. Each class's table is built from
 * its fields on first use, and columns are added for new fields. LitePal instead reads the
 * database name, version and mapped classes from litepal.xml and upgrades tables when the version
 * changes. All access here goes through one lock and one database, opened on the context kept by
 * LitePalApplication. Unlike LitePal, no associations between models are saved or loaded.
 */
public class DataSupport {

    /**
     * The name is fixed here, whereas LitePal takes it from the dbname entry of litepal.xml.
     */
    static final String DB_NAME = "litepal.db";
    static final String ID_COLUMN = "_id";

    private static final Object LOCK = new Object();
    private static SQLiteDatabase sDatabase;
    private static Context sDatabaseContext;
    private static final Set<Class<?>> sCheckedTables = new HashSet<>();

    /**
     * Row id of this object once saved; 0 while unsaved. Transient so Gson and the column list
     * leave it out.
     */
    private transient long baseObjId;

    /**
     * Inserts this object, or updates its row when it was saved (or loaded) before.
     *
     * @return true when a row was written
     */
    public boolean save() {
        try {
            Class<?> modelClass = getClass();
            synchronized (LOCK) {
                SQLiteDatabase db = prepareTable(modelClass);
                ContentValues values = toValues(this);
                String table = quote(tableName(modelClass));
                if (baseObjId > 0) {
                    int rows = update(db, table, values, ID_COLUMN + "=?", new String[]{String.valueOf(baseObjId)});
                    if (rows > 0) {
                        return true;
                    }
                }
                long id = insert(db, table, values);
                if (id == -1) {
                    return false;
                }
                baseObjId = id;
                return true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The last saved row of the class, or null when the table is empty.
     */
    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, ID_COLUMN + " DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * All rows of the class in the order they were saved.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, ID_COLUMN + " ASC", null);
    }

    /**
     * @param conditions the selection (for example "parentId=?") followed by its arguments
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /**
     * Deletes the rows of the class that match the conditions (all rows without conditions).
     *
     * @return the number of rows deleted
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (LOCK) {
            SQLiteDatabase db = prepareTable(modelClass);
            return db.delete(quote(tableName(modelClass)), selection(conditions), selectionArgs(conditions));
        }
    }

    /**
     * Writes the values (keys are column names, matched case-insensitively) into the rows of the
     * class that match the conditions (all rows without conditions).
     *
     * @return the number of rows updated
     */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        synchronized (LOCK) {
            SQLiteDatabase db = prepareTable(modelClass);
            return update(db, quote(tableName(modelClass)), values, selection(conditions), selectionArgs(conditions));
        }
    }

    //----------------------------------------------------------------------------------------
    // internal
    //----------------------------------------------------------------------------------------

    static <T> List<T> query(Class<T> modelClass, String selection, String[] selectionArgs,
                             String orderBy, String limit) {
        List<T> result = new ArrayList<>();
        synchronized (LOCK) {
            SQLiteDatabase db = prepareTable(modelClass);
            Cursor cursor = db.query(quote(tableName(modelClass)), null, selection, selectionArgs,
                    null, null, orderBy, limit);
            try {
                Map<String, Field> fields = columnFields(modelClass);
                String[] names = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    result.add(fromCursor(modelClass, cursor, names, fields));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    static String selection(String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            return null;
        }
        return conditions[0];
    }

    static String[] selectionArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    /**
     * Android's own insert and update do not quote column names, so a field such as "order"
     * would break them; these build the statement with quoted names and bound values.
     */
    private static long insert(SQLiteDatabase db, String quotedTable, ContentValues values) {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quotedTable);
        List<Object> args = new ArrayList<>();
        if (values.size() == 0) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder params = new StringBuilder();
            sql.append(" (");
            for (String key : values.keySet()) {
                if (!args.isEmpty()) {
                    sql.append(", ");
                    params.append(", ");
                }
                sql.append(quote(key));
                params.append('?');
                args.add(values.get(key));
            }
            sql.append(") VALUES (").append(params).append(')');
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            bind(statement, args, null);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    private static int update(SQLiteDatabase db, String quotedTable, ContentValues values,
                              String whereClause, String[] whereArgs) {
        if (values == null || values.size() == 0) {
            return 0;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quotedTable).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (String key : values.keySet()) {
            if (!args.isEmpty()) {
                sql.append(", ");
            }
            sql.append(quote(key)).append("=?");
            args.add(values.get(key));
        }
        if (whereClause != null && whereClause.length() > 0) {
            sql.append(" WHERE ").append(whereClause);
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            bind(statement, args, whereArgs);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private static void bind(SQLiteStatement statement, List<Object> values, String[] extraArgs) {
        int index = 1;
        for (Object value : values) {
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof String) {
                statement.bindString(index, (String) value);
            } else if (value instanceof Boolean) {
                statement.bindLong(index, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                statement.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof byte[]) {
                statement.bindBlob(index, (byte[]) value);
            } else {
                statement.bindString(index, value.toString());
            }
            index++;
        }
        if (extraArgs != null) {
            for (String arg : extraArgs) {
                if (arg == null) {
                    statement.bindNull(index);
                } else {
                    statement.bindString(index, arg);
                }
                index++;
            }
        }
    }

    private static SQLiteDatabase database() {
        Context context = LitePalApplication.getContext();
        if (context == null) {
            throw new IllegalStateException("LitePalApplication has not been created");
        }
        if (sDatabase == null || sDatabaseContext != context || !sDatabase.isOpen()) {
            if (sDatabase != null && sDatabase.isOpen()) {
                sDatabase.close();
            }
            sDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            sDatabaseContext = context;
            sCheckedTables.clear();
        }
        return sDatabase;
    }

    /**
     * Opens the database and makes sure the class's table has a column for every field.
     */
    private static SQLiteDatabase prepareTable(Class<?> modelClass) {
        SQLiteDatabase db = database();
        if (sCheckedTables.contains(modelClass)) {
            return db;
        }
        String table = quote(tableName(modelClass));
        Map<String, Field> fields = columnFields(modelClass);
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields.values()) {
            create.append(", ").append(quote(field.getName())).append(' ').append(columnType(field.getType()));
        }
        create.append(')');
        db.execSQL(create.toString());

        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        for (Map.Entry<String, Field> entry : fields.entrySet()) {
            if (!existing.contains(entry.getKey())) {
                Field field = entry.getValue();
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(field.getName()) + " "
                        + columnType(field.getType()));
            }
        }
        sCheckedTables.add(modelClass);
        return db;
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /**
     * Stored fields keyed by lower-case name, subclass fields first.
     */
    private static Map<String, Field> columnFields(Class<?> modelClass) {
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || columnType(field.getType()) == null) {
                    continue;
                }
                String key = field.getName().toLowerCase(Locale.US);
                // Only a field named _id is skipped. A model field named id becomes an ordinary
                // column and is never filled with the row id, unlike LitePal, which maps an id
                // field to its primary key.
                if (key.equals(ID_COLUMN) || fields.containsKey(key)) {
                    continue;
                }
                field.setAccessible(true);
                fields.put(key, field);
            }
        }
        return fields;
    }

    /**
     * Date and char fields get no column here, so they are neither saved nor loaded, while LitePal
     * stores both.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static ContentValues toValues(Object object) {
        ContentValues values = new ContentValues();
        for (Field field : columnFields(object.getClass()).values()) {
            String column = field.getName();
            Object value;
            try {
                value = field.get(object);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Boolean) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(column, ((Number) value).doubleValue());
            } else {
                values.put(column, ((Number) value).longValue());
            }
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> modelClass, Cursor cursor, String[] names,
                                    Map<String, Field> fields) {
        T object;
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + modelClass.getName() + " without a no-arg constructor", e);
        }
        Map<String, Integer> indexes = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            indexes.put(names[i].toLowerCase(Locale.US), i);
        }
        Integer idIndex = indexes.get(ID_COLUMN);
        if (idIndex != null && object instanceof DataSupport) {
            ((DataSupport) object).baseObjId = cursor.getLong(idIndex);
        }
        for (Map.Entry<String, Field> entry : fields.entrySet()) {
            Integer index = indexes.get(entry.getKey());
            if (index == null) {
                continue;
            }
            Field field = entry.getValue();
            Class<?> type = field.getType();
            try {
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(object, null);
                    }
                    continue;
                }
                if (type == String.class) {
                    field.set(object, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(object, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(object, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(object, cursor.getShort(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(object, cursor.getInt(index) != 0);
                } else if (type == double.class || type == Double.class) {
                    field.set(object, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(object, cursor.getFloat(index));
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return object;
    }
}
