package d.a.a.e;

import net.objecthunter.exp4j.tokenizer.Token;

/**
 * Thin class: exp4j's OpenParenthesesToken ("(") under its shrunk name.
 */
public class e_2 extends g {
    public e_2() {
        super(Token.TOKEN_PARENTHESES_OPEN);
    }
}
