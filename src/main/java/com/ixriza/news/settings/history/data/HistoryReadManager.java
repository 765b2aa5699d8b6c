/*
 * Static, synchronized access to the read-history table through the greenDAO HistoryReadInfoDao
 * taken from DatabaseManager. recordRead and updateRecord both look up rows by the pair of content
 * id and type before writing. Every method takes the class lock, so calls from different threads
 * run one at a time. Database errors are caught and printed, so callers never see an exception,
 * and getAll returns null in that case.
 */
package com.ixriza.news.settings.history.data;

import android.text.TextUtils;

import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.base.data.dao.HistoryReadInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public final class HistoryReadManager {

    /**
     * If rows already exist for the info's content id and type, only their read time is refreshed
     * and the passed info is not saved, so its content string does not replace the stored one.
     * Otherwise the new info gets the current time and is inserted. Duplicate rows for one pair
     * all get the same new time.
     */
    public synchronized static void recordRead(HistoryReadInfo info) {
        try {
            HistoryReadInfoDao dao = DatabaseManager.getInstance().daoSession.historyReadInfoDao;

            List<HistoryReadInfo> list = QueryBuilder.internalCreate(dao)
                    .where(HistoryReadInfoDao.Properties.ContentSelfId.eq(info.getContentSelfId()),
                            HistoryReadInfoDao.Properties.Type.eq(info.getType()))
                    .build().list();

            if (list != null && list.size() > 0) {
                for (HistoryReadInfo readInfo : list) {
                    readInfo.setReadTime(System.currentTimeMillis());
                }
                dao.insertOrReplaceInTx(list);
            } else {
                info.setReadTime(System.currentTimeMillis());
                dao.insertOrReplaceInTx(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null source, a content id of 0 or an empty type is ignored. 0 and null are what
     * HistoryReadSource leaves when it is built from null input.
     */
    public synchronized static void updateRecord(HistoryReadSource historyReadSource) {
        if (historyReadSource != null && historyReadSource.contentId != 0 && !TextUtils.isEmpty(historyReadSource.type)) {
            try {
                HistoryReadInfoDao dao = DatabaseManager.getInstance().daoSession.historyReadInfoDao;

                List<HistoryReadInfo> list = QueryBuilder.internalCreate(dao)
                        .where(HistoryReadInfoDao.Properties.ContentSelfId.eq(historyReadSource.contentId),
                                HistoryReadInfoDao.Properties.Type.eq(historyReadSource.type))
                        .build().list();

                if (list != null && list.size() > 0) {
                    // Only the first matching record is updated.
                    for (HistoryReadInfo readInfo : list) {
                        boolean shouldUpdate = readInfo.updateInfo(historyReadSource);
                        if (shouldUpdate) {
                            // Written back only when updateInfo reports that it changed the
                            // content string.
                            dao.update(readInfo);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes every history row.
     */
    public synchronized static void clear() {
        try {
            HistoryReadInfoDao dao = DatabaseManager.getInstance().daoSession.historyReadInfoDao;
            dao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void insertAll(List<HistoryReadInfo> list) {
        if (list != null && list.size() != 0) {
            try {
                HistoryReadInfoDao dao = DatabaseManager.getInstance().daoSession.historyReadInfoDao;
                dao.deleteInTx(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rows come back newest first by read time. The result is null if the query fails, so callers
     * need a null check.
     */
    public synchronized static List<HistoryReadInfo> getAll() {
        List<HistoryReadInfo> list = null;
        try {
            HistoryReadInfoDao dao = DatabaseManager.getInstance().daoSession.historyReadInfoDao;
            list = QueryBuilder.internalCreate(dao)
                    .orderDesc(HistoryReadInfoDao.Properties.ReadTime)
                    .build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
