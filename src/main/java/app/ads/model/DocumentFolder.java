/*
 * A name plus file paths; paths starts as an empty list, not null.
 */
package app.ads.model;

import java.util.ArrayList;

/**
 * One folder of document files: its name and the paths of its files.
 */
public class DocumentFolder {
    public String name;
    public ArrayList<String> paths = new ArrayList<>();
}
