/*
 * Builds the greenDAO session that hands out one DAO for FromResult rows and one for ToResult
 * rows. Each DAO gets its own clone of the shared config, initialised with the requested identity
 * scope, so entity caching stays local to this session. clear empties those caches without
 * touching any stored rows.
 */
package com.zenvafen.spanishenglish.Database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig fromResultDaoConfig;
    private final DaoConfig toResultDaoConfig;

    private final FromResultDao fromResultDao;
    private final ToResultDao toResultDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning means the identity scope set up here is not written into the shared config
        // objects held in daoConfigMap.
        fromResultDaoConfig = daoConfigMap.get(FromResultDao.class).clone();
        fromResultDaoConfig.initIdentityScope(type);

        toResultDaoConfig = daoConfigMap.get(ToResultDao.class).clone();
        toResultDaoConfig.initIdentityScope(type);

        fromResultDao = new FromResultDao(fromResultDaoConfig, this);
        toResultDao = new ToResultDao(toResultDaoConfig, this);

        // Registering by entity class lets the base session route its generic insert, update and
        // delete calls to the matching DAO.
        registerDao(FromResult.class, fromResultDao);
        registerDao(ToResult.class, toResultDao);
    }

    public void clear() {
        fromResultDaoConfig.clearIdentityScope();
        toResultDaoConfig.clearIdentityScope();
    }

    public FromResultDao getFromResultDao() {
        return fromResultDao;
    }

    public ToResultDao getToResultDao() {
        return toResultDao;
    }

}
