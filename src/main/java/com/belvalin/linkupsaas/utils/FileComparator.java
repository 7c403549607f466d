package com.belvalin.linkupsaas.utils;

import java.io.File;
import java.util.Comparator;

/**
 * 文件夹名称和文件名称的比较，文件夹名称在前，文件名称在后
 */
public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File file1, File file2) {

        // Two null arguments count as equal, and a single null throws NullPointerException.
        // Directories sort before files, and otherwise names sort ignoring case. Entries that are
        // neither file nor directory fall through to the name order.
        if (file1 == file2) {
            return 0;
        } else if (file1.isDirectory() && file2.isFile()) {
            // Show directories above files
            return -1;
        } else if (file1.isFile() && file2.isDirectory()) {
            // Show files below directories
            return 1;
        } else {
            // Sort the directories and also the files
            return file1.getName().compareToIgnoreCase(
                    file2.getName());
        }
    }
}
