/*
 * Serves as the base for named functions that ExpressionEvaluator keys by name. apply receives
 * either the list built by comma operators or a single operand wrapped in a one-element list.
 */
package com.webengage.sdk.android.actions.rules.expression;

import java.util.List;

public abstract class Function {
    public String name = null;
    public int priority = Integer.MAX_VALUE;
    public Function(String name) {
        this.name = name;
    }
    public abstract Object apply(List<Object> str);


    public String getName() {
        return this.name;
    }
}
