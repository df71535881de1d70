/*
 * Parcelable.Creator for LockPatternView.SavedState. The untyped Creator methods delegate to typed
 * helpers that rebuild a state from a Parcel or allocate an array of the requested size.
 */
package com.telvitia.creativelocker.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Class: SavedStateCreator
 * @Description: LockPatternView.SavedState 的 Parcelable 构造器
 */
class SavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createState(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createStateArray(size);
    }

    public LockPatternView.SavedState createState(Parcel source) {
        return new LockPatternView.SavedState(source);
    }

    public LockPatternView.SavedState[] createStateArray(int size) {
        // Every entry of the returned array starts as null.
        return new LockPatternView.SavedState[size];
    }
}
