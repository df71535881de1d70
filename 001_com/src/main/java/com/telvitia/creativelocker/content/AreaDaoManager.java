/*
 * Hands out AreaDao instances from one lazily created shared manager. A context stored with
 * setContext takes precedence over the caller's context. When caching is on, the first DAO built
 * is kept and returned on later calls; when it is off, each call builds a new DAO.
 */
package com.telvitia.creativelocker.content;

import android.content.Context;

public class AreaDaoManager
{

    private AreaDaoManager()
    {
        context = null;
        cacheEnabled = false;
        cachedDao = null;
    }

    public static AreaDaoManager getInstance()
    {
        if (instance == null)
        {
            instance = new AreaDaoManager();
        }
        return instance;
    }

    public AreaDao getDao(Context callerContext)
    {
        AreaDao areadao = null;
        if (!cacheEnabled)
        {
            areadao = new AreaDao(getContext(callerContext));
        } else
        {
            // The cached DAO keeps the context it was built with. Neither a later setContext nor
            // turning caching off and on again replaces it.
            if (cachedDao == null)
            {
                cachedDao = new AreaDao(getContext(callerContext));
            }
            areadao = cachedDao;
        }
        return areadao;
    }

    private Context getContext(Context callerContext)
    {
        Context result;
        if (context == null)
        {
            result = callerContext;
        } else
        {
            result = context;
        }
        return result;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setCacheEnabled(boolean flag)
    {
        cacheEnabled = flag;
    }

    private static AreaDaoManager instance = null;
    private Context context;
    private boolean cacheEnabled;
    private AreaDao cachedDao;

}
