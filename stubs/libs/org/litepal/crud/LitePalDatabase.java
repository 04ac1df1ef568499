/* Stand-in for the LitePal ORM (not served by any registry): the database work behind LitePal,
 * FluentQuery and LitePalSupport. Not part of the library's API; only this stand-in calls it.
 * - assets/litepal.xml: <dbname value="..."/>, <version value="N"/>, <list><mapping class="..."/></list>.
 * - One table per model class: the simple class name lower-cased. Columns are the non-static,
 *   non-transient fields of type String, int, long, short, boolean, float, double (or their
 *   boxed types), named by the field name lower-cased. "id" INTEGER PRIMARY KEY AUTOINCREMENT is
 *   always there; a model field named id (int/long) mirrors it.
 * - Tables and missing columns are created when the database opens (for every mapped class)
 *   and on the first use of any other model class.
 * - Where clauses are used as given; their values are always bound as query parameters. */
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class LitePalDatabase {

    private static final String TAG = "LitePal";
    private static final String CONFIG_FILE = "litepal.xml";

    private static final Object LOCK = new Object();
    private static Context appContext;
    private static Helper helper;
    /** Model classes whose table has been checked against the open database. */
    private static final Set<Class<?>> ensured = new HashSet<>();
    private static final Map<Class<?>, Table> tables = new HashMap<>();

    private LitePalDatabase() {
    }

    // ------------------------------------------------------------------ setup

    public static void initialize(Context context) {
        synchronized (LOCK) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (helper != null) {
                // A new application (e.g. the next Robolectric test) gets its own database.
                helper.close();
                helper = null;
            }
            ensured.clear();
            appContext = app;
        }
    }

    private static final class Config {
        String dbName;
        int version = 1;
        final List<String> mappings = new ArrayList<>();
    }

    private static Config readConfig(Context context) {
        Config config = new Config();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("dbname".equals(name)) {
                    config.dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(name)) {
                    config.version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(name)) {
                    config.mappings.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("LitePal: cannot read assets/" + CONFIG_FILE, e);
        }
        if (config.dbName == null || config.dbName.trim().isEmpty()) {
            throw new IllegalStateException("LitePal: assets/" + CONFIG_FILE + " has no dbname");
        }
        config.dbName = config.dbName.trim();
        if (!config.dbName.endsWith(".db")) {
            config.dbName = config.dbName + ".db";
        }
        if (config.version < 1) {
            throw new IllegalStateException("LitePal: version must be 1 or more");
        }
        return config;
    }

    private static final class Helper extends SQLiteOpenHelper {
        private final List<String> mappings;

        Helper(Context context, Config config) {
            super(context, config.dbName, null, config.version);
            this.mappings = config.mappings;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createMapped(db);
        }

        /**
         * Columns of removed fields and tables of classes no longer listed stay in the database
         * here, whereas LitePal drops them when the version is raised.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Rows are kept: new tables and new columns are added, nothing is dropped.
            createMapped(db);
        }

        private void createMapped(SQLiteDatabase db) {
            for (String className : mappings) {
                try {
                    Class<?> cls = Class.forName(className);
                    ensureTable(db, table(cls));
                    ensured.add(cls);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("LitePal: mapped class not found: " + className, e);
                }
            }
        }
    }

    /** The open database, with the table of modelClass checked. Call while holding LOCK. */
    private static SQLiteDatabase db(Class<?> modelClass) {
        if (appContext == null) {
            throw new IllegalStateException("LitePal: call LitePal.initialize(Context) first");
        }
        if (helper == null) {
            helper = new Helper(appContext, readConfig(appContext));
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!ensured.contains(modelClass)) {
            ensureTable(db, table(modelClass));
            ensured.add(modelClass);
        }
        return db;
    }

    private static void ensureTable(SQLiteDatabase db, Table table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name))
                .append(" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Column c : table.columns) {
            sql.append(", ").append(quote(c.name)).append(' ').append(c.kind.sqlType);
        }
        db.execSQL(sql.append(')').toString());

        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table.name) + ")", null)) {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        for (Column c : table.columns) {
            if (!existing.contains(c.name)) {
                db.execSQL("ALTER TABLE " + quote(table.name) + " ADD COLUMN " + quote(c.name) + " " + c.kind.sqlType);
            }
        }
    }

    // ------------------------------------------------------------------ model description

    private enum Kind {
        STRING("TEXT"), INT("INTEGER"), LONG("INTEGER"), SHORT("INTEGER"), BOOLEAN("INTEGER"),
        FLOAT("REAL"), DOUBLE("REAL");

        final String sqlType;

        Kind(String sqlType) {
            this.sqlType = sqlType;
        }

        static Kind of(Class<?> type) {
            if (type == String.class) return STRING;
            if (type == int.class || type == Integer.class) return INT;
            if (type == long.class || type == Long.class) return LONG;
            if (type == short.class || type == Short.class) return SHORT;
            if (type == boolean.class || type == Boolean.class) return BOOLEAN;
            if (type == float.class || type == Float.class) return FLOAT;
            if (type == double.class || type == Double.class) return DOUBLE;
            return null;
        }
    }

    private static final class Column {
        final Field field;
        final String name;
        final Kind kind;

        Column(Field field, Kind kind) {
            this.field = field;
            this.name = field.getName().toLowerCase(Locale.ROOT);
            this.kind = kind;
        }
    }

    private static final class Table {
        final String name;
        final List<Column> columns = new ArrayList<>();
        /** The model's own id field (int/long), or null. */
        Field idField;

        Table(Class<?> cls) {
            name = cls.getSimpleName().toLowerCase(Locale.ROOT);
            Set<String> seen = new HashSet<>();
            for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    // Only the simple types of Kind become columns, so fields such as
                    // java.util.Date or byte[] are not stored, and associations to other models
                    // are not mapped; LitePal itself stores Date and byte[] fields and maps
                    // associations between models.
                    Kind kind = Kind.of(f.getType());
                    if (kind == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    String column = f.getName().toLowerCase(Locale.ROOT);
                    if (column.equals("id")) {
                        if (kind == Kind.INT || kind == Kind.LONG) {
                            idField = f;
                        }
                        continue;
                    }
                    if (seen.add(column)) {
                        columns.add(new Column(f, kind));
                    }
                }
            }
        }
    }

    private static Table table(Class<?> cls) {
        synchronized (tables) {
            Table t = tables.get(cls);
            if (t == null) {
                t = new Table(cls);
                tables.put(cls, t);
            }
            return t;
        }
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    // ------------------------------------------------------------------ operations

    /** Inserts the object, or rewrites its row when it was saved or read before. */
    static void save(LitePalSupport model) {
        synchronized (LOCK) {
            Table table = table(model.getClass());
            SQLiteDatabase db = db(model.getClass());
            if (model.baseObjId > 0) {
                StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table.name)).append(" SET ");
                for (int i = 0; i < table.columns.size(); i++) {
                    sql.append(i == 0 ? "" : ", ").append(quote(table.columns.get(i).name)).append(" = ?");
                }
                if (!table.columns.isEmpty()) {
                    SQLiteStatement st = db.compileStatement(sql.append(" WHERE \"id\" = ?").toString());
                    try {
                        int index = 1;
                        for (Column c : table.columns) {
                            bind(st, index++, c.kind, read(c.field, model));
                        }
                        st.bindLong(index, model.baseObjId);
                        if (st.executeUpdateDelete() > 0) {
                            return;
                        }
                    } finally {
                        st.close();
                    }
                } else if (exists(db, table, model.baseObjId)) {
                    return;
                }
                // The row is gone (e.g. deleted meanwhile): insert it again as a new row.
            }
            StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(table.name));
            if (table.columns.isEmpty()) {
                sql.append(" DEFAULT VALUES");
            } else {
                StringBuilder marks = new StringBuilder();
                sql.append(" (");
                for (int i = 0; i < table.columns.size(); i++) {
                    sql.append(i == 0 ? "" : ", ").append(quote(table.columns.get(i).name));
                    marks.append(i == 0 ? "?" : ", ?");
                }
                sql.append(") VALUES (").append(marks).append(')');
            }
            SQLiteStatement st = db.compileStatement(sql.toString());
            try {
                int index = 1;
                for (Column c : table.columns) {
                    bind(st, index++, c.kind, read(c.field, model));
                }
                long rowId = st.executeInsert();
                if (rowId <= 0) {
                    throw new IllegalStateException("LitePal: insert into " + table.name + " failed");
                }
                setId(table, model, rowId);
            } finally {
                st.close();
            }
        }
    }

    /**
     * Writes the object's non-default fields (non-null strings, non-zero numbers, true) to every
     * row that matches the conditions. Returns the number of rows changed.
     */
    static int updateAll(LitePalSupport model, String[] conditions) {
        synchronized (LOCK) {
            Table table = table(model.getClass());
            SQLiteDatabase db = db(model.getClass());
            List<Column> changed = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            for (Column c : table.columns) {
                Object value = read(c.field, model);
                if (!isDefault(value)) {
                    changed.add(c);
                    values.add(value);
                }
            }
            if (changed.isEmpty()) {
                return 0;
            }
            StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table.name)).append(" SET ");
            for (int i = 0; i < changed.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(quote(changed.get(i).name)).append(" = ?");
            }
            String[] args = whereArgs(conditions);
            String where = whereClause(conditions);
            if (where != null) {
                sql.append(" WHERE ").append(where);
            }
            SQLiteStatement st = db.compileStatement(sql.toString());
            try {
                int index = 1;
                for (int i = 0; i < changed.size(); i++) {
                    bind(st, index++, changed.get(i).kind, values.get(i));
                }
                for (String arg : args) {
                    if (arg == null) {
                        st.bindNull(index++);
                    } else {
                        st.bindString(index++, arg);
                    }
                }
                return st.executeUpdateDelete();
            } finally {
                st.close();
            }
        }
    }

    public static <T> List<T> find(Class<T> modelClass, String[] conditions) {
        synchronized (LOCK) {
            Table table = table(modelClass);
            SQLiteDatabase db = db(modelClass);
            String sql = "SELECT * FROM " + quote(table.name);
            String where = whereClause(conditions);
            if (where != null) {
                sql += " WHERE " + where;
            }
            sql += " ORDER BY \"id\"";
            List<T> result = new ArrayList<>();
            try (Cursor cursor = db.rawQuery(sql, whereArgs(conditions))) {
                int idIndex = cursor.getColumnIndex("id");
                while (cursor.moveToNext()) {
                    T item = newInstance(modelClass);
                    for (Column c : table.columns) {
                        int index = cursor.getColumnIndex(c.name);
                        if (index >= 0) {
                            write(c, item, cursor, index);
                        }
                    }
                    if (idIndex >= 0 && item instanceof LitePalSupport) {
                        setId(table, (LitePalSupport) item, cursor.getLong(idIndex));
                    }
                    result.add(item);
                }
            }
            return result;
        }
    }

    public static int deleteAll(Class<?> modelClass, String[] conditions) {
        synchronized (LOCK) {
            Table table = table(modelClass);
            SQLiteDatabase db = db(modelClass);
            return db.delete(quote(table.name), whereClause(conditions), whereArgs(conditions));
        }
    }

    private static boolean exists(SQLiteDatabase db, Table table, long id) {
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM " + quote(table.name) + " WHERE \"id\" = ?",
                new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst();
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String whereClause(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null
                || conditions[0].trim().isEmpty()) {
            return null;
        }
        return conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return new String[0];
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static boolean isDefault(Object value) {
        if (value == null) return true;
        if (value instanceof Boolean) return !((Boolean) value);
        if (value instanceof Number) return ((Number) value).doubleValue() == 0d;
        return false;
    }

    private static Object read(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("LitePal: cannot read " + field, e);
        }
    }

    private static void bind(SQLiteStatement st, int index, Kind kind, Object value) {
        if (value == null) {
            st.bindNull(index);
            return;
        }
        switch (kind) {
            case STRING:
                st.bindString(index, (String) value);
                break;
            case BOOLEAN:
                st.bindLong(index, ((Boolean) value) ? 1 : 0);
                break;
            case FLOAT:
            case DOUBLE:
                st.bindDouble(index, ((Number) value).doubleValue());
                break;
            default:
                st.bindLong(index, ((Number) value).longValue());
                break;
        }
    }

    private static void write(Column c, Object model, Cursor cursor, int index) {
        Class<?> type = c.field.getType();
        Object value;
        if (cursor.isNull(index)) {
            if (type.isPrimitive()) {
                return; // keep the field's default
            }
            value = null;
        } else {
            switch (c.kind) {
                case STRING:
                    value = cursor.getString(index);
                    break;
                case INT:
                    value = cursor.getInt(index);
                    break;
                case LONG:
                    value = cursor.getLong(index);
                    break;
                case SHORT:
                    value = cursor.getShort(index);
                    break;
                case BOOLEAN:
                    value = cursor.getInt(index) != 0;
                    break;
                case FLOAT:
                    value = cursor.getFloat(index);
                    break;
                default:
                    value = cursor.getDouble(index);
                    break;
            }
        }
        try {
            c.field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("LitePal: cannot set " + c.field, e);
        }
    }

    private static void setId(Table table, LitePalSupport model, long id) {
        model.baseObjId = id;
        if (table.idField != null) {
            try {
                if (table.idField.getType() == int.class || table.idField.getType() == Integer.class) {
                    table.idField.set(model, (int) id);
                } else {
                    table.idField.set(model, id);
                }
            } catch (IllegalAccessException e) {
                Log.w(TAG, "cannot set id of " + model.getClass().getName(), e);
            }
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("LitePal: " + modelClass.getName()
                    + " needs a constructor without arguments", e);
        }
    }
}
