package com.symeren.quoteright.adapter;

import kotlin.Unit;

/**
 * Click action for "liked" status links; invoking it does nothing and returns Unit.
 */
final class LikedNoOp extends kotlin.f.d.k_2 implements kotlin.f.c.a {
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
