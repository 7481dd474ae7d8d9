/*
 * Builds the two DAOs on the session's database and registers each against its entity class, so
 * the session's generic calls for an Operator or an Offer reach the matching DAO; the getters hand
 * out those same instances.
 */
package cg.intensepixel.ama.data;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The DAO session: one OperateurDao and one CodeDao on the same database.
 */
public class AppDatabase extends AbstractDaoSession {

    private final OperateurDao operateurDao;
    private final CodeDao codeDao;

    public AppDatabase(SQLiteDatabase db) {
        super(db);
        operateurDao = new OperateurDao(new DaoConfig(db, OperateurDao.class), this);
        codeDao = new CodeDao(new DaoConfig(db, CodeDao.class), this);
        registerDao(Operator.class, operateurDao);
        registerDao(Offer.class, codeDao);
    }

    public OperateurDao getOperateurDao() {
        return operateurDao;
    }

    public CodeDao getCodeDao() {
        return codeDao;
    }
}
