package cg.intensepixel.ama.data;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Entity of the OPERATEUR table. Its offers are the CODE rows that point at it, loaded through
 * the session on first access and kept afterwards.
 */
public class Operator {

    private Long id;
    private String name;
    private List<Offer> offers;

    /** Set by OperateurDao when the entity is inserted or loaded; getOffers needs it. */
    private transient AppDatabase daoSession;

    public void __setDaoSession(AppDatabase daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public synchronized List<Offer> getOffers() {
        if (offers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            offers = daoSession.getCodeDao()._queryOperator_Offers(id);
        }
        return offers;
    }
}
