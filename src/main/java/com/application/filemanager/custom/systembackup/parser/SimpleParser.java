package com.application.filemanager.custom.systembackup.parser;

import com.application.filemanager.custom.appbackup.Utility;

import java.io.File;

/**
 * Tells a backup file's kind from its name, "kind_export_time.xml".
 */
public class SimpleParser {
    /**
     * The kinds, in the order of Utility's backup names and pictures.
     */
    static final String[] KINDS = {"sms", "calllog", "contacts", "calendar", "bookmarks"};

    /**
     * The string resource naming the file's kind; an unknown kind gets its own name.
     */
    public static int getTranslatedParserName(String fileName) {
        String name = new File(fileName).getName();
        int end = name.indexOf("_export_");
        String kind = end > 0 ? name.substring(0, end) : "";
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equalsIgnoreCase(kind)) {
                return Utility.getBackupName(i);
            }
        }
        return Utility.getBackupName(KINDS.length);
    }
}
