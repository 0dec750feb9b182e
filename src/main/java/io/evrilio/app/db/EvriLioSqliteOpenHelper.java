/*
 * Keeps one process-wide ORMLite helper that init creates and getInstance returns, and DbUtil
 * takes its DAOs from it. init must run before any DAO is requested, or getInstance returns null.
 * On first creation of the database file, onCreate runs CreateInitialTables against the raw
 * SQLiteDatabase, passing the stored context.
 */
package io.evrilio.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import io.evrilio.app.db.migrations.CreateInitialTables;

/**
 * The app's one database; its schema comes from the migrations, not from the annotations.
 */
public class EvriLioSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "evrilio.db";
    private static final int DATABASE_VERSION = 1;

    private static EvriLioSqliteOpenHelper instance;

    /**
     * Handed to the migration in onCreate; Migration.run keeps it for reading asset scripts.
     */
    private final Context context;

    private EvriLioSqliteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static void init(Context context) {
        // Takes the application context so the singleton holds no activity; calling init again
        // replaces the helper.
        instance = new EvriLioSqliteOpenHelper(context.getApplicationContext());
    }

    public static EvriLioSqliteOpenHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        new CreateInitialTables().run(context, database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
