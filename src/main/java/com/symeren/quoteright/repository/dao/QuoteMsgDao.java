/*
 * Declares storage for comments on quotes: single and batch inserts that return ids, paged reads
 * for one qid, reads of unread comments, like and unlike, marking everything read, counting and
 * deleting.
 */
package com.symeren.quoteright.repository.dao;

import com.symeren.quoteright.model.QuoteComment;

import java.util.List;

public interface QuoteMsgDao {
    long insert(QuoteComment message);

    List<Long> insertAll(List<QuoteComment> messages);

    androidx.paging.DataSource.Factory<Integer, QuoteComment> getByQid(String qid);

    List<QuoteComment> getUnread();

    void like(long id);

    void unlike(long id);

    void markAllRead();

    int getCount();

    void deleteAll();
}
