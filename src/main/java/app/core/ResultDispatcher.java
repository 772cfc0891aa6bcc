/*
 * Bundles unrelated callback behaviors behind one class: an int kind picks the branch where a
 * method has several, and a single Object target holds whatever that behavior works on. It logs
 * and records profile install results, forwards toolbar and action menu callbacks, and measures
 * child views of a layout manager. It also opens a file channel, builds helper objects, and sends
 * location and profile requests to a bound service as parcels. Each method casts target to the
 * type it needs, so an instance works only for the methods matching what it was built with. No
 * state is shared beyond the two final fields.
 */
package app.core;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.internal.ads.I5;
import com.google.android.gms.location.LocationResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

/**
 * A mismatched pairing of target and method fails with ClassCastException at the first cast, not
 * at construction.
 */
public class ResultDispatcher implements ResultReporter, w2.ProgressCallback, ChildSource, T1.PairConsumer,
        T1.Marker, k0.ItemSource, k5.ConnectionListener, m0.Measurer, m.MenuCallback,
        k1.LifecycleHook {
    /**
     * Read by accept, onMenuItemClick, onItemsChanged and createHelper to pick a branch; the
     * values tested there are 0, 2, 4 and 13, and the int-only constructor also tests 17. Other
     * methods ignore it.
     */
    public final int kind;
    /**
     * Set once by a constructor; the held object itself can still change through methods that
     * mutate it, such as setPendingListener.
     */
    public final Object target;

    /**
     * Stores both arguments without checking them, so a null or wrongly typed target only surfaces
     * when a method casts it.
     */
    public ResultDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Kind 17 holds an access-ordered map, every other kind a sparse int array.
    public ResultDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 17:
                // Access order true means each get or put moves the entry to the end, so iteration
                // runs from least to most recently used; initial capacity 0 grows on first insert.
                this.target = new LinkedHashMap<>(0, 0.75F, true);
                return;
            default:
                this.target = new SparseIntArray();
                return;
        }
    }

    /**
     * Maps the code to a label for logging only; code 9, 0 and any other unlisted value log an
     * empty message, while the receiver's result code is set to the raw code in every case.
     */
    @Override
    public void reportResult(int code, Serializable serializable) {
        String str;
        switch (code) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                str = "";
                break;
        }
        // Codes 6, 7 and 8 log as errors with the attachment cast to Throwable, so for these codes
        // the argument must be a Throwable or null, or the cast throws before the result code is
        // stored.
        switch (code) {
            case 6:
            case 7:
            case 8:
                Log.e("ProfileInstaller", str, (Throwable) serializable);
                break;
            default:
                Log.d("ProfileInstaller", str);
                break;
        }
        ((ProfileInstallReceiver) target).setResultCode(code);
    }

    /**
     * Counts chunks by walking totalLen positions. A chunk closes when it reaches exactly
     * chunkSize. For example, totalLen 4 and chunkSize 2 gives 2, and totalLen 3 and chunkSize 1
     * gives 3. totalLen 0 gives 0.
     */
    public static int countChunks(int totalLen, int chunkSize) {
        int chunks = 0;
        int currentLen = 0;
        for (int charOffset = 0; charOffset < totalLen; charOffset++) {
            currentLen++;
            if (currentLen == chunkSize) {
                chunks++;
                currentLen = 0;
            } else if (currentLen > chunkSize) {
                // Reached only when chunkSize is below 1, because otherwise currentLen climbs by
                // one from zero and equals chunkSize before it can pass it; each position then
                // counts as its own chunk.
                chunks++;
                currentLen = 1;
            }
        }
        // Positions left over make a last, shorter chunk: totalLen 3 and chunkSize 2 gives 2. With
        // chunkSize 0, totalLen 3 gives 4.
        return currentLen > 0 ? chunks + 1 : chunks;
    }

    /**
     * Tests ASCII code points: 48 to 57 are the digits '0' to '9', 35 is '#' and 42 is '*'. For
     * example '7' (55) gives true and 'a' (97) gives false.
     */
    public static boolean isWildcardChar(int c) {
        return (48 <= c && c <= 57) || c == 35 || c == 42;
    }

    /**
     * Both branches wire the caller's task source into whatever completes the request, either
     * through a callback binder or through the forwarded completion of a nested request.
     */
    @Override
    public void accept(Object client, Object source) {
        v2.TaskSource taskSource = (v2.TaskSource) source;
        switch (this.kind) {
            case 4:
                i2.ServiceHolder holder = (i2.ServiceHolder) client;
                i2.CallbackAdapter adapter = new i2.CallbackAdapter(taskSource);
                PendingIntent pendingIntent = (PendingIntent) this.target;
                // The intent is checked before any parcel is built, so a null target fails here
                // instead of inside the remote call.
                U1.Preconditions.checkNotNull("PendingIntent must be specified.", pendingIntent);
                T1.BinderCallback binderCallback = new T1.BinderCallback(adapter);
                i2.ServiceStub service = (i2.ServiceStub) holder.getService();
                Parcel parcel = service.a0();
                // Parcel contents are read in the order written, so the intent must precede the
                // callback binder.
                i2.ParcelUtil.writeParcelable(parcel, pendingIntent);
                parcel.writeStrongBinder(binderCallback);
                service.A1(parcel, 69);
                return;
            default:
                // Target is the request parameters here. The path is chosen from the features the
                // connected service advertises: the callback-based updates feature first, then the
                // current-location feature, then a fallback request.
                i2.LocationTask locationTask = (i2.LocationTask) client;
                m2.RequestParams locationRequest = (m2.RequestParams) this.target;
                com.google.android.gms.common.d_2[] features = locationTask.getAvailableFeatures();
                com.google.android.gms.common.d_2 currentLocationFeature = null;
                if (features != null) {
                    com.google.android.gms.common.d_2 updatesFeature;
                    // Linear search that stops at the first feature named
                    // "location_updates_with_callback"; no match leaves updatesFeature null.
                    int i = 0;
                    while (true) {
                        if (i >= features.length) {
                            updatesFeature = null;
                            break;
                        }
                        com.google.android.gms.common.d_2 candidate = features[i];
                        if ("location_updates_with_callback".equals(candidate.m)) {
                            updatesFeature = candidate;
                            break;
                        }
                        i++;
                    }
                    // The feature is used only when its a() value is at least 1; the
                    // current-location path below requires at least 2.
                    if (updatesFeature != null && updatesFeature.a() >= 1) {
                        i2.ServiceStub updatesService = (i2.ServiceStub) locationTask.getService();
                        i2.LocationCallbackAdapter callbackAdapter = new i2.LocationCallbackAdapter(1, taskSource);
                        i2.RequestWrapper requestWrapper = new i2.RequestWrapper(4, null, callbackAdapter, null, null);
                        Parcel updatesParcel = updatesService.a0();
                        i2.ParcelUtil.writeParcelable(updatesParcel, locationRequest);
                        i2.ParcelUtil.writeParcelable(updatesParcel, requestWrapper);
                        Parcel reply = updatesService.i1(updatesParcel, 92);
                        IBinder strongBinder = reply.readStrongBinder();
                        // The returned cancel token is checked but not kept.
                        if (strongBinder != null) {
                            boolean isCancelToken = strongBinder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken") instanceof U1.CancelToken;
                        }
                        // The reply is recycled only after its binder has been read; reading it
                        // afterwards would not be valid.
                        reply.recycle();
                        return;
                    }
                }
                // Features are fetched again; a null array here skips straight to the fallback.
                com.google.android.gms.common.d_2[] features2 = locationTask.getAvailableFeatures();
                if (features2 != null) {
                    for (com.google.android.gms.common.d_2 candidate : features2) {
                        if ("get_current_location".equals(candidate.m)) {
                            currentLocationFeature = candidate;
                            break;
                        }
                    }
                    if (currentLocationFeature != null && currentLocationFeature.a() >= 2) {
                        i2.ServiceStub currentService = (i2.ServiceStub) locationTask.getService();
                        i2.LocationCallbackAdapter callbackAdapter2 = new i2.LocationCallbackAdapter(1, taskSource);
                        Parcel currentParcel = currentService.a0();
                        i2.ParcelUtil.writeParcelable(currentParcel, locationRequest);
                        currentParcel.writeStrongBinder(callbackAdapter2);
                        Parcel currentReply = currentService.i1(currentParcel, 87);
                        IBinder strongBinder2 = currentReply.readStrongBinder();
                        if (strongBinder2 != null) {
                            boolean isCancelToken2 = strongBinder2.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken") instanceof U1.CancelToken;
                        }
                        currentReply.recycle();
                        return;
                    }
                }
                // Neither feature is available: fall back to a time-limited location request.
                T1.TaskRef taskRef = a.TaskBuilder.createHolder(new i2.CurrentLocationCall(locationTask, taskSource), "GetCurrentLocation", i2.Factory.INSTANCE);
                ((T1.TaskCompletion) taskRef.key).getClass();
                // The runner ties the call holder to the caller's task source, while taskSource2
                // receives the result of registering the updates; its completion is forwarded to
                // the caller through the adapter added below.
                i2.LocationRunner runner = new i2.LocationRunner(taskRef, 1, taskSource);
                v2.TaskSource taskSource2 = new v2.TaskSource();
                // The fallback request keeps the caller's priority, duration, granularity, max
                // update age, bypass flag, throttle behavior and work source, sets both interval
                // values to 0 and always asks to wait for an accurate location.
                m2.RequestBuilder builder = new m2.RequestBuilder(locationRequest.priority, 0L);
                builder.setMinUpdateIntervalMillis(0L);
                long duration = locationRequest.durationMillis;
                // A duration of 0 or less fails this check before any update request is sent.
                U1.Preconditions.checkArgument("durationMillis must be greater than 0", duration > 0);
                builder.durationMillis = duration;
                builder.setGranularity(locationRequest.granularity);
                builder.setMaxUpdateAgeMillis(locationRequest.maxUpdateAgeMillis);
                builder.bypass = locationRequest.bypass;
                int throttle = locationRequest.throttleBehavior;
                if (throttle == 0 || throttle == 1 || throttle == 2) {
                    U1.Preconditions.checkArgumentFormat(true, "throttle behavior %d must be a ThrottleBehavior.THROTTLE_* constant", throttle);
                    builder.throttleBehavior = throttle;
                    builder.waitForAccurateLocation = true;
                    builder.workSource = locationRequest.workSource;
                    locationTask.requestLocationUpdates(runner, builder.build(), taskSource2);
                    taskSource2.task.addOnCompleteListener(new i2.CallbackAdapter(taskSource));
                    return;
                }
                U1.Preconditions.checkArgumentFormat(false, "throttle behavior %d must be a ThrottleBehavior.THROTTLE_* constant", throttle);
                builder.throttleBehavior = throttle;
                builder.waitForAccurateLocation = true;
                builder.workSource = locationRequest.workSource;
                locationTask.requestLocationUpdates(runner, builder.build(), taskSource2);
                taskSource2.task.addOnCompleteListener(new i2.CallbackAdapter(taskSource));
                return;
        }
    }

    /**
     * Kind 13 reads the menu listener of an ActionMenuView; every other kind treats target as a
     * Toolbar. Where the method returns, it reports false.
     */
    @Override
    public boolean onMenuItemClick(m.MenuBuilder menu, MenuItem menuItem) {
        switch (this.kind) {
            case 13:
                n.MenuPresenter listener = ((ActionMenuView) this.target).L;
                if (listener != null) {
                    Toolbar toolbar = (Toolbar) ((i.ToolbarItem) listener).host;
                    Iterator it = ((CopyOnWriteArrayList) toolbar.S.n).iterator();
                    if (it.hasNext()) {
                        ((a0.MenuProvider) it.next()).getClass();
                        throw null;
                    }
                }
                return false;
            default:
                ((Toolbar) this.target).getClass();
                return false;
        }
    }

    /**
     * Replaces any earlier listener in the AtomicReference; other threads reading the reference
     * see the new listener.
     */
    @Override
    public void setPendingListener(PendingListener listener) {
        ((AtomicReference) this.target).set(listener);
    }

    /**
     * Usable end of the layout: height 500 with bottom padding 20 gives 480.
     */
    @Override
    public int getMaxOffset() {
        m0.LayoutManager layoutManager = (m0.LayoutManager) this.target;
        return layoutManager.height - layoutManager.getPaddingBottom();
    }

    /**
     * Start edge includes decoration and margin: top 100, top decor inset 8 and top margin 4 give
     * 88. Both casts read the same layout params object.
     */
    @Override
    public int getChildStart(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (m0.LayoutParams) view.getLayoutParams();
        ((m0.LayoutManager) this.target).getClass();
        return view.getTop() - ((m0.LayoutParams) view.getLayoutParams()).decorInsets.top - layoutParams.topMargin;
    }

    /**
     * Writes a fixed debug line; kind and target are not used.
     */
    @Override
    public void logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Together with getChildCount, lets callers walk children by index from 0 to count minus 1 and
     * measure each with getChildStart and getChildEnd.
     */
    @Override
    public View getChildAt(int index) {
        return ((m0.LayoutManager) this.target).getChildAt(index);
    }

    @Override
    public int getChildCount() {
        return ((m0.LayoutManager) this.target).getChildCount();
    }

    /**
     * Opens a new stream on each call and throws FileNotFoundException when the file cannot be
     * opened; the caller owns the returned channel and must close it.
     */
    @Override
    public FileChannel openChannel() throws FileNotFoundException {
        return new FileInputStream((File) this.target).getChannel();
    }

    /**
     * Kind 13 hands the change to the dispatcher stored on the ActionMenuView, which may itself be
     * kind 13 and pass it on; with no dispatcher the change is dropped.
     */
    @Override
    public void onItemsChanged(m.MenuBuilder menu) {
        switch (this.kind) {
            case 13:
                ResultDispatcher callback = ((ActionMenuView) this.target).G;
                if (callback != null) {
                    callback.onItemsChanged(menu);
                    return;
                }
                return;
            default:
                Toolbar toolbar = (Toolbar) this.target;
                n.ActionPresenter presenter = toolbar.m.F;
                // Nothing further happens while the toolbar's presenter reports its overflow menu
                // showing.
                if (presenter == null || !presenter.isOverflowMenuShowing()) {
                    Iterator it = ((CopyOnWriteArrayList) toolbar.S.n).iterator();
                    if (it.hasNext()) {
                        ((a0.MenuProvider) it.next()).getClass();
                        throw null;
                    }
                }
                return;
        }
    }

    /**
     * End edge mirrors getChildStart: bottom 300, bottom decor inset 8 and bottom margin 4 give
     * 312.
     */
    @Override
    public int getChildEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (m0.LayoutParams) view.getLayoutParams();
        ((m0.LayoutManager) this.target).getClass();
        return view.getBottom() + ((m0.LayoutParams) view.getLayoutParams()).decorInsets.bottom + layoutParams.bottomMargin;
    }

    /**
     * Kind 0 wraps the inner object of a ConfigHolder; kind 2 expects target to be another
     * ResultDispatcher whose own target is the Application; any other kind returns target itself
     * unchanged.
     */
    @Override
    public Object createHelper() {
        switch (this.kind) {
            case 0:
                return new ConfigHelper((ConfigHolder) ((ConfigHolder) this.target).inner);
            case 2:
                Application application = (Application) ((ResultDispatcher) this.target).target;
                return new AppHelper(application);
            default:
                return this.target;
        }
    }

    /**
     * Forwards the flag to the WebView settings boundary object held as target.
     */
    public void setPaymentEnabled(boolean enabled) {
        ((WebSettingsBoundaryInterface) this.target).setPaymentRequestEnabled(enabled);
    }

    /**
     * Sends call 3 to the profile service and reads a ProfileInfo through its CREATOR before
     * recycling the reply.
     */
    public p2.ProfileInfo readProfileInfo() {
        try {
            I5 service = (o2.ProfileService) this.target;
            Parcel reply = service.P(service.a0(), 3);
            p2.ProfileInfo info = (p2.ProfileInfo) j2.ParcelableHelper.readParcelable(reply, p2.ProfileInfo.CREATOR);
            reply.recycle();
            return info;
        } catch (RemoteException e) {
            // Wraps the checked RemoteException in an unchecked exception, so callers need no
            // throws clause.
            throw new L4.ParcelException(e);
        }
    }

    /**
     * Delivers the stored LocationResult to whatever callback is passed; the same result can be
     * delivered to many callbacks.
     */
    @Override
    public void onLocationResult2(Object callback) {
        ((m2.LocationCallback) callback).onLocationResult((LocationResult) this.target);
    }

    /**
     * Builds a new EventStore on every call, using the context held by target, the schema version
     * and a fixed store name.
     */
    @Override
    public Object get() {
        Context context = (Context) ((androidx.lifecycle.L_2) this.target).m;
        int version = Integer.valueOf(p1.EventStore.SCHEMA_VERSION);
        return new p1.EventStore(context, version, "com.google.android.datatransport.events");
    }
}
