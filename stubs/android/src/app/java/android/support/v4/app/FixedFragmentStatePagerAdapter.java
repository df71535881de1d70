// Stand-in for FixedFragmentStatePagerAdapter (a fix beside support-v4's FragmentStatePagerAdapter), written for this project.
package android.support.v4.app;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A {@link FragmentStatePagerAdapter} whose pages restore their saved state safely. When a page
 * comes back from saved state, its state bundle may hold parcelables of the app (for example a
 * view's state), which the default class loader cannot read (android issue 37484); the bundle
 * is given the fragment's own class loader before the fragment reads it.
 */
public abstract class FixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	public FixedFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// mSavedFragmentState is package-private, hence this class's package.
		Bundle savedFragmentState = fragment.mSavedFragmentState;
		if (savedFragmentState != null) {
			savedFragmentState.setClassLoader(fragment.getClass().getClassLoader());
		}
		return fragment;
	}
}
