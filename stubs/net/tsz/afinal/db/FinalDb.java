// Stand-in for afinal's FinalDb (net.tsz.afinal, not served by the registry): an object store on the
// platform's SQLite. Each class gets its own table, made on first use from its fields (String, the
// primitive numbers and their boxes, boolean, char and Date; static, @Transient and other field types
// are not stored). The key is the field marked @Id, else "_id", else "id": an int/long key is assigned
// by the database, a text key is stored as given. Values of the String[] where forms are bound as
// parameters; the String where forms are the caller's own SQL text. A query the database refuses (bad
// where or order text) is logged and its find returns null.
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import net.tsz.afinal.db.annotation.sqlite.Id;
import net.tsz.afinal.db.annotation.sqlite.Table;
import net.tsz.afinal.db.annotation.sqlite.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

    private static final String DEFAULT_DB_NAME = "afinal.db";
    private static final Map<String, FinalDb> INSTANCES = new HashMap<>();

    private final SQLiteDatabase db;
    private final Set<String> checkedTables = new HashSet<>();
    private final Map<Class<?>, TableInfo> tableInfos = new HashMap<>();

    private FinalDb(Context context, String dbName) {
        db = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context context) {
        return create(context, DEFAULT_DB_NAME);
    }

    /** One instance per database name. */
    public static synchronized FinalDb create(Context context, String dbName) {
        FinalDb finalDb = INSTANCES.get(dbName);
        if (finalDb == null) {
            finalDb = new FinalDb(context, dbName);
            INSTANCES.put(dbName, finalDb);
        }
        return finalDb;
    }

    // ---- writing ----

    public void save(Object entity) {
        insert(entity);
    }

    /** Saves and, when the key is assigned by the database, writes the new key back into the entity. */
    public boolean saveBindId(Object entity) {
        TableInfo info = tableOf(entity.getClass());
        long rowId = insert(entity);
        if (rowId == -1) {
            return false;
        }
        if (info.id != null && info.id.autoIncrement) {
            info.id.setFromLong(entity, rowId);
        }
        return true;
    }

    public void update(Object entity) {
        TableInfo info = tableOf(entity.getClass());
        if (info.id == null) {
            return;
        }
        Object key = info.id.get(entity);
        // A null key makes this return without writing anything, whereas afinal throws a
        // DbException for an entity whose id value is null.
        if (key == null) {
            return;
        }
        ContentValues values = new ContentValues();
        for (Column column : info.columns) {
            column.put(values, entity);
        }
        db.update(info.name, values, info.id.name + "=?", new String[]{keyText(key)});
    }

    /**
     * Writes the entity's set values into the rows matching the where text: null fields and a
     * database-assigned key are left as the rows have them (a bean filled in part keeps the rest).
     */
    public void update(Object entity, String where) {
        TableInfo info = tableOf(entity.getClass());
        ContentValues values = new ContentValues();
        for (Column column : info.columns) {
            if ((column == info.id && column.autoIncrement) || column.get(entity) == null) {
                continue;
            }
            column.put(values, entity);
        }
        if (values.size() == 0) {
            return;
        }
        db.update(info.name, values, TextUtils.isEmpty(where) ? null : where, null);
    }

    public void delete(Object entity) {
        TableInfo info = tableOf(entity.getClass());
        if (info.id == null) {
            return;
        }
        deleteById(entity.getClass(), info.id.get(entity));
    }

    public void deleteById(Class<?> clazz, Object id) {
        TableInfo info = tableOf(clazz);
        if (info.id == null || id == null) {
            return;
        }
        db.delete(info.name, info.id.name + "=?", new String[]{keyText(id)});
    }

    /** Deletes the rows matching the where text; a null or empty where deletes every row. */
    public void deleteByWhere(Class<?> clazz, String where) {
        TableInfo info = tableOf(clazz);
        db.delete(info.name, TextUtils.isEmpty(where) ? null : where, null);
    }

    /** Deletes the rows whose keys[i] equal values[i] for every i. */
    public void deleteByWhere(Class<?> clazz, String[] keys, String[] values) {
        TableInfo info = tableOf(clazz);
        List<String> args = new ArrayList<>();
        String where = whereOf(keys, values, args);
        db.delete(info.name, where, args.toArray(new String[0]));
    }

    // ---- reading ----

    public <T> T findById(Object id, Class<T> clazz) {
        TableInfo info = tableOf(clazz);
        if (info.id == null || id == null) {
            return null;
        }
        List<T> list = query(clazz, info.id.name + "=?", new String[]{keyText(id)}, null);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null);
    }

    /** All rows ordered by the column, direction "asc" or "desc". */
    public <T> List<T> findAll(Class<T> clazz, String orderBy, String direction) {
        return query(clazz, null, null, orderOf(orderBy, direction));
    }

    /** Rows matching the where text; a null or empty where finds every row. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, where, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
        return query(clazz, where, null, orderOf(orderBy, null));
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy, String direction) {
        return query(clazz, where, null, orderOf(orderBy, direction));
    }

    /** Rows whose keys[i] equal values[i] for every i. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String[] keys, String[] values) {
        List<String> args = new ArrayList<>();
        String where = whereOf(keys, values, args);
        return query(clazz, where, args.toArray(new String[0]), null);
    }

    // ---- internals ----

    private long insert(Object entity) {
        TableInfo info = tableOf(entity.getClass());
        ContentValues values = new ContentValues();
        for (Column column : info.columns) {
            if (column == info.id && column.autoIncrement) {
                continue;
            }
            column.put(values, entity);
        }
        if (values.size() == 0) {
            return db.insert(info.name, info.columns.isEmpty() ? "_rowid_key" : info.columns.get(0).name, values);
        }
        return db.insert(info.name, null, values);
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
        TableInfo info = tableOf(clazz);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(info.name);
        if (!TextUtils.isEmpty(where)) {
            sql.append(" WHERE ").append(where);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        List<T> list = new ArrayList<>();
        Cursor cursor;
        try {
            cursor = db.rawQuery(sql.toString(), args);
        } catch (SQLiteException e) {
            Log.e("FinalDb", "query refused: " + sql, e);
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                T entity = newInstance(clazz);
                for (Column column : info.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    if (index >= 0) {
                        column.read(cursor, index, entity);
                    }
                }
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String whereOf(String[] keys, String[] values, List<String> args) {
        if (keys == null || keys.length == 0) {
            return null;
        }
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                where.append(" AND ");
            }
            String value = values != null && i < values.length ? values[i] : null;
            if (value == null) {
                where.append(keys[i]).append(" IS NULL");
            } else {
                where.append(keys[i]).append("=?");
                args.add(value);
            }
        }
        return where.toString();
    }

    private static String orderOf(String orderBy, String direction) {
        if (TextUtils.isEmpty(orderBy)) {
            return null;
        }
        return TextUtils.isEmpty(direction) ? orderBy.trim() : orderBy.trim() + " " + direction.trim();
    }

    private static String keyText(Object key) {
        if (key instanceof Boolean) {
            return ((Boolean) key) ? "1" : "0";
        }
        return String.valueOf(key);
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("FinalDb: " + clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    private synchronized TableInfo tableOf(Class<?> clazz) {
        TableInfo info = tableInfos.get(clazz);
        if (info == null) {
            info = new TableInfo(clazz);
            tableInfos.put(clazz, info);
        }
        if (!checkedTables.contains(info.name)) {
            db.execSQL(info.createSql());
            checkedTables.add(info.name);
        }
        return info;
    }

    private static final class TableInfo {
        final String name;
        final List<Column> columns = new ArrayList<>();
        Column id;

        TableInfo(Class<?> clazz) {
            Table table = clazz.getAnnotation(Table.class);
            // Both '.' and '$' in the class name become '_' here; afinal's default table name
            // replaces only '.'.
            name = table != null && !TextUtils.isEmpty(table.name())
                    ? table.name() : clazz.getName().replace('.', '_').replace('$', '_');
            Column marked = null;
            Column underscoreId = null;
            Column plainId = null;
            Set<String> seen = new HashSet<>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Transient.class) || !Column.storable(field.getType())) {
                        continue;
                    }
                    Id idMark = field.getAnnotation(Id.class);
                    String columnName = idMark != null && !TextUtils.isEmpty(idMark.column())
                            ? idMark.column() : field.getName();
                    if (!seen.add(columnName)) {
                        continue;
                    }
                    Column column = new Column(field, columnName);
                    columns.add(column);
                    if (idMark != null && marked == null) {
                        marked = column;
                    } else if ("_id".equals(field.getName())) {
                        underscoreId = column;
                    } else if ("id".equals(field.getName())) {
                        plainId = column;
                    }
                }
            }
            // A class with no @Id, "_id" or "id" field still gets a table here, one without a
            // primary key, and the key-based update, delete and find calls then do nothing or
            // return null; afinal throws a DbException for a class whose id field it cannot find.
            id = marked != null ? marked : underscoreId != null ? underscoreId : plainId;
            if (id != null) {
                id.autoIncrement = id.isInteger();
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            boolean first = true;
            if (columns.isEmpty()) {
                // SQLite needs one column; a class with no stored field keeps only its row id
                sql.append("_rowid_key INTEGER");
                first = false;
            }
            for (Column column : columns) {
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append(column.name).append(' ').append(column.sqlType());
                if (column == id) {
                    sql.append(column.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sql.append(")").toString();
        }
    }

    private static final class Column {
        final Field field;
        final String name;
        final Class<?> type;
        boolean autoIncrement;

        Column(Field field, String name) {
            this.field = field;
            this.name = name;
            this.type = field.getType();
            field.setAccessible(true);
        }

        static boolean storable(Class<?> t) {
            return t == String.class || t.isPrimitive() || t == Integer.class || t == Long.class
                    || t == Short.class || t == Byte.class || t == Float.class || t == Double.class
                    || t == Boolean.class || t == Character.class || Date.class.isAssignableFrom(t);
        }

        boolean isInteger() {
            return type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class;
        }

        String sqlType() {
            if (type == String.class || type == char.class || type == Character.class) {
                return "TEXT";
            }
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            }
            return "INTEGER";
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        void setFromLong(Object entity, long value) {
            try {
                if (type == int.class || type == Integer.class) {
                    field.set(entity, (int) value);
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, (short) value);
                } else {
                    field.set(entity, value);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        void put(ContentValues values, Object entity) {
            Object value = get(entity);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Integer) {
                values.put(name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Short) {
                values.put(name, (Short) value);
            } else if (value instanceof Byte) {
                values.put(name, (Byte) value);
            } else if (value instanceof Float) {
                values.put(name, (Float) value);
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Character) {
                values.put(name, String.valueOf(value));
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            }
        }

        void read(Cursor cursor, int index, Object entity) {
            try {
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(entity, null);
                    }
                    return;
                }
                Object value;
                if (type == String.class) {
                    value = cursor.getString(index);
                } else if (type == int.class || type == Integer.class) {
                    value = cursor.getInt(index);
                } else if (type == long.class || type == Long.class) {
                    value = cursor.getLong(index);
                } else if (type == short.class || type == Short.class) {
                    value = cursor.getShort(index);
                } else if (type == byte.class || type == Byte.class) {
                    value = (byte) cursor.getInt(index);
                } else if (type == float.class || type == Float.class) {
                    value = cursor.getFloat(index);
                } else if (type == double.class || type == Double.class) {
                    value = cursor.getDouble(index);
                } else if (type == boolean.class || type == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(index);
                    value = s.isEmpty() ? '\0' : s.charAt(0);
                } else if (type == java.sql.Date.class) {
                    value = new java.sql.Date(cursor.getLong(index));
                } else if (type == java.sql.Timestamp.class) {
                    value = new java.sql.Timestamp(cursor.getLong(index));
                } else if (Date.class.isAssignableFrom(type)) {
                    value = new Date(cursor.getLong(index));
                } else {
                    return;
                }
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
