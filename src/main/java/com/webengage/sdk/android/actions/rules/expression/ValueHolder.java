/*
 * Wraps a variable's current value in an AtomicReference, which ExpressionEvaluator.evaluate reads
 * through getValue whenever a token names a registered variable.
 */
package com.webengage.sdk.android.actions.rules.expression;

import java.util.concurrent.atomic.AtomicReference;

public class ValueHolder{
    public AtomicReference<Object> value;

    public Object getValue() {
        return value.get();
    }
}
