package com.application.whatsCleanner.listener;

import java.io.File;
import java.util.ArrayList;

/**
 * Gets what a FetchDataTask found for a cleaner category.
 */
public interface CleanerHelperListner {
    void onTaskFinished(ArrayList<File> result, int code, String path);

    void onTaskFinished(int code, int pageno, long curSize);

    void finishProgress(int code);
}
