/*
 * Adapts one captured object to several callback interfaces, and each method casts captured to the
 * type it needs, so an instance works only for the interface whose object it was built with.
 * onComplete is the main path: it decodes a downloaded weights file into named tensors, renames
 * them through ModelWeights.KEY_ALIASES and wraps them in ModelWeights. It then fetches or reuses
 * one rule file per model spec. The other methods route map ground overlay clicks, store a Sentry
 * scope user, clamp a colour space's decoded value, log a failed download and start topic sync
 * after a successful lookup.
 */
package app.listeners;

import android.util.Log;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;

import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.MTensor;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

import mapnodes.ClickListenersNode;
import mapnodes.GroundOverlayNode;
import mapnodes.MapNode;
import mapnodes.MapNodeApplier;

import model.ModelManager;
import model.ModelRegistry;
import model.ModelWeights;
import model.RuleFileCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import topics.TopicSyncer;

public final class ListenerAdapter implements DoubleFunction, OnFailureListener, FileDownloadTask.Callback, OnSuccessListener, GoogleMap.OnGroundOverlayClickListener, ScopeCallback {
    /**
     * Its type depends on the callback this instance serves: a list of model specs, an
     * AtomicReference, a colour space, a Function1, a MapNodeApplier or a FirebaseMessaging.
     */
    public final Object captured;

    public ListenerAdapter(Object obj) {
        this.captured = obj;
    }

    @Override
    public final void onComplete(File file) {
        // The captured list holds the model specs whose rule files are handled once the weights
        // are decoded.
        List specs = (List) this.captured;
        HashMap aliases = ModelWeights.KEY_ALIASES;
        ModelManager manager = ModelManager.INSTANCE;
        // If ModelManager is flagged as crashing, decoding is skipped and tensors ends up null.
        boolean crashing = CrashShieldHandler.isObjectCrashing(ModelManager.class);
        HashMap tensors;
        parse: {
            if (!crashing) {
                try {
                    InputStream input = SentryFileInputStream.Factory.create(new FileInputStream(file), file);
                    // The whole file is read at once, sized by available() on the stream.
                    int available = input.available();
                    DataInputStream dataInput = new DataInputStream(input);
                    byte[] bytes = new byte[available];
                    dataInput.readFully(bytes);
                    dataInput.close();
                    // Layout: 4-byte little-endian JSON length, JSON of tensor shapes, then float data in sorted key order.
                    if (available >= 4) {
                        ByteBuffer header = ByteBuffer.wrap(bytes, 0, 4);
                        header.order(ByteOrder.LITTLE_ENDIAN);
                        // Example: a jsonLength of 20 puts the first tensor's floats at offset 24.
                        int jsonLength = header.getInt();
                        int offset = jsonLength + 4;
                        // A file under 4 bytes, or shorter than its header promises, falls through
                        // to tensors = null.
                        if (available >= offset) {
                            String json = new String(bytes, 4, jsonLength, Charsets.UTF_8);
                            JSONObject shapes = new JSONObject(json);
                            JSONArray names = shapes.names();
                            int count = names.length();
                            String[] keys = new String[count];
                            for (int i = 0; i < count; i++) {
                                keys[i] = names.getString(i);
                            }
                            if (count > 1) {
                                // Sorting makes the key order match the sorted order of the float
                                // data, because JSONObject.names gives no fixed order.
                                Arrays.sort(keys);
                            }
                            tensors = new HashMap<>();
                            for (String key : keys) {
                                if (key == null) {
                                    continue;
                                }
                                JSONArray shapeArray = shapes.getJSONArray(key);
                                int rank = shapeArray.length();
                                int[] shape = new int[rank];
                                int size = 1;
                                for (int i = 0; i < rank; i++) {
                                    // The element count is the product of the dimensions, e.g.
                                    // shape [2, 3] gives 6 floats and 24 bytes, so in the example
                                    // above the next tensor starts at offset 48.
                                    size *= shape[i] = shapeArray.getInt(i);
                                }
                                int byteCount = size * 4;
                                int end = offset + byteCount;
                                if (end > available) {
                                    // Truncated data discards the whole file.
                                    tensors = null;
                                    break parse;
                                }
                                ByteBuffer data = ByteBuffer.wrap(bytes, offset, byteCount);
                                data.order(ByteOrder.LITTLE_ENDIAN);
                                MTensor tensor = new MTensor(shape);
                                // Copies size little-endian floats into the tensor's own array.
                                data.asFloatBuffer().get(tensor.getData(), 0, size);
                                tensors.put(key, tensor);
                                offset = end;
                            }
                            // Leaving here keeps the filled map, and every other exit from this
                            // block ends with tensors = null.
                            break parse;
                        }
                    }
                } catch (Exception ignored) {
                } catch (Throwable t) {
                    // Any other Throwable is reported to the crash shield against ModelManager,
                    // and the result is null.
                    CrashShieldHandler.handleThrowable(t, ModelManager.class);
                }
            }
            tensors = null;
        }
        HashMap renamed;
        rename: {
            if (tensors != null) {
                renamed = new HashMap<>();
                Map keyAliases;
                // The alias lookup is also guarded by the crash shield, this time keyed on
                // ModelWeights.
                if (!CrashShieldHandler.isObjectCrashing(ModelWeights.class)) {
                    try {
                        keyAliases = ModelWeights.KEY_ALIASES;
                    } catch (Throwable t) {
                        CrashShieldHandler.handleThrowable(t, ModelWeights.class);
                        keyAliases = null;
                    }
                } else {
                    keyAliases = null;
                }
                // With no alias map the names can't be mapped, so the whole map is abandoned.
                if (keyAliases == null) {
                    renamed = null;
                    break rename;
                }
                for (Map.Entry entry : (Set<Map.Entry>) tensors.entrySet()) {
                    String key = (String) entry.getKey();
                    // Keys without an alias keep their name, and an alias that maps to null
                    // abandons the whole map.
                    if (keyAliases.containsKey(entry.getKey())) {
                        key = (String) keyAliases.get(entry.getKey());
                        if (key == null) {
                            renamed = null;
                            break rename;
                        }
                    }
                    renamed.put(key, entry.getValue());
                }
                break rename;
            }
            renamed = null;
        }
        ModelWeights weights;
        if (renamed != null) {
            try {
                // A constructor exception is treated as an unusable file rather than passed on.
                weights = new ModelWeights(renamed);
            } catch (Exception e) {
                weights = null;
            }
        } else {
            weights = null;
        }
        if (weights != null) {
            for (ModelRegistry.Entry spec : (List<ModelRegistry.Entry>) specs) {
                // Rule files are named name_version_rule inside the model directory, e.g. a spec
                // named X with version 3 gives X_3_rule.
                String fileName = new StringBuilder().append(spec.name).append('_').append(spec.version).append("_rule").toString();
                RuleFileCallback callback = new RuleFileCallback(0, spec, weights);
                File ruleFile = new File(ModelManager.getModelDir(), fileName);
                String ruleUrl = spec.ruleUrl;
                // With no rule URL, or with the rule file already present, the callback runs at
                // once on the local path, even when no file exists there. Otherwise the download
                // task is given the same callback.
                if (ruleUrl == null || ruleFile.exists()) {
                    callback.onComplete(ruleFile);
                } else {
                    new FileDownloadTask(ruleUrl, ruleFile, callback).execute(new String[0]);
                }
            }
        }
    }

    /**
     * Copies the scope's current user into the captured AtomicReference so the caller can read it
     * after the scope callback runs.
     */
    @Override
    public final void run(IScope scope) {
        ((AtomicReference) this.captured).set(scope.getUser());
    }

    @Override
    public final double invoke(double d) {
        RgbColorSpace colorSpace = (RgbColorSpace) this.captured;
        // Applies the colour space's decoding function first and then clamps the result into [min,
        // max]. PolygonClickHandler.invoke clamps before encoding instead.
        return RangesKt.coerceIn(colorSpace.eotf.invoke(d), colorSpace.min, colorSpace.max);
    }

    @Override
    public final void onFailure(Exception exc) {
        Function1 isDownloaded = (Function1) this.captured;
        Log.e("MLKitDownload", "Model download failed: " + exc.getMessage());
        // Logs the failure and passes false to the captured callback.
        isDownloaded.invoke(Boolean.FALSE);
    }

    @Override
    public final void onGroundOverlayClick(GroundOverlay groundOverlay) {
        Function1 handler;
        MapNodeApplier applier = (MapNodeApplier) this.captured;
        Intrinsics.checkNotNullParameter(groundOverlay, "groundOverlay");
        // Scans the nodes in order. A node holding the clicked overlay supplies its own onClick
        // and ends the search. Each ClickListenersNode seen before that replaces the fallback
        // handler, so the last one wins.
        Iterator it = applier.nodes.iterator();
        search: while (true) {
            handler = null;
            while (it.hasNext()) {
                MapNode node = (MapNode) it.next();
                if (node instanceof GroundOverlayNode) {
                    GroundOverlayNode overlayNode = (GroundOverlayNode) node;
                    overlayNode.getClass();
                    // The clicked overlay's own node takes the click.
                    if (Intrinsics.areEqual(overlayNode.groundOverlay, groundOverlay)) {
                        handler = overlayNode.onClick;
                        break search;
                    }
                }
                if (node instanceof ClickListenersNode) {
                    handler = (Function1) ((ClickListenersNode) node).groundOverlayClick.getValue();
                }
            }
            // Reached after all nodes without a match, keeping whatever fallback was found.
            break search;
        }
        // A matched node with no onClick, or no listener at all, means the click is ignored.
        if (handler != null) {
            handler.invoke(groundOverlay);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // obj is the TopicSyncer produced by the successful task.
        TopicSyncer topicSyncer = (TopicSyncer) obj;
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.captured;
        // An unset auto-init flag falls back to the app-wide data collection setting.
        boolean z = firebaseMessaging.isAutoInitEnabled();
        if (z) {
            // Topic syncing starts only when auto init is enabled.
            topicSyncer.startSyncIfNeeded();
        }
    }
}
