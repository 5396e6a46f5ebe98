package com.symeren.quoteright.repository.dao;

import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.model.QuoteFav;
import com.symeren.quoteright.model.QuoteFlag;

import java.util.List;

/**
 * Multi-row reads return g.q.d.a<Integer, Quote>, the same return type the category, message and
 * status DAOs use; single-row reads return a Quote.
 */
public interface QuoteDao {
    long insert(Quote quote);

    void insertAll(List<Quote> quotes);

    g.q.d.a<Integer, Quote> getByKey(String searchQuery);

    g.q.d.a<Integer, Quote> getByPrefix(String searchQuery);

    g.q.d.a<Integer, Quote> getBySuffix(String searchQuery);

    Quote getByName(String key);

    g.q.d.a<Integer, Quote> getByTwoKeys(String base, String sort);

    g.q.d.a<Integer, Quote> getAll();

    g.q.d.a<Integer, Quote> getLatest();

    g.q.d.a<Integer, Quote> getQuotes();

    void updateReset();

    void updateCount(String key);

    void updateSort(String searchQuery, String sortKey, long lstupdatetime);

    Quote getFirst();

    void deleteByName(String name, String refName);

    void deleteByName(String name);

    int getCount();

    void clear();

    void insertTag(QuoteFav tag);

    List<QuoteFlag> getTags();

    List<QuoteFav> getTagList();

    int countUpdateItem(String day);
}
