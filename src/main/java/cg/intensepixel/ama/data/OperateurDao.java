/*
 * Maps Operator entities to the OPERATEUR table's id and name columns, in the same shape as the
 * offers DAO. It also hands every entity it attaches the session, which Operator.getOffers needs
 * to load its offers lazily. findByName looks an operator up by its exact name.
 */
package cg.intensepixel.ama.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "OPERATEUR".
 */
public class OperateurDao extends AbstractDao<Operator, Long> {

    public static final String TABLENAME = "OPERATEUR";

    /**
     * Properties of entity Operator; read by DaoConfig.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    /**
     * Kept so that attachEntity can give it to entities.
     */
    private final AppDatabase daoSession;

    public OperateurDao(DaoConfig config, AppDatabase daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE \"OPERATEUR\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"NAME\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS \"OPERATEUR\"");
    }

    public Operator findByName(String name) {
        // unique returns null when no row matches; if more than one operator has the name, it
        // throws rather than choosing one.
        return queryBuilder().where(Properties.Name.eq(name)).unique();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Operator entity) {
        // Clears the bindings left from the previous entity, so a null id or name is written as
        // NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected void attachEntity(Operator entity) {
        // The session is set on each entity this DAO attaches, so getOffers can reach the offers
        // DAO instead of throwing the detached exception.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Operator readEntity(Cursor cursor, int offset) {
        Operator entity = new Operator();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Operator entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(Operator entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Operator entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
