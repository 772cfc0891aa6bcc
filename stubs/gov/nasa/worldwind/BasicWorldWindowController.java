// Stand-in for WorldWind Android's BasicWorldWindowController: receives the window's touches.
// The stand-in has no navigation gestures.
package gov.nasa.worldwind;

import android.view.MotionEvent;

public class BasicWorldWindowController {

    private WorldWindow worldWindow;

    public WorldWindow getWorldWindow() {
        return worldWindow;
    }

    public void setWorldWindow(WorldWindow worldWindow) {
        this.worldWindow = worldWindow;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
