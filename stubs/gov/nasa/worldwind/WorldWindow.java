// Stand-in for WorldWind Android's WorldWindow: a View that shows the layers' placemarks.
// No globe is rendered: placemarks are drawn on a plain ocean-blue background with an
// equirectangular mapping centred on the navigator's latitude and longitude.
package gov.nasa.worldwind;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layer.Layer;
import gov.nasa.worldwind.layer.LayerList;
import gov.nasa.worldwind.layer.RenderableLayer;
import gov.nasa.worldwind.render.ImageSource;
import gov.nasa.worldwind.render.RenderContext;
import gov.nasa.worldwind.render.Renderable;
import gov.nasa.worldwind.shape.Placemark;
import gov.nasa.worldwind.shape.PlacemarkAttributes;

/**
 * A plain View drawing with Canvas in onDraw, unlike WorldWind Android's WorldWindow, which is a
 * GLSurfaceView rendering the globe with OpenGL.
 */
public class WorldWindow extends View {

    private static final int OCEAN_COLOR = Color.rgb(28, 84, 150);
    private static final float BASE_SIZE_DP = 24;

    private final LayerList layers = new LayerList();
    private final Navigator navigator = new Navigator();
    private final RenderContext renderContext = new RenderContext();
    private final Map<Integer, Drawable> drawables = new HashMap<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BasicWorldWindowController controller;

    public WorldWindow(Context context) {
        super(context);
        dotPaint.setColor(Color.RED);
    }

    public LayerList getLayers() {
        return layers;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void setWorldWindowController(BasicWorldWindowController controller) {
        this.controller = controller;
        controller.setWorldWindow(this);
    }

    // Safe from any thread.
    public void requestRedraw() {
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller != null) {
            controller.onTouchEvent(event);
        }
        // Always consume, so the controller keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(OCEAN_COLOR);
        for (Layer layer : layers) {
            if (!layer.isEnabled() || !(layer instanceof RenderableLayer)) {
                continue;
            }
            for (Renderable renderable : (RenderableLayer) layer) {
                if (renderable instanceof Placemark) {
                    drawPlacemark(canvas, (Placemark) renderable);
                }
            }
        }
    }

    // Returns the top-most (last drawn) placemark whose drawn square contains (x, y).
    public PickedObjectList pick(float x, float y) {
        // Only Placemark squares are tested; WorldWind Android's pick can also report the terrain
        // position under the point and other shapes, which this never does.
        Placemark top = null;
        for (Layer layer : layers) {
            if (!layer.isEnabled() || !(layer instanceof RenderableLayer)) {
                continue;
            }
            for (Renderable renderable : (RenderableLayer) layer) {
                if (!(renderable instanceof Placemark)) {
                    continue;
                }
                Placemark placemark = (Placemark) renderable;
                float half = size(placemark) / 2;
                if (Math.abs(x - screenX(placemark)) <= half && Math.abs(y - screenY(placemark)) <= half) {
                    top = placemark;
                }
            }
        }
        return new PickedObjectList(top == null ? null : new PickedObject(top));
    }

    private void drawPlacemark(Canvas canvas, Placemark placemark) {
        Placemark.LevelOfDetailSelector selector = placemark.getLevelOfDetailSelector();
        if (selector != null) {
            selector.selectLevelOfDetail(renderContext, placemark, 0); // no camera: distance 0
        }
        float x = screenX(placemark);
        float y = screenY(placemark);
        float half = size(placemark) / 2;
        PlacemarkAttributes attributes = placemark.getAttributes();
        ImageSource source = attributes == null ? null : attributes.getImageSource();
        Drawable drawable = source == null ? null : drawable(source.getResourceId());
        if (drawable != null) {
            drawable.setBounds(Math.round(x - half), Math.round(y - half), Math.round(x + half), Math.round(y + half));
            drawable.draw(canvas);
        } else {
            canvas.drawCircle(x, y, half, dotPaint);
        }
    }

    private Drawable drawable(int resourceId) {
        Drawable drawable = drawables.get(resourceId);
        if (drawable == null) {
            drawable = getContext().getDrawable(resourceId);
            drawables.put(resourceId, drawable);
        }
        return drawable;
    }

    // Side of the placemark's square in pixels: 24dp times its image scale.
    private float size(Placemark placemark) {
        PlacemarkAttributes attributes = placemark.getAttributes();
        double scale = attributes == null ? 1
            : Math.max(attributes.getImageScale(), attributes.getMinimumImageScale());
        return (float) (BASE_SIZE_DP * getResources().getDisplayMetrics().density * scale);
    }

    private float screenX(Placemark placemark) {
        double dLon = placemark.getPosition().longitude - navigator.getLongitude();
        dLon = ((dLon + 180) % 360 + 360) % 360 - 180; // wrap into [-180, 180)
        return (float) (getWidth() / 2.0 + dLon * getWidth() / 360);
    }

    private float screenY(Placemark placemark) {
        Position position = placemark.getPosition();
        return (float) (getHeight() / 2.0 - (position.latitude - navigator.getLatitude()) * getHeight() / 180);
    }
}
