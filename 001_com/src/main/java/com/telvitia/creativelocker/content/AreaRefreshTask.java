/*
 * Runs EsDatabaseHelper.refresh off the main thread as an AsyncTask. The background step casts its
 * arguments to Void[] and produces no result.
 */
package com.telvitia.creativelocker.content;

import android.os.AsyncTask;

class AreaRefreshTask extends AsyncTask
{

    AreaRefreshTask(EsDatabaseHelper esdatabasehelper)
    {
        super();
        helper = esdatabasehelper;
    }

    protected Object doInBackground(Object aobj[])
    {
        return doRefresh((Void[])aobj);
    }

    protected Void doRefresh(Void avoid[])
    {
        helper.refresh();
        return null;
    }

    final EsDatabaseHelper helper;
}
