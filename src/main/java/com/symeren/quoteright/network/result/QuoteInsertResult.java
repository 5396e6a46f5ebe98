/*
 * Carries a long result plus a mutable message that starts as an empty string. equals, hashCode
 * and toString rest on result alone.
 */
package com.symeren.quoteright.network.result;

public final class QuoteInsertResult {
    private long result;
    private String message;

    public QuoteInsertResult(long result) {
        this.result = result;
        this.message = "";
    }

    public final String getMessage() {
        return this.message;
    }

    public final long getResult() {
        return this.result;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setResult(long result) {
        this.result = result;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Two instances with the same result but different messages still compare equal.
            if (!(other instanceof QuoteInsertResult) || this.result != ((QuoteInsertResult)other).result) return false;
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long value = this.result;
        // Folds the 64-bit value into an int by XOR-ing its halves: 1L<<32 gives 1, and 5 gives 5.
        return (int)(value ^ value >>> 32);
    }

    @Override
    public String toString() {
        return "QuoteInsertResponseResult(result=" + this.result + ")";
    }
}
