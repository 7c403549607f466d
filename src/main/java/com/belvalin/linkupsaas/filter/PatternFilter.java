package com.belvalin.linkupsaas.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.regex.Pattern;

public class PatternFilter implements FileFilter, Serializable {
    private final Pattern pattern;
    private final boolean directoriesFilter;

    /**
     * @param pattern           the whole file name must match it
     * @param directoriesFilter false lets every directory through so the user can browse into
     *                          it; true matches directory names against the pattern too
     */
    public PatternFilter(Pattern pattern, boolean directoriesFilter) {
        this.pattern = pattern;
        this.directoriesFilter = directoriesFilter;
    }

    @Override
    public boolean accept(File f) {
        return (f.isDirectory() && !directoriesFilter) || pattern.matcher(f.getName()).matches();
    }
}
