/*
 * Stores, reads and deletes ContentInfo rows through the greenDAO ContentInfoDao of the shared
 * DatabaseManager session. Each method catches its own exceptions and prints the stack trace, so
 * failures never reach the caller: queries then return null and writes stop quietly. saveContents
 * relies on existsById to choose between insert and update.
 */
package com.ixriza.news.news.board.data;

import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.base.data.dao.ContentInfoDao;


import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public final class ContentInfoHelper {

    /**
     * Upserts by contentSelfId rather than by row id. When a stored row matches, its id goes onto
     * the incoming item, which is then updated; otherwise the item is inserted as new. The whole
     * loop sits in one try, so an exception stops the remaining items while those already written
     * stay saved. A null list also ends here.
     */
    public static void saveContents(List<ContentInfo> contentList) {
        try {
            ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            for (ContentInfo contentInfo : contentList) {
                Long rowId = existsById(contentInfo.getContentSelfId());
                if (rowId == null) {
                    contentInfoDao.insert(contentInfo);
                } else {
                    contentInfo.setId(rowId);
                    contentInfoDao.update(contentInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Contents of the board whose order is greater than the given one, in ascending order
    public static List<ContentInfo> queryContents(long boardId, long last) {
        List<ContentInfo> contentList = null;
        try {
            ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            // The comparison is strictly greater, so passing the last order the caller already has
            // skips that item. For example, last 20 returns the board's rows with order 21, 25 and
            // so on, but not 20.
            WhereCondition condition = ContentInfoDao.Properties.Order.gt(last);
            QueryBuilder queryBuilder = contentInfoDao.queryBuilder().where(ContentInfoDao.Properties.BoardId.eq(boardId)
                    , condition);
            queryBuilder.orderAsc(ContentInfoDao.Properties.Order);
            contentList = queryBuilder.build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means the query failed; an empty list means the board has no later rows.
        return contentList;
    }

    public static void deleteById(long id) {
        try {
            ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            // Matches on the Id property, the row id, not on contentSelfId.
            List<ContentInfo> list = contentInfoDao.queryBuilder().where(ContentInfoDao.Properties.Id.eq(id)).build().list();
            if (list != null && list.size() > 0) {
                contentInfoDao.deleteInTx(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteByChannel(long channelId) {
        try {
            ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            List<ContentInfo> list = contentInfoDao.queryBuilder().where(ContentInfoDao.Properties.BoardId.eq(channelId)).build().list();
            if (list != null && list.size() > 0) {
                contentInfoDao.deleteInTx(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The code argument is matched against the Type property, so this removes one channel's rows
     * of one type.
     */
    public static void deleteByChannelAndCode(long channelId, String code) {
        try {
            ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            List<ContentInfo> list = contentInfoDao.queryBuilder()
                    .where(ContentInfoDao.Properties.BoardId.eq(channelId)
                            , ContentInfoDao.Properties.Type.eq(code))
                    .build().list();
            if (list != null && list.size() > 0) {
                contentInfoDao.deleteInTx(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row id of a stored item with this contentSelfId, or null. Any exception returns
     * null, so saveContents then takes the not-exists branch.
     */
    private static Long existsById(long id) {
        Long exist = null;
        try {
            ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            List<ContentInfo> list = contentInfoDao.queryBuilder().where(ContentInfoDao.Properties.ContentSelfId.eq(id)).build().list();
            if (list != null && !list.isEmpty()) {
                exist = list.get(0).getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exist;
    }
}
