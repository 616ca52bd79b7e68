package com.application.whatsappstory.listener;

import java.io.File;
import java.util.ArrayList;

/**
 * Gets the WhatsApp status files that FilesHelper found.
 */
public interface HelperListener {
    void onHelperFinished(ArrayList<File> statusFilesArrayList);
}
