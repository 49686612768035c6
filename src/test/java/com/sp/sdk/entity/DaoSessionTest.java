/*
 * Checks that one DaoSession over a single Robolectric SQLite database serves both the Account and
 * SPPurchase DAOs. While objects sit in the session identity scope it returns the very same
 * instances, and after the scope is cleared it loads fresh copies with equal fields. The test
 * builds the tables and DAO configs itself, so the steps must run in order: open the database,
 * create both tables, register both configs, then build the session.
 */
package com.sp.sdk.entity;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    @Test
    public void storesAndLoadsBothTablesAndClearEmptiesScope() {
        // The helper's create and upgrade hooks do nothing; the tables come from the DAOs' own
        // createTable calls below.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "sp.db", null, 1) {
            public void onCreate(SQLiteDatabase db) {
            }

            public void onUpgrade(SQLiteDatabase db, int o, int n) {
            }
        };
        Database db = new StandardDatabase(helper.getWritableDatabase());
        // The false flag asks for a plain CREATE TABLE without IF NOT EXISTS, which suits the
        // fresh database of each Robolectric run.
        AccountDao.createTable(db, false);
        SPPurchaseDao.createTable(db, false);
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(AccountDao.class, new DaoConfig(db, AccountDao.class));
        configs.put(SPPurchaseDao.class, new DaoConfig(db, SPPurchaseDao.class));
        // Session scope makes load hand back the instance already cached under that key instead of
        // building a new one from the row.
        DaoSession session = new DaoSession(db, IdentityScopeType.Session, configs);

        Account account = new Account(null, "alice", "tok1", 1700000000000L);
        long accountId = session.getAccountDao().insert(account);
        SPPurchase purchase = new SPPurchase(null, "GPA.1", "gem_60", "ptok", 1);
        long purchaseId = session.getSPPurchaseDao().insert(purchase);
        // assertSame holds only because insert put the entity into the identity scope; the null
        // first constructor argument lets the database assign the key that insert returns.
        assertSame(account, session.getAccountDao().load(accountId));
        assertSame(purchase, session.getSPPurchaseDao().load(purchaseId));

        // After clear the scope is empty, so the loads below read the rows back into new objects,
        // and the field checks prove each column round-trips.
        session.clear();
        Account a = session.getAccountDao().load(accountId);
        assertNotSame(account, a);
        assertEquals("alice", a.getUsername());
        assertEquals("tok1", a.getToken());
        assertEquals(1700000000000L, a.getLoginTime());
        SPPurchase p = session.getSPPurchaseDao().load(purchaseId);
        assertNotSame(purchase, p);
        assertEquals("GPA.1", p.getOrderId());
        assertEquals("gem_60", p.getProductId());
        assertEquals("ptok", p.getPurchaseToken());
        assertEquals(1, p.getState());
    }
}
