/*
 * Hands out greenDAO data-access objects for the app database. Constructing a DaoProvider stores a
 * helper in a static field. getDao or getReadOnlyDao then open the database through that helper,
 * start a new session, keep it in appDatabase and pick a DAO by the requested class. Construction
 * must come first, since both lookups dereference dbHelper.
 */
package cg.intensepixel.ama.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cg.intensepixel.ama.data.AppDatabase;
import cg.intensepixel.ama.data.CodeDao;
import cg.intensepixel.ama.data.DatabaseHolder;
import cg.intensepixel.ama.data.OperateurDao;
import cg.intensepixel.ama.data.Offer;
import cg.intensepixel.ama.data.Operator;
import de.greenrobot.dao.AbstractDao;

public class DaoProvider {

    /**
     * Static and shared by every instance, so each constructor call replaces the helper all later
     * lookups use.
     */
    private static DatabaseHolder.DatabaseHelper dbHelper;
    private static AppDatabase appDatabase;


    public DaoProvider(Context context) {
        dbHelper =
                new DatabaseHolder.DatabaseHelper(context, "intensepixeldb", null);
    }

    //Get Dao via class type

    public static Object getDao(Class<?> classType) {

        AbstractDao dao = null;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        DatabaseHolder daoHolder = new DatabaseHolder(database);
        // Every call starts a fresh session and overwrites appDatabase, so a DAO returned earlier
        // stays tied to its own session.
        appDatabase = daoHolder.newSession();

        // isInstance on a new Offer is true for Offer or any supertype, and this branch is tested
        // first, so getDao(Object.class) yields the CodeDao. A class matching neither branch
        // returns null.
        if (classType.isInstance(new Offer())) {
            dao = getCodeDao();
        } else if (classType.isInstance(new Operator())) {
            dao = getOperatorDao();
        }
        return dao;
    }

    //Same as getDao(Class<?>) but opens the database through getReadableDatabase()

    public static Object getReadOnlyDao(Class<?> classType) {
        AbstractDao dao = null;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        DatabaseHolder daoHolder = new DatabaseHolder(database);
        appDatabase = daoHolder.newSession();

        if (classType.isInstance(new Offer())) {
            dao = getCodeDao();

        } else if (classType.isInstance(new Operator())) {
            dao = getOperatorDao();
        }
        return dao;
    }

    private static OperateurDao getOperatorDao(){
        return appDatabase.getOperateurDao();
    }

    private static CodeDao getCodeDao(){
        return appDatabase.getCodeDao();
    }


}
