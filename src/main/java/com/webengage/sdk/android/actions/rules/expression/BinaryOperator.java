/*
 * Serves as the base for the infix operators that ExpressionEvaluator registers by symbol. Each
 * one carries its symbol, a precedence that the infix-to-postfix step compares, and an
 * associativity flag. Subclasses supply apply to combine two operands that have already been
 * evaluated.
 */
package com.webengage.sdk.android.actions.rules.expression;

public abstract class BinaryOperator {

    public String symbol = null;
    /**
     * Higher values bind tighter. When a new operator arrives, stacked operators with higher
     * precedence are emitted first.
     */
    public int precedence = 0;
    /**
     * At equal precedence, an incoming left-associative operator pushes the stacked one out first,
     * so a - b - c groups as (a - b) - c.
     */
    public boolean leftAssociative = true;

    public BinaryOperator(String symbol, int precedence) {
        this(symbol, precedence, true);
    }

    public BinaryOperator(String symbol, int precedence, boolean leftAssociative) {
        this.symbol = symbol;
        this.precedence = precedence;
        this.leftAssociative = leftAssociative;
    }

    /**
     * A is the left operand and B the right; evaluate pops B first because it sits on top of the
     * stack.
     */
    public abstract Object apply(Object A, Object B);

    public String getSymbol() {
        return this.symbol;
    }

    public int getPrecedence() {
        return this.precedence;
    }

    public boolean isLeftAssociative() {
        return this.leftAssociative;
    }

}
