/*
 * Creates one greenDAO session over a database. It clones the shared configs for Account and
 * SPPurchase so that this session has its own identity scope, builds a DAO for each entity, and
 * registers each DAO under its entity class so the base session can route generic entity calls to
 * it. clear empties both caches.
 */
package com.sp.sdk.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountDaoConfig;
    private final DaoConfig sPPurchaseDaoConfig;

    private final AccountDao accountDao;
    private final SPPurchaseDao sPPurchaseDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // If the map lacks this key, get returns null and clone throws, so every DAO class must be
        // in the map.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        sPPurchaseDaoConfig = daoConfigMap.get(SPPurchaseDao.class).clone();
        sPPurchaseDaoConfig.initIdentityScope(type);

        accountDao = new AccountDao(accountDaoConfig, this);
        sPPurchaseDao = new SPPurchaseDao(sPPurchaseDaoConfig, this);

        // Without registration, generic calls on the session for Account objects would find no
        // DAO.
        registerDao(Account.class, accountDao);
        registerDao(SPPurchase.class, sPPurchaseDao);
    }
    
    /**
     * Entities loaded earlier are no longer served from the cache afterwards; database rows stay
     * as they are.
     */
    public void clear() {
        accountDaoConfig.clearIdentityScope();
        sPPurchaseDaoConfig.clearIdentityScope();
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public SPPurchaseDao getSPPurchaseDao() {
        return sPPurchaseDao;
    }

}
