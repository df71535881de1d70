/*
 * Runs PreferenceDatabaseHelper.deleteDatabaseFile inside doInBackground, so closing and removing
 * the database file happen on a background thread.
 */
package com.telvitia.creativelocker.content;

import android.os.AsyncTask;

class ShareDeleteTask extends AsyncTask<Void, Void, Void> {
    final PreferenceDatabaseHelper helper;

    ShareDeleteTask(PreferenceDatabaseHelper helper) {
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
