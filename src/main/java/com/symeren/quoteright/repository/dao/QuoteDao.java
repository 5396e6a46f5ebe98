package com.symeren.quoteright.repository.dao;

import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.model.QuoteFav;
import com.symeren.quoteright.model.QuoteFlag;

import java.util.List;

/**
 * Multi-row reads return DataSource.Factory<Integer, Quote>, the same return type the category, message and
 * status DAOs use; single-row reads return a Quote.
 */
public interface QuoteDao {
    long insert(Quote quote);

    void insertAll(List<Quote> quotes);

    androidx.paging.DataSource.Factory<Integer, Quote> getByKey(String searchQuery);

    androidx.paging.DataSource.Factory<Integer, Quote> getByPrefix(String searchQuery);

    androidx.paging.DataSource.Factory<Integer, Quote> getBySuffix(String searchQuery);

    Quote getByName(String key);

    androidx.paging.DataSource.Factory<Integer, Quote> getByTwoKeys(String base, String sort);

    androidx.paging.DataSource.Factory<Integer, Quote> getAll();

    androidx.paging.DataSource.Factory<Integer, Quote> getLatest();

    androidx.paging.DataSource.Factory<Integer, Quote> getAllPaged();

    void deleteAllTags();

    void incrementMsgCount(String qid);

    void updateFav(String fav, String qid, long favCount);

    Quote getFirst();

    void updateKeys(String qid, String reason);

    void deleteKey(String qid);

    int getCount();

    void clear();

    void insertTag(QuoteFav tag);

    List<QuoteFlag> getTags();

    List<QuoteFav> getTagList();

    int getCountByPostby(String postby);
}
