/*
 * Calls the helper's deleteDatabaseFile from doInBackground, so the database close and file
 * removal happen off the calling thread.
 */
package com.telvitia.creativelocker.content;

import android.os.AsyncTask;

class LikeDeleteTask extends AsyncTask<Void, Void, Void> {
    final LikeDatabaseHelper helper;

    LikeDeleteTask(LikeDatabaseHelper helper) {
        this.helper = helper;
    }

    protected Void runDelete(Void... params) {
        helper.deleteDatabaseFile();
        return null;
    }

    protected Void doInBackground(Void... params) {
        return runDelete(params);
    }
}
