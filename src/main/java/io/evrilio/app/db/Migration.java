package io.evrilio.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import io.evrilio.app.util.FileUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * One step of the schema; up() runs against the database given to run().
 */
public abstract class Migration {
    private Context context;
    private SQLiteDatabase database;

    public abstract void up();

    public void run(Context context, SQLiteDatabase database) {
        this.context = context;
        this.database = database;
        up();
    }

    /**
     * Runs each statement of an assets script; statements end with ";" and lines starting with
     * "--" are comments.
     */
    protected void execSQLScript(String fileName) {
        String script;
        try (InputStream in = context.getAssets().open(fileName)) {
            script = new String(FileUtil.getBytes(in), "UTF-8").replaceAll("(?m)^\\s*--.*$", "");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + fileName, e);
        }
        for (String statement : script.split(";")) {
            if (!statement.trim().isEmpty()) {
                database.execSQL(statement);
            }
        }
    }
}
