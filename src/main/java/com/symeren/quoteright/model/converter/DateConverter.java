package com.symeren.quoteright.model.converter;

import java.util.Date;

/**
 * Converts quotesfav.date between Date and the stored epoch milliseconds. null maps to null both
 * ways.
 */
public final class DateConverter {
    public Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public Date toDate(Long value) {
        return value == null ? null : new Date(value);
    }
}
