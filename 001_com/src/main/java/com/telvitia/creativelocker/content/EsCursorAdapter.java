/*
 * Cursor-backed list adapter that binds nothing itself, tolerates positions past the cursor's
 * count and treats a missing cursor as empty.
 */
package com.telvitia.creativelocker.content;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

public class EsCursorAdapter extends CursorAdapter {
    @Override
    public void bindView(View v, Context context, Cursor c) {
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	return null;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
    	// Positions at or past getCount skip CursorAdapter.getView, which throws when the cursor
    	// cannot move there. A given convert view is returned as is; only a null one goes to
    	// newView.
    	if (position >= getCount()) {
    		if (v == null) {
    			v = newView(mContext, getCursor(), parent);
    		}
    	} else {
    		v = super.getView(position, v, parent);
    	}
    	return v;
    }
    
    public void notifyChanged() {
    }
    
    @Override
    public boolean isEmpty() {
    	Cursor cursor = getCursor();
    	// With no cursor, report empty here instead of asking the base class.
    	if (cursor != null) {
    		return super.isEmpty();
    	} else {
    		return true;
    	}
    }
    
    public void release() {
    }
    
    public EsCursorAdapter(Context context, Cursor c) {
    	// false turns off auto-requery.
    	super(context, c, false);
    }
}
