/*
 * A zero-argument Kotlin function that does nothing and returns Unit; its shared instance is the
 * action for "liked" status links.
 */
package com.symeren.quoteright.adapter;

import kotlin.Unit;

final class LikedNoOp extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final LikedNoOp INSTANCE = new LikedNoOp();

    public final void doNothing() {
    }

    LikedNoOp() {
        super(0);
    }

    @Override
    public Object invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }
}
