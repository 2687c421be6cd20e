/*
 * Contract for turning one literal token of an expression into its value.
 */
package com.webengage.sdk.android.actions.rules.expression;

public interface ValueParser {
    Object parse(String value);
}
