/*
 * Shared Runnable, reachable through INSTANCE, that fetches the status DAO from
 * QuoteStatusRepository, calls its clear method, and throws NullPointerException when that DAO is
 * null.
 */
package com.symeren.quoteright.repository;

import com.symeren.quoteright.repository.dao.QuoteStatusDao;

final class ClearTask implements Runnable {
    public static final ClearTask INSTANCE = new ClearTask();

    ClearTask() {
    }

    @Override
    public final void run() {
        QuoteStatusDao dao = QuoteStatusRepository.getStatusDao();
        if (dao != null) {
            dao.clear();
        } else {
            throw null;
        }
    }
}
