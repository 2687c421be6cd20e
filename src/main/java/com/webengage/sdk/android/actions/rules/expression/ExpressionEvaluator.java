/*
 * Evaluates rule expressions in two passes. tokenize splits an infix string with Tokenizer and
 * reorders it into postfix with the shunting-yard method, and evaluate then runs that list on a
 * stack. Operators, functions and variables live in three maps keyed by their text; each token is
 * looked up there, and anything else is a literal that goes through unescape and then resolver.
 * The constructor registers the defaults: the ! function, and the comma, comparison, logical and
 * arithmetic operators. Callers such as Expression share one lazily created instance through
 * getInstance, which Tokenizer, isToken and != also use.
 */
package com.webengage.sdk.android.actions.rules.expression;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ExpressionEvaluator {

    public final Map<String, BinaryOperator> binaryOperators = new HashMap<>();
    public final Map<String, Function> functions = new HashMap<>();
    /**
     * A token equal to a key here is read from its holder at evaluation time. Through isToken,
     * each variable name also splits the input during Tokenizer scanning.
     */
    public final Map<String, ValueHolder> variables = new HashMap<String, ValueHolder>();

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built object.
     */
    public static volatile ExpressionEvaluator instance = null;

    /**
     * Converts every token that is not an operator, function or variable into a value.
     */
    public ValueParser resolver = new DefaultValueParser();

    public ExpressionEvaluator() {
        registerDefaults();
    }

    public static ExpressionEvaluator getInstance() {
        if (instance == null) {
            synchronized (ExpressionEvaluator.class) {
                if (instance == null) {
                    instance = new ExpressionEvaluator();
                }
            }
        }
        return instance;
    }

    private void registerDefaults() {

        // Empty arguments or a null first argument give false. Otherwise the first argument is
        // cast to boolean and negated, and any further arguments are ignored.
        Function notFunction = new Function("!") {
            @Override
            public Object apply(List<Object> args) {

                if (args.size()==0|| args.get(0)==null)
                    return false;
                else {
                    boolean op = (boolean) args.get(0);
                    return !op;
                }
            }
        };

        registerFunction(notFunction);


        // Has the lowest possible precedence, so it is applied after every other operator and
        // gathers finished values. Collections on either side are flattened into one list: 1,2,3
        // becomes postfix 1 2 , 3 , which gives [1,2] and then [1,2,3].
        BinaryOperator comma = new BinaryOperator(",", Integer.MIN_VALUE) {
            @Override
            public Object apply(Object o2, Object o) {
                List<Object> obj = new ArrayList<>();
                if(o2 instanceof Collection){
                    obj.addAll((Collection) o2);
                }else{
                    obj.add(o2);
                }

                if(o instanceof Collection){
                    obj.addAll((Collection) o);
                }else{
                    obj.add(o);
                }
                return obj;
            }
        };

        registerOperator(comma);

        BinaryOperator greaterThanEqualTo = new BinaryOperator(">=", 100) {
            @Override
            public Object apply(Object objectA, Object objectB) {
                // A null on either side makes any comparison false rather than throwing.
                if(objectA == null || objectB == null){
                    return false;
                }

                // Both sides are cast to Number and compared as doubles, so 2 >= 2.0 is true. A
                // string operand makes the cast throw.
                return Double.compare(((Number) objectA).doubleValue(), ((Number) objectB).doubleValue()) >= 0;
            }

        };
        registerOperator(greaterThanEqualTo);

        BinaryOperator lessThanEqualTo = new BinaryOperator("<=", 100) {

            @Override
            public Object apply(Object objectA, Object objectB) {
                if(objectA == null || objectB == null){
                    return false;
                }

                return Double.compare(((Number) objectA).doubleValue(), ((Number) objectB).doubleValue()) <= 0;
            }

        };
        registerOperator(lessThanEqualTo);

        BinaryOperator greaterThan = new BinaryOperator(">", 100) {
            @Override
            public Object apply(Object objectA, Object objectB) {
                if(objectA == null || objectB == null){
                    return false;
                }
                return Double.compare(((Number) objectA).doubleValue(), ((Number) objectB).doubleValue()) > 0;
            }

        };

        registerOperator(greaterThan);

        BinaryOperator lessThan = new BinaryOperator("<", 100) {

            @Override
            public Object apply(Object objectA, Object objectB) {
                   if(objectA == null || objectB == null){
                       return false;
                   }
                return Double.compare(((Number) objectA).doubleValue(), ((Number) objectB).doubleValue()) < 0;
            }

        };
        registerOperator(lessThan);


        // Has precedence 10, above || at 9, so a || b && c groups as a || (b && c). Both sides are
        // already evaluated when apply runs, because postfix evaluation does not short-circuit.
        BinaryOperator and = new BinaryOperator("&&", 10) {

            @Override
            public Object apply(Object objectA, Object objectB) {
                if(objectA == null || objectB == null){
                    return false;
                }
                // Operands whose class names differ, such as Boolean and String, give false
                // without being cast.
                if(!objectA.getClass().getSimpleName().equalsIgnoreCase(objectB.getClass().getSimpleName())){
                    return false;
                }

                return (boolean) objectA && (boolean) objectB;
            }

        };

        registerOperator(and);

        BinaryOperator or = new BinaryOperator("||", 9) {

            @Override
            public Object apply(Object objectA, Object objectB) {
                if(objectA == null || objectB == null){
                    return false;
                }
                // Uses the same class-name check as &&, so true || "x" is false.
                if(!objectA.getClass().getSimpleName().equalsIgnoreCase(objectB.getClass().getSimpleName())){
                    return false;
                }
                return (boolean) objectA || (boolean) objectB;
            }
        };

        registerOperator(or);

        // Shares precedence 100 with the comparisons, so mixed chains of them group from the left.
        BinaryOperator equals = new BinaryOperator("==", 100) {

            @Override
            public Object apply(Object objectA, Object objectB) {
                if(objectA == null && objectB == null){
                    return true;
                }
                if(objectA == null || objectB == null){
                    return false;
                }
                // Numbers of any type compare by double value, so Integer 1 equals Double 1.0.
                // Other operands must share a class simple name and are then compared by toString,
                // so String "1" never equals Integer 1.
                if(objectA instanceof Number && objectB instanceof Number){
                    return Double.compare(((Number) objectA).doubleValue(), ((Number) objectB).doubleValue()) == 0;
                }else if(!objectA.getClass().getSimpleName().equals(objectB.getClass().getSimpleName())){
                    return false;
                }else {
                    return objectA.toString().equals(objectB.toString());
                }
            }
        };

        registerOperator(equals);

        BinaryOperator notEquals = new BinaryOperator("!=", 100) {
            @Override
            public Object apply(Object objectA, Object objectB) {
                // Negates the == operator looked up on the singleton, so replacing == there also
                // changes !=.
                return !(boolean) getInstance().getOperator("==").apply(objectA, objectB);
            }
        };

        registerOperator(notEquals);

        // Binds tighter than comparisons at 101, so a + 1 > 2 groups as (a + 1) > 2.
        BinaryOperator addOperator = new BinaryOperator("+", 101) {
            @Override
            public Object apply(Object objectA, Object objectB) {
                if(objectA == null && objectB == null) {
                    return null;
                }

                // With one null side, a String on the other side is returned alone and anything
                // else gives null. For example, null + "x" is "x", but null + 3 is null.
                if(objectA == null){
                    if(objectB instanceof String){
                        return objectB.toString();
                    }else{
                        return null;
                    }
                }

                if(objectB == null){
                    if(objectA instanceof String){
                        return objectA.toString();
                    }else{
                        return null;
                    }
                }

                // Two numbers add as doubles, so 1 + 2 gives 3.0. Any other mix concatenates text,
                // so "a" + 1 gives "a1".
                if(objectA instanceof Number && objectB instanceof Number){
                    return ((Number) objectA).doubleValue() + ((Number) objectB).doubleValue();
                }else{
                    return (objectA.toString()) + (objectB.toString());
                }
            }
        };

        registerOperator(addOperator);

        BinaryOperator subtractOperator = new BinaryOperator("-", 101) {
            @Override
            public Object apply(Object objectA, Object objectB) {
                if(objectA == null || objectB == null)
                    return null;
                // Both sides must be Numbers; the result is always a Double.
                return  ((Number) objectA).doubleValue() - ((Number) objectB).doubleValue();
            }
        };

        registerOperator(subtractOperator);

        BinaryOperator multiplyOperator = new BinaryOperator("*", 102) {
            @Override
            public Object apply(Object objectA, Object objectB) {
                if(objectA == null || objectB == null)
                    return null;
                return  ((Number) objectA).doubleValue() * ((Number) objectB).doubleValue();
            }
        };

        registerOperator(multiplyOperator);

        BinaryOperator divideOperator = new BinaryOperator("/", 102) {
            @Override
            public Object apply(Object objectA, Object objectB) {
                if(objectA == null || objectB == null)
                    return null;
                // Division follows double rules: 1 / 0 gives Infinity and 0 / 0 gives NaN instead
                // of throwing.
                return  ((Number) objectA).doubleValue() / ((Number) objectB).doubleValue();
            }
        };

        registerOperator(divideOperator);

        // Has the highest precedence, 103, but is left-associative like the others, so 2 ^ 3 ^ 2
        // evaluates as (2^3)^2 = 64.0.
        BinaryOperator powOperator = new BinaryOperator("^", 103) {
            @Override
            public Object apply(Object objectA, Object objectB) {
                if(objectA == null || objectB == null)
                    return null;
                return  Math.pow(((Number) objectA).doubleValue() , ((Number) objectB).doubleValue());
            }
        };

        registerOperator(powOperator);

    }

    // Evaluates a token list in postfix order.
    public Object evaluate(List<String> tokens) {

        // Null tokens, as tokenize returns for empty text, give a null result.
        if(tokens == null)
            return null;

        Stack<Object> stack = new Stack<>();

        for (String token : tokens) {
            // Blank entries are skipped. tokenize never emits them, but a list handed straight to
            // the Expression constructor may hold them.
            if(token.equalsIgnoreCase(" ") || token.isEmpty()){
                continue;
            }
            Object result = null;
            if (isVariable(token)) {
                result = variables.get(token).getValue();
            } else if (isOperator(token)) {
                // The right operand is on top, so it is popped first. Tokens 5 3 - pop 3, then 5,
                // and give 5 - 3 = 2.0. Fewer than two values makes pop throw EmptyStackException.
                Object operandB = stack.pop();
                Object operandA = stack.pop();
                result = binaryOperators.get(token).apply(operandA, operandB);
            } else if (isFunction(token)) {
                // A function takes exactly one stack value. A List built by commas is passed as
                // its argument list, and anything else is wrapped in a one-element list.
                Object object = stack.pop();
                if(object instanceof List){
                    result = functions.get(token).apply((List) object);
                }else{
                    List<Object> arr = new ArrayList<>();
                    arr.add(object);
                    result = functions.get(token).apply(arr);
                }
            } else {
                result = resolver.parse(unescape(token));
            }
            stack.push(result);
        }
        // The top value is the result. With well-formed postfix it is the only value left; an
        // empty list makes pop throw.
        return stack.pop();
    }

    // Converts an infix expression into postfix tokens (shunting-yard).
    public List<String> tokenize(String expression) {

        // Returns null, not an empty list, for null or empty input.
        if(expression == null || expression.isEmpty()){
            return null;
        }
        List<String> tokens = new ArrayList<String>();
        Tokenizer tokenizer = new Tokenizer(expression);
        Deque<String> ops = new ArrayDeque<String>();
        // Holds the previous token, used to spot empty brackets such as f().
        String lastToken = "";
        String currentToken = "";
        while (tokenizer.hasNext()) {
            currentToken = tokenizer.next();
            if(currentToken.isEmpty()){
                continue;
            }
            // Before pushing, stacked operators that bind at least as tightly are moved to the
            // output (see shouldPopOperator). In 1 + 2 * 3, the * finds + below it and stays,
            // giving 1 2 3 * +.
            if (isOperator(currentToken) || isFunction(currentToken)) {
                while (!ops.isEmpty() && shouldPopOperator(currentToken, ops.peek())) {
                    tokens.add(ops.pop());
                }
                ops.push(currentToken);
            } else if (currentToken.equalsIgnoreCase("(") || currentToken.equalsIgnoreCase("[")) {
                ops.push(currentToken);
            } else if (currentToken.equalsIgnoreCase(")") || currentToken.equalsIgnoreCase("]")) {
                boolean appendFlag = false;
                String lastEl = null;
                // Empty brackets yield a "null" operand
                if(lastToken.equalsIgnoreCase("(") || lastToken.equalsIgnoreCase("[")){
                    lastEl = "null";
                    appendFlag = true;
                }
                // Moves stacked operators to the output, in pop order, until an opening bracket or
                // the bottom is reached. appendFlag holds each one for the next pass; it starts
                // set after empty brackets, so the "null" token goes out first.
                while (true) {
                    if(appendFlag){
                        tokens.add(lastEl);
                        appendFlag = false;
                    }else if (!ops.isEmpty() && !ops.peek().equalsIgnoreCase("(") && !ops.peek().equalsIgnoreCase("[")) {
                        lastEl = ops.pop();
                        appendFlag = true;
                    } else {
                        break;
                    }
                }
                // Discards the opening bracket. If none was stacked, the closer simply ends here.
                if(!ops.isEmpty()){
                    ops.pop();
                }
                // A function just under the bracket owns it, so ! ( a == b ) becomes a b == !.
                if(!ops.isEmpty() && isFunction(ops.peek())){
                    tokens.add(ops.pop());
                }
            } else {
                // Literal segments from Tokenizer keep their surrounding spaces, so they are
                // trimmed here and dropped if they were only whitespace.
                lastToken = currentToken.trim();
                if(!lastToken.isEmpty())
                    tokens.add(lastToken);
                continue;
            }
            lastToken = currentToken;
        }
        // Operators still stacked at the end are appended, top first.
        while (!ops.isEmpty()) {
            tokens.add(ops.pop());
        }
        return tokens;
    }

    /**
     * Decides whether the stacked token leaves before currentToken is pushed. Only an incoming
     * operator pops anything. It pops a stacked operator of higher precedence, one of equal
     * precedence when the incoming operator is left-associative, or any stacked function; brackets
     * are neither, so they stop the popping.
     */
    public boolean shouldPopOperator(String currentToken, String token) {
        if (isOperator(currentToken)) {
            if (isOperator(token)) {
                BinaryOperator token1Op = binaryOperators.get(token);
                BinaryOperator token2Op = binaryOperators.get(currentToken);
                if (token1Op.getPrecedence() == token2Op.getPrecedence()) {
                    if (token2Op.isLeftAssociative()) {
                        return true;
                    }
                } else if (token2Op.getPrecedence() < token1Op.getPrecedence()) {
                    return true;
                }
            } else if (isFunction(token)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registering a name that already exists replaces the old entry. Each map is locked on itself
     * for these calls.
     */
    public void registerFunction(Function function) {
        synchronized (functions) {
            functions.put(function.getName(), function);
        }
    }

    public void registerOperator(BinaryOperator operator) {
        synchronized (binaryOperators) {
            binaryOperators.put(operator.getSymbol(), operator);
        }
    }

    public Function getFunction(String name) {
        synchronized (functions) {
            return this.functions.get(name);
        }
    }

    public BinaryOperator getOperator(String name) {
        synchronized (binaryOperators) {
            return this.binaryOperators.get(name);
        }
    }

    public boolean isFunction(String name) {
        synchronized (functions) {
            return this.functions.containsKey(name);
        }
    }

    public boolean isOperator(String name) {
        synchronized (binaryOperators) {
            return this.binaryOperators.containsKey(name);
        }
    }

    /**
     * Tokenizer uses this to find token boundaries. It checks the singleton's maps, not this
     * instance's, plus the four bracket characters.
     */
    public boolean isToken(String name) {
        return getInstance().isOperator(name) || getInstance().isFunction(name) || getInstance().isVariable(name) || name.equals("[") || name.equals("]") || name.equals("(") || name.equals(")");

    }

    public boolean isVariable(String name) {
        synchronized (variables) {
            return this.variables.containsKey(name);
        }
    }

    // Halves each run of backslashes.
    public String unescape(String raw){
        String t  = "";
        int i, k;
        char ch;
        // k counts the current run of backslashes. When another character arrives, half of them,
        // rounded down, are written before it. So three backslashes then n give one backslash then
        // n, and a single backslash before a quote leaves just the quote.
        for(i = 0,k = 0; i < raw.length(); i++){
            ch = raw.charAt(i);
            if (ch == '\\'){
                k++;
                continue;
            }
            k >>= 1;
            while(k != 0){
                t += "\\";
                k--;
            }

            t +=  ch;
        }
        // A run at the very end is halved the same way.
        k >>= 1;
        while(k != 0){
            t += "\\";
            k--;
        }

        return t;
    }

}
