/*
 * Chains file filters into one, asking each filter in the caller's list, in order, about a file.
 */
package com.belvalin.linkupsaas.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;

public class CompositeFilter implements FileFilter, Serializable {
    private final ArrayList<FileFilter> filters;

    public CompositeFilter(ArrayList<FileFilter> filters) {
        this.filters = filters;
    }

    @Override
    public boolean accept(File f) {
        // An entry is shown only when every filter accepts it.
        for (FileFilter filter : filters) {
            // Stops at the first rejection, so later filters are never called; an empty list
            // accepts every file.
            if (!filter.accept(f)) {
                return false;
            }
        }
        return true;
    }
}
