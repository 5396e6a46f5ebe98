/*
 * A zero-argument Kotlin function that does nothing and returns Unit; its single shared instance
 * is the action for "commented" status links.
 */
package com.symeren.quoteright.adapter;

import kotlin.Unit;

final class CommentedNoOp extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final CommentedNoOp INSTANCE = new CommentedNoOp();

    public final void doNothing() {
    }

    CommentedNoOp() {
        super(0);
    }

    @Override
    public Object invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }
}
