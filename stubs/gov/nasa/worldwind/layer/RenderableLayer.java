// Stand-in for WorldWind Android's RenderableLayer: a switchable list of shapes.
package gov.nasa.worldwind.layer;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import gov.nasa.worldwind.render.Renderable;

public class RenderableLayer implements Layer, Iterable<Renderable> {

    // Copy-on-write so the window can draw while another thread changes the list.
    private final List<Renderable> renderables = new CopyOnWriteArrayList<>();
    private volatile boolean enabled = true;

    public void addRenderable(Renderable renderable) {
        renderables.add(renderable);
    }

    public void removeAllRenderables() {
        renderables.clear();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Iterator<Renderable> iterator() {
        return renderables.iterator();
    }
}
