/*
 * Opens the app's SQLite database through ORMLite and hands out the data access object for
 * favourite effects. On first creation onCreate builds the single EffectClass table, and any SQL
 * failure there is rethrown unchecked, so the open fails instead of leaving a database without its
 * table. getVideoDao creates the DAO on its first call and returns that same instance afterwards.
 * Callers such as DownloadedVideoActivity get the helper from OpenHelperManager and release it
 * when done.
 */
package com.dalsano.videostatusmaker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalsano.videostatusmaker.modals.EffectClass;
import com.dalsano.videostatusmaker.utils.StringUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The favourites database: one EffectClass table.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private Dao<EffectClass, Integer> videoDao;

    public DatabaseHelper(Context context) {
        super(context, StringUtils.DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, EffectClass.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only version 1 exists, so there is nothing to upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<EffectClass, Integer> getVideoDao() throws SQLException {
        if (videoDao == null) {
            videoDao = getDao(EffectClass.class);
        }
        return videoDao;
    }
}
