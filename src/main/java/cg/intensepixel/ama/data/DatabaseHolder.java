package cg.intensepixel.ama.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The DAO master: opens sessions on a database and, through DatabaseHelper, creates its tables.
 */
public class DatabaseHolder {

    public static final int SCHEMA_VERSION = 1;

    private final SQLiteDatabase db;

    public DatabaseHolder(SQLiteDatabase db) {
        this.db = db;
    }

    public AppDatabase newSession() {
        return new AppDatabase(db);
    }

    /**
     * An upgrade drops both tables and creates them empty again.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            OperateurDao.createTable(db);
            CodeDao.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            OperateurDao.dropTable(db);
            CodeDao.dropTable(db);
            onCreate(db);
        }
    }
}
