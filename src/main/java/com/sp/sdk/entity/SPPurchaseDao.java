/*
 * Maps SPPurchase objects to the SPPURCHASE SQLite table through greenDAO's AbstractDao.
 * createTable defines five columns, and the bindValues overloads write an entity into statement
 * slots 1 to 5 in column order. readEntity and readKey read the same columns back from a cursor
 * starting at a given offset. After an insert, the generated row id goes into the entity, and
 * later key-based updates and deletes rely on it.
 */
package com.sp.sdk.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SPPURCHASE".
 */
public class SPPurchaseDao extends AbstractDao<SPPurchase, Long> {

    /**
     * Must stay equal to the table name used in createTable's SQL.
     */
    public static final String TABLENAME = "SPPURCHASE";

    /**
     * Properties of entity SPPurchase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, matching the cursor offsets in readEntity; Id
         * is the primary key stored as "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property ProductId = new Property(2, String.class, "productId", false, "PRODUCT_ID");
        public final static Property PurchaseToken = new Property(3, String.class, "purchaseToken", false, "PURCHASE_TOKEN");
        public final static Property State = new Property(4, int.class, "state", false, "STATE");
    }

    public SPPurchaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "SPPURCHASE", so repeat
        // calls do nothing; with false, SQLite reports an error once the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse an id, even after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"SPPURCHASE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER_ID\" TEXT," + // 1: orderId
                "\"PRODUCT_ID\" TEXT," + // 2: productId
                "\"PURCHASE_TOKEN\" TEXT," + // 3: purchaseToken
                "\"STATE\" INTEGER NOT NULL );"); // 4: state
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SPPurchase entity) {
        // Clearing first keeps a null field, which is skipped below, bound as NULL instead of
        // carrying over a value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }

        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(3, productId);
        }

        String purchaseToken = entity.getPurchaseToken();
        if (purchaseToken != null) {
            stmt.bindString(4, purchaseToken);
        }
        // Always bound: a primitive cannot be null and the column is NOT NULL.
        stmt.bindLong(5, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SPPurchase entity) {
        // Same slots as the DatabaseStatement overload above; both must change together when a
        // column is added.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }

        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(3, productId);
        }

        String purchaseToken = entity.getPurchaseToken();
        if (purchaseToken != null) {
            stmt.bindString(4, purchaseToken);
        }
        stmt.bindLong(5, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so offset + 0 is "_id".
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SPPurchase readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first so that NULL comes back as null; state
        // needs no check because its column is NOT NULL.
        SPPurchase entity = new SPPurchase( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // purchaseToken
                cursor.getInt(offset + 4) // state
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SPPurchase entity, int offset) {
        // Refills an existing object in place, using the same column mapping as the version that
        // creates a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPurchaseToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(SPPurchase entity, long rowId) {
        // Writes the generated row id back so later updates and deletes by key find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SPPurchase entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SPPurchase entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
