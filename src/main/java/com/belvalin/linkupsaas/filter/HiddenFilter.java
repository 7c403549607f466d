/*
 * Passes only files that File.isHidden reports as not hidden, e.g. to File.listFiles.
 */
package com.belvalin.linkupsaas.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;

public class HiddenFilter implements FileFilter, Serializable {
    @Override
    public boolean accept(File f) {
        return !f.isHidden();
    }
}
