/*
 * Click listener for the drawer it holds: clicks are ignored while the drawer is locked, and
 * otherwise the drawer toggles, with animation when animateOnClick is set.
 */
package will.widget;

import android.view.View;

final class DrawerClickListener implements View.OnClickListener {
	final MultiDirectionSlidingDrawer drawer;

	private DrawerClickListener(MultiDirectionSlidingDrawer drawer) {
		this.drawer = drawer;
	}

	DrawerClickListener(MultiDirectionSlidingDrawer drawer, byte marker) {
		this(drawer);
	}

	public final void onClick(View v) {
		if (!this.drawer.locked)
			if (this.drawer.animateOnClick)
				this.drawer.animateToggle();
			else
				this.drawer.toggle();
	}
}
