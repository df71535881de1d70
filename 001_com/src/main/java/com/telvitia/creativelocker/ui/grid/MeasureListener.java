/*
 * Callback that a PGridAdapterView's owner implements to act once measuring is done.
 */
package com.telvitia.creativelocker.ui.grid;

/**
 * Told when a PGridAdapterView has measured its cells, so its height is known.
 */
public interface MeasureListener {

	void onMeasured();
}
