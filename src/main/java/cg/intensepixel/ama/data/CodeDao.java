/*
 * Maps Offer entities to rows of the CODE table and back. bindValues writes an entity's five
 * fields into an insert or update statement by column position, and the readEntity pair fills an
 * Offer from a cursor starting at a given column offset. _queryOperator_Offers returns the rows of
 * one operator id. The Properties ordinals, the column order in createTable, and the bind and
 * cursor indexes must all agree.
 */
package cg.intensepixel.ama.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;

/**
 * DAO for table "CODE", the offers.
 */
public class CodeDao extends AbstractDao<Offer, Long> {

    public static final String TABLENAME = "CODE";

    /**
     * Properties of entity Offer; read by DaoConfig.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property Number = new Property(2, String.class, "number", false, "NUMBER");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property OperatorId = new Property(4, Long.class, "operatorId", false, "OPERATOR_ID");
    }

    /**
     * Built once on first use under the DAO's lock and then reused; each call takes a per-thread
     * copy and sets its one parameter.
     */
    private Query<Offer> operator_OffersQuery;

    public CodeDao(DaoConfig config, AppDatabase daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE \"CODE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"LABEL\" TEXT, "
                + "\"NUMBER\" TEXT, \"TYPE\" INTEGER, \"OPERATOR_ID\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS \"CODE\"");
    }

    /**
     * The offers of one operator, in insertion order; backs Operator.getOffers.
     */
    public List<Offer> _queryOperator_Offers(Long operatorId) {
        synchronized (this) {
            if (operator_OffersQuery == null) {
                // The null is a placeholder for parameter 0, which setParameter replaces before
                // each run.
                operator_OffersQuery = queryBuilder().where(Properties.OperatorId.eq(null)).build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not race with another thread using the shared query.
        Query<Offer> query = operator_OffersQuery.forCurrentThread();
        query.setParameter(0, operatorId);
        return query.list();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Offer entity) {
        // The statement is reused, so clearing comes first: a null field skips its bind, and
        // without the clear it would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(3, number);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
        Long operatorId = entity.getOperatorId();
        if (operatorId != null) {
            stmt.bindLong(5, operatorId);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Offer readEntity(Cursor cursor, int offset) {
        Offer entity = new Offer();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Offer entity, int offset) {
        // Reads columns offset to offset + 4 in Property ordinal order; with offset 0, for
        // example, the label is column 1 and the operator id is column 4.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.a(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.b(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.a(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOperatorId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Offer entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Offer entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
