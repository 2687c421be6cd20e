/*
 * Splits an expression into alternating literal and token segments for
 * ExpressionEvaluator.tokenize. The constructor trims the input and computes every segment
 * boundary up front as start and end index pairs. next then returns the substrings in order, and
 * hasNext checks whether a pair remains. A token is any text that isToken accepts on the shared
 * evaluator, so registering an operator, function or variable changes the split, while text inside
 * double quotes is never matched.
 */
package com.webengage.sdk.android.actions.rules.expression;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Tokenizer implements Iterator<String> {
    public String input = null;
    public int cursor = 0;
    public char lastChar = 0;
    public String current = "";
    public int length = 0;
    public List<Integer> boundaries;
    public int tokenStart;
    public int tokenEnd;

    public Tokenizer(String input) {
        this.input = input.trim();
        length = this.input.length();
        boundaries = new ArrayList<Integer>();
        tokenize();
    }

    // Fills boundaries with start/end index pairs, one pair per token.
    private void tokenize() {
        // String state carries across start positions, so a quote opened in one scan stays open in
        // the next.
        boolean inStr = false;
        StringBuilder buffer = new StringBuilder();
        int lastMatch = -1;
        int lastMatchLen = 0;
        int escapeSeq = -1;

        // Each start position scans to the end of the input and keeps the last, and so longest,
        // prefix that isToken accepts. That is why >= wins over >.
        for (tokenEnd = 0; tokenEnd < input.length(); tokenEnd++) {

            buffer.setLength(0);
            tokenStart = tokenEnd;
            lastMatch = -1;
            lastMatchLen = 0;

            while (tokenStart < input.length()) {
                lastChar = input.charAt(tokenStart);
                buffer.append(lastChar);

                // On the closing quote, string mode ends and the outer loop jumps past the quote,
                // so the quoted text stays inside one literal.
                if (lastChar == '"' && escapeSeq == -1 && inStr) {
                    inStr = false;
                    tokenEnd = tokenStart;
                    break;
                }

                // The character after a backslash in a string is taken as escaped, so a
                // backslash-quote pair does not close the string.
                if (escapeSeq == 1) {
                    escapeSeq = -1;
                } else if (buffer.toString().equals("\"") && escapeSeq == -1 && !inStr) {
                    inStr = true;
                } else if (lastChar == '\\' && inStr) {
                    escapeSeq *= -1;
                } else if (!inStr && ExpressionEvaluator.getInstance().isToken(buffer.toString())) {
                    lastMatchLen = buffer.length();
                    lastMatch = tokenStart;
                }
                tokenStart++;
            }
            if (lastMatch == -1) {
                continue;
            }
            // On the first match, the text before it, starting from 0, becomes a literal pair.
            // That pair is empty when the input starts with a token, which is why tokenize skips
            // empty segments.
            if (boundaries.size() == 0) {
                boundaries.add(0);
                boundaries.add(lastMatch - lastMatchLen + 1);
            }
            // If text lies between the previous boundary and this match, it is added as a literal
            // pair.
            if (boundaries.size() > 0 && boundaries.get(boundaries.size() - 1) != lastMatch - lastMatchLen + 1) {
                boundaries.add(boundaries.get(boundaries.size() - 1));
                boundaries.add(lastMatch - lastMatchLen + 1);
            }
            // For a>=1, the match >= spans 1 to 3, so the pairs become 0,1 then 1,3, and the tail
            // adds 3,4, giving "a", ">=", "1".
            boundaries.add(lastMatch - lastMatchLen + 1);
            boundaries.add(lastMatch + 1);

            // Resumes right after the match, since the loop increment moves past lastMatch.
            tokenEnd = lastMatch;
        }

        // With no token at all, the whole input becomes one literal.
        if (boundaries.size() == 0) {
            boundaries.add(0);
            boundaries.add(length);
        }

        // Any text after the last match becomes a final literal pair.
        if (boundaries.size() > 0 && boundaries.get(boundaries.size() - 1) != length) {
            boundaries.add(boundaries.get(boundaries.size() - 1));
            boundaries.add(length);
        }
    }

    @Override
    public String next() {
        // Reads two entries per call. Boundaries are only ever added in pairs, so each start stays
        // matched with its end.
        current = input.substring(boundaries.get(cursor++), boundaries.get(cursor++));
        return current;
    }

    @Override
    public boolean hasNext() {
        return cursor < boundaries.size();
    }

    @Override
    public void remove() {

    }
}
