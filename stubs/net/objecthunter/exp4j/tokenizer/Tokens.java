package net.objecthunter.exp4j.tokenizer;

/**
 * Thin class: the exp4j tokens whose constructors are package-private, for the calculator's
 * tokenizer (exp4j's own, inlined in MainActivity), which makes them as exp4j's Tokenizer does.
 */
public final class Tokens {

    private Tokens() {
    }

    public static Token number(char[] expression, int offset, int len) {
        return new NumberToken(expression, offset, len);
    }

    public static Token argumentSeparator() {
        return new ArgumentSeparatorToken();
    }

    public static Token openParentheses() {
        return new OpenParenthesesToken();
    }

    public static Token closeParentheses() {
        return new CloseParenthesesToken();
    }
}
