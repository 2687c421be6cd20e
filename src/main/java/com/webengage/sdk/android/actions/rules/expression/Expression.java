/*
 * Wraps one rule expression, given either as source text or as a ready postfix token list, and
 * evaluates it on the shared ExpressionEvaluator instance.
 */
package com.webengage.sdk.android.actions.rules.expression;

import java.util.List;

public class Expression {
    public String expression = null;
    public List<String> tokens = null;
    public Expression(String expression){
        this.expression = expression;
        // Converts the text to postfix at once. Null or empty text leaves tokens null.
        tokens = ExpressionEvaluator.getInstance().tokenize(this.expression);
    }
    /**
     * expression stays null here, so toString returns null for list-built expressions.
     */
    public Expression(List<String> tokens){
        this.tokens = tokens;
    }

    public Object evaluate(){
        // Retries tokenizing when tokens is null; null or empty text still gives null tokens,
        // which evaluate returns as null.
        if(tokens == null){
            tokens = ExpressionEvaluator.getInstance().tokenize(expression);
        }
        Object obj = null;
        // Any failure, such as a failed cast or too few operands, is swallowed, and the result is
        // null.
        try {
            obj = ExpressionEvaluator.getInstance().evaluate(tokens);
        }catch (Exception e){
        }
        return obj;
    }

    @Override
    public String toString(){
        return expression;
    }
}
