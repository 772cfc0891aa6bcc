package gardetix.com.earthquake.layers;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import gov.nasa.worldwind.BasicWorldWindowController;
import gov.nasa.worldwind.PickedObject;
import gov.nasa.worldwind.PickedObjectList;
import gov.nasa.worldwind.render.Renderable;
import gov.nasa.worldwind.shape.Highlightable;

import gardetix.com.earthquake.responce.Place;

public class PickController extends BasicWorldWindowController {

    protected GestureDetector pickGestureDetector; // Recognizes single taps and determines when the Globe has been picked.
    protected Object pickedObject; // The object most recently picked; null if no object is currently under the pick point.
    protected Object selectedObject; // The currently selected object.
    private Activity mContext;
    OnPlacePicked onPlacePicked;


    public PickController(Activity activity, OnPlacePicked onPlacePicked) {
        this.pickGestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            // Picks the globe objects on touch down and toggles the selection on a single tap.
            @Override
            public boolean onDown(MotionEvent e) {
                pick(e);
                // Returning false leaves the event unconsumed, so the default controller still
                // handles navigation gestures.
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Relies on onDown having run pick for the same gesture, so pickedObject refers to
                // the tapped object.
                toggleSelection();
                return false;
            }

        });

        mContext = activity;
        this.onPlacePicked = onPlacePicked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Let the gesture detector recognizes certain gestures over the Globe. If it does not detect any,
        // let the default controller handle the event.
        boolean consumed = this.pickGestureDetector.onTouchEvent(event);

        // The base controller only sees events the gesture detector did not consume.
        if (!consumed) {
            consumed = super.onTouchEvent(event);
        }

        return consumed;
    }

    public void pick(MotionEvent event) {
        // Forget the previously picked object.
        this.pickedObject = null;

        // Perform the pick at the touch point.
        PickedObjectList pickList = getWorldWindow().pick(event.getX(), event.getY());

        // Only the top object is used; when nothing is under the touch point, pickedObject stays
        // null and a tap does nothing.
        PickedObject topPickedObject = pickList.topPickedObject();
        if(topPickedObject!=null) {

            // Remember the new picked object.

            this.pickedObject = topPickedObject.getUserObject();

        }
    }

    /**
     * If the picked object is a <code>Highlightable</code>, highlight it when it is not the current selection,
     * otherwise unhighlight it. A newly selected <code>Place</code> is reported to the listener.
     */
    public void toggleSelection() {
        if (this.pickedObject instanceof Highlightable) {
            Highlightable pickedShape = (Highlightable) this.pickedObject;

            // Tapping the current selection again deselects it; tapping anything else selects it.
            boolean highlightMe = pickedObject != selectedObject;

            // The previous selection is cleared first so at most one object stays highlighted.
            if (highlightMe && this.selectedObject instanceof Highlightable) { // unhighlight the previous selection
                ((Highlightable) selectedObject).setHighlighted(false);
            }
            // The listener is told only on selection, never on deselection, and only for a Place
            // that is also Renderable.
            if (highlightMe && this.pickedObject instanceof Renderable) {
                if (this.pickedObject instanceof Place)
                    onPlacePicked.OnPlacePicked((Place) this.pickedObject);
            }


            pickedShape.setHighlighted(highlightMe);
            // A redraw is requested so the selector picks up the changed highlight state on the
            // next frame.
            getWorldWindow().requestRedraw();

            // Remember the new selection, or clear it when the object was deselected.
            this.selectedObject = highlightMe ? this.pickedObject : null;
        }
    }

    public interface OnPlacePicked {
        void OnPlacePicked(Place place);
    }

}
