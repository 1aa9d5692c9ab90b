package c.c.b.d.a.a;

/**
 * Play Core stand-in: the in-app update component under its shrunk name; f is the module that
 * gives the update manager.
 */
public class w {

    public final h f;

    public w(h module) {
        f = module;
    }
}
