/*
 * Declares bulk insert, paged reading by date, and clearing for status records.
 */
package com.symeren.quoteright.repository.dao;

import com.symeren.quoteright.model.QuoteRef;

import java.util.List;

public interface QuoteStatusDao {
    void insertAll(List<QuoteRef> status);

    androidx.paging.DataSource.Factory<Integer, QuoteRef> getAll();

    void clear();

}
