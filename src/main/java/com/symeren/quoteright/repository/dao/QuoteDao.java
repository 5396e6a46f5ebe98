/*
 * Declares data access for quotes and their favourite and flag records. Callers can insert one
 * quote or a list; look quotes up by poster, author, text, text and author together, or qid; and
 * read all quotes, the favourites, the flagged ones or a random one. Methods also change
 * favourite, flag and message-count state, count rows, clear the table and read the favourite and
 * flag lists.
 */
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

    androidx.paging.DataSource.Factory<Integer, Quote> getByPostby(String postby);

    androidx.paging.DataSource.Factory<Integer, Quote> getByAuthor(String author);

    androidx.paging.DataSource.Factory<Integer, Quote> getByQuote(String quote);

    Quote getByQid(String qid);

    androidx.paging.DataSource.Factory<Integer, Quote> getByQuoteAndAuthor(String quote, String author);

    androidx.paging.DataSource.Factory<Integer, Quote> getAll();

    androidx.paging.DataSource.Factory<Integer, Quote> getFavorites();

    androidx.paging.DataSource.Factory<Integer, Quote> getFlagged();

    void resetFavState();

    void incrementMsgCount(String qid);

    void updateFav(String fav, String qid, long favCount);

    Quote getRandom();

    void flag(String qid, String reason);

    void unflag(String qid);

    int getCount();

    void clear();

    void insertFav(QuoteFav fav);

    List<QuoteFlag> getFlags();

    List<QuoteFav> getFavList();

    int getCountByPostby(String postby);
}
