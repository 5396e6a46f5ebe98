/*
 * Contract for the category table: change one category, list the selected ones, add many at once,
 * and page through all of them.
 */
package com.symeren.quoteright.repository.dao;

import com.symeren.quoteright.model.QuoteCategory;

import java.util.List;

public interface CategoryDao {

    void update(QuoteCategory category);

    List<QuoteCategory> getSelected();

    void insertAll(List<QuoteCategory> categories);

    androidx.paging.DataSource.Factory<Integer, QuoteCategory> getAll();

}
