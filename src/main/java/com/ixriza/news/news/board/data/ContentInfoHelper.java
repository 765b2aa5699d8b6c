package com.ixriza.news.news.board.data;

import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.base.data.dao.ContentInfoDao;

import org.greenrobot.a.d.g;
import org.greenrobot.a.d.i;

import java.util.List;

public final class ContentInfoHelper {

    /**
     * Each item goes through one of two DAO calls, chosen by whether a row with its contentSelfId
     * exists. That costs one lookup per item. An exception ends the loop: earlier items stay
     * written and later ones are skipped. A null list writes nothing.
     */
    public static void saveContents(List<ContentInfo> contentList) {
        try {
            ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            for (ContentInfo contentInfo : contentList) {
                if (!existsById(contentInfo.getContentSelfId())) {
                    contentInfoDao.c(contentInfo);
                } else {
                    contentInfoDao.f(contentInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Contents of the board whose order is greater than the given one, in ascending order
    public static List<ContentInfo> queryContents(long boardId, long last) {
        // Stays null when the query throws, so callers must handle null as well as an empty
        // result.
        List<ContentInfo> contentList = null;
        try {
            ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            i.b_2 condition = new i.b_2(ContentInfoDao.Properties.order, ">?", last);
            g queryBuilder = g.a(contentInfoDao).a(ContentInfoDao.Properties.boardId.a(boardId)
                    , condition);
            queryBuilder.a(" ASC", ContentInfoDao.Properties.order);
            contentList = queryBuilder.a().b().b();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentList;
    }

    /**
     * Matches the id property, not the contentSelfId that existsById uses. The DAO call is skipped
     * when nothing comes back.
     */
    public static void deleteById(long id) {
        try {
            ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            List<ContentInfo> list = g.a(contentInfoDao).a(ContentInfoDao.Properties.id.a(id)).b().b();
            if (list != null && list.size() > 0) {
                contentInfoDao.b(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteByChannel(long channelId) {
        try {
            ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            List<ContentInfo> list = g.a(contentInfoDao).a(ContentInfoDao.Properties.boardId.a(channelId)).b().b();
            if (list != null && list.size() > 0) {
                contentInfoDao.b(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * code is compared against the type column, together with boardId.
     */
    public static void deleteByChannelAndCode(long channelId, String code) {
        try {
            ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            List<ContentInfo> list = g.a(contentInfoDao)
                    .a(ContentInfoDao.Properties.boardId.a(channelId)
                            , ContentInfoDao.Properties.type.a(code))
                    .b().b();
            if (list != null && list.size() > 0) {
                contentInfoDao.b(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception returns false, so saveContents then takes the not-exists branch.
     */
    private static boolean existsById(long id) {
        boolean exist = false;
        try {
            ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            List<ContentInfo> list = g.a(contentInfoDao).a(ContentInfoDao.Properties.contentSelfId.a(id)).b().b();
            if (list != null && !list.isEmpty()) {
                exist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exist;
    }
}
