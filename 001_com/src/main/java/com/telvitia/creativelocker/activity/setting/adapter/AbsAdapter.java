/*
 * Holds adapter rows in a Vector and answers BaseAdapter's count and item queries from it, leaving
 * row views to subclasses through getView. Callers fill or empty the rows with the add and clear
 * methods. getItems returns the field itself, so changes made through it show up in the adapter
 * too.
 */
package com.telvitia.creativelocker.activity.setting.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Vector;

public abstract class AbsAdapter extends BaseAdapter {

    protected Vector items;
    protected final LayoutInflater inflater;
    protected final Context context;
    protected Handler handler = new Handler();
    protected boolean editable = false;

    public AbsAdapter(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        // Only the application context is stored, while the inflater is built from the context
        // that was passed in.
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        items = new Vector();
    }

    public void addItem(int location, Object item) {
        items.add(location, item);
    }

    public void addItem(Object item) {
        items.add(item);
    }

    public void addItems(int location, Vector items) {
        this.items.addAll(location, items);
    }

    public void addItems(Vector items) {
        this.items.addAll(items);
    }

    public Vector getItems() {
        return this.items;
    }

    public int getCount() {
        if (items != null && !items.isEmpty()) {
            return items.size();
        }
        return 0;
    }

    /**
     * An empty list gives null for any index instead of throwing; a non-empty list still throws
     * for an index outside its size.
     */
    public Object getItem(int i) {
        if (items != null && !items.isEmpty()) {
            return items.get(i);
        }
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    public abstract View getView(int i, View mView, ViewGroup viewGroup);

    public void clearItems() {
        if (items != null && !items.isEmpty()) {
            items.removeAllElements();
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
