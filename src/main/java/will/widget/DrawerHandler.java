/*
 * Handler that calls the drawer's doAnimation whenever it receives a message whose what code is
 * MSG_ANIMATE and ignores every other message code. It runs on the thread of the looper it is
 * bound to.
 */
package will.widget;

import android.os.Handler;
import android.os.Message;

final class DrawerHandler extends Handler {
	private static final int MSG_ANIMATE = 1000;

	final MultiDirectionSlidingDrawer drawer;

	private DrawerHandler(MultiDirectionSlidingDrawer drawer) {
		this.drawer = drawer;
	}

	DrawerHandler(MultiDirectionSlidingDrawer drawer, byte marker) {
		this(drawer);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ANIMATE:
			this.drawer.doAnimation();
			return;
		default:
			return;
		}
	}
}
