package com.symeren.quoteright.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.symeren.quoteright.response.QuoteFetchResponse;

import org.junit.Test;

public class QuoteJsonTest {
    // Gson set up as QuoteServiceClient does it.
    private final Gson gson = new GsonBuilder().setLenient().create();

    @Test
    public void quotePageParsesKeysAndLastPage() {
        String json = "{\"per_page\":100,\"next_page_url\":null,\"data\":[{\"qid\":\"q00012\",\"body\":\"Be brave.\","
                + "\"author\":\"Ann\",\"flag\":\"0\",\"status\":\"0\",\"favcnt\":3,\"comcnt\":1,\"favorite\":\"1\","
                + "\"created_at\":\"2026-01-02T10:00:00\",\"postedby\":\"alice\",\"reason\":\"\"}]}";
        QuoteFetchResponse page = gson.fromJson(json, QuoteFetchResponse.class);
        assertNull(page.getNextPage());
        assertEquals(1, page.getItems().size());
        Quote quote = page.getItems().get(0);
        assertEquals("q00012", quote.getQid());
        assertEquals("Be brave.", quote.getBody());
        assertEquals("Ann", quote.getAuthor());
        assertEquals("alice", quote.getPostedBy());
        assertEquals(3L, quote.getFavCount());
        assertEquals("1", quote.getFavorite());
    }
}
