// Stand-in for the device's calendar provider (authority com.android.calendar), which belongs to the
// system, not the app: in-memory calendars, events, reminders and colors, with one primary calendar.
// Tests register it with Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar").
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalendarProvider extends ContentProvider {
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        Map<String, Object> calendar = new LinkedHashMap<>();
        calendar.put("isPrimary", 1);
        calendar.put("calendar_displayName", "Calendar");
        insertRow("calendars", calendar);
        return true;
    }

    private List<Map<String, Object>> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
    }

    private long insertRow(String table, Map<String, Object> row) {
        long id = nextId++;
        row.put("_id", id);
        tables.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
        return id;
    }

    /** The rows of the uri's table that its id (events/5) and the selection ("a = ? AND b = 1") pick. */
    private List<Map<String, Object>> select(Uri uri, String selection, String[] args) {
        List<Map<String, Object>> found = new ArrayList<>();
        String id = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : null;
        for (Map<String, Object> row : table(uri)) {
            if (id != null && !id.equals(String.valueOf(row.get("_id")))) continue;
            if (matches(row, selection, args)) found.add(row);
        }
        return found;
    }

    /**
     * Only "column = value" terms joined by AND are understood, with each ? taken from args in
     * order and quotes stripped, and values compared as strings; the system calendar provider
     * accepts full SQL selections, with OR, comparisons and LIKE, instead.
     */
    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) return true;
        int arg = 0;
        for (String term : selection.split("(?i)\\s+AND\\s+")) {
            String[] parts = term.split("=", 2);
            String value = parts[1].trim();
            if (value.equals("?")) value = args[arg++];
            else if (value.startsWith("'") && value.endsWith("'")) value = value.substring(1, value.length() - 1);
            if (!value.equals(String.valueOf(row.get(parts[0].trim())))) return false;
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = select(uri, selection, selectionArgs);
        if (projection == null) {
            List<String> columns = new ArrayList<>();
            for (Map<String, Object> row : rows) for (String c : row.keySet()) if (!columns.contains(c)) columns.add(c);
            projection = columns.toArray(new String[0]);
        }
        // sortOrder is ignored here, and rows come back in insertion order, unlike the system
        // provider, which sorts by it.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : values.keySet()) row.put(key, values.get(key));
        return ContentUris.withAppendedId(uri, insertRow(uri.getPathSegments().get(0), row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<Map<String, Object>> rows = select(uri, selection, selectionArgs);
        for (Map<String, Object> row : rows) for (String key : values.keySet()) row.put(key, values.get(key));
        return rows.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Map<String, Object>> rows = select(uri, selection, selectionArgs);
        table(uri).removeAll(rows);
        return rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
