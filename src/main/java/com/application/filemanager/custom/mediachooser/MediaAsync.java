package com.application.filemanager.custom.mediachooser;

import android.os.AsyncTask;

/**
 * A thumbnail loader of the media lists; they run on THREAD_POOL_EXECUTOR.
 */
public abstract class MediaAsync<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
