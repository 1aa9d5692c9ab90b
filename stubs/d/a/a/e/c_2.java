package d.a.a.e;

import net.objecthunter.exp4j.tokenizer.Token;

import d.a.a.c.a_2;

/**
 * Thin class: exp4j's FunctionToken under its shrunk name; b is the function.
 */
public class c_2 extends g {
    public final a_2 b;

    public c_2(a_2 function) {
        super(Token.TOKEN_FUNCTION);
        this.b = function;
    }
}
