// Stand-in for afinal's SqlBuilder (net.tsz.afinal): builds the "key=value" term that callers join
// into the where text they hand to FinalDb.
package net.tsz.afinal.db.sqlite;

public class SqlBuilder {

    /** key='value' for text (quotes in the value doubled), key=value for numbers, key is null for null. */
    public static String getPropertyStrSql(String key, Object value) {
        if (value == null) {
            return key + " is null";
        }
        if (value instanceof Number) {
            return key + "=" + value;
        }
        if (value instanceof Boolean) {
            return key + "=" + (((Boolean) value) ? 1 : 0);
        }
        return key + "='" + String.valueOf(value).replace("'", "''") + "'";
    }
}
