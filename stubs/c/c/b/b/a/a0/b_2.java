package c.c.b.b.a.a0;

/**
 * Ads stand-in: the mobile ads SDK's initialization status under its shrunk name. No ad service
 * runs here, so it carries nothing.
 */
public class b_2 {
}
