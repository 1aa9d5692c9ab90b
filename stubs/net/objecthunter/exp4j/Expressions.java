package net.objecthunter.exp4j;

import net.objecthunter.exp4j.tokenizer.Token;

import java.util.Set;

/**
 * Thin class: exp4j's Expression made from tokens in reverse Polish order, as ExpressionBuilder
 * does (that constructor is package-private), for the calculator's inlined tokenizer.
 */
public final class Expressions {

    private Expressions() {
    }

    public static Expression of(Token[] tokens, Set<String> userFunctionNames) {
        return new Expression(tokens, userFunctionNames);
    }
}
