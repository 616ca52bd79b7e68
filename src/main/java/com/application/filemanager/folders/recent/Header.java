package com.application.filemanager.folders.recent;

/**
 * The label of a day section in the folder details.
 */
public class Header {
    private final String header;

    public Header(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }
}
