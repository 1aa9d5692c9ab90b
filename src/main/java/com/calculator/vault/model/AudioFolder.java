/*
 * A name plus file paths; paths starts as an empty list, not null.
 */
package com.calculator.vault.model;

import java.util.ArrayList;

/**
 * One folder of audio files: its name and the paths of its files.
 */
public class AudioFolder {
    public String name;
    public ArrayList<String> paths = new ArrayList<>();
}
