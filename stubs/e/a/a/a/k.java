package e.a.a.a;

// Showcase stand-in: the config of the small working replacement for the showcase library the
// app calls under shrunk names (see f).
public class k {
    // delay in ms before an item shows
    public long a;
}
