/*
 * Wraps a content view supplied by a subclass in a shared base layout. onCreateView inflates that
 * layout, stores its root and its frame in fields, asks createContentView for the content, sizes
 * the content to fill the frame, and returns the outer root.
 */
package brarolin.dz.base.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import brarolin.dz.base.R;

/**
 * The Container Fragment
 */
public abstract class ContainerFragment extends Fragment {
	protected FrameLayout container;
	protected LinearLayout rootLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_base, null);
		FrameLayout childContainer = (FrameLayout) rootView.findViewById(R.id.container);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.root);
		this.container = childContainer;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// This is called during onCreateView, so subclasses receive the fragment's parent
		// container and saved state. By this point the rootLayout and container fields are already
		// set.
		View contentView = createContentView(inflater, container,
				savedInstanceState);
		contentView.setLayoutParams(params);
		childContainer.addView(contentView);
		return rootView;
	}

	protected abstract View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

}
