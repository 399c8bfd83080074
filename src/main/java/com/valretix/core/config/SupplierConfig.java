package com.valretix.core.config;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which networks serve each of our blocks, in the order they are tried: the app's asset {@value #FILE}, a JSON object
 * from our block id to a list of {@link SupplierBlockInfo} rows.
 */
public class SupplierConfig {
    public static final String FILE = "valretix_suppliers.json";
    /**
     * Guarded by its own lock: load replaces every row, get copies matching rows out.
     */
    private static final Map<String, List<SupplierBlockInfo>> blocks = new HashMap<>();

    public static void load(Context context) throws IOException, JSONException {
        try (InputStream in = context.getAssets().open(FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The whole asset is read before parsing, since JSONObject needs the complete text.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            // Parsing happens before the lock is taken, so get never waits on the asset read.
            synchronized (blocks) {
                blocks.clear();
                for (java.util.Iterator<String> ids = json.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    JSONArray rows = json.getJSONArray(id);
                    List<SupplierBlockInfo> suppliers = new ArrayList<>();
                    for (int i = 0; i < rows.length(); i++) {
                        suppliers.add(new SupplierBlockInfo(id, rows.getJSONObject(i)));
                    }
                    blocks.put(id, suppliers);
                }
            }
        }
    }

    /** The networks of our block for the ad types, in order; empty when there are none. */
    public static List<SupplierBlockInfo> get(String ourBlockId, String... types) {
        // A fresh list on each call, so callers may keep and walk it after the lock is released.
        List<SupplierBlockInfo> found = new ArrayList<>();
        synchronized (blocks) {
            List<SupplierBlockInfo> all = blocks.get(ourBlockId);
            for (SupplierBlockInfo info : all == null ? Collections.<SupplierBlockInfo>emptyList() : all) {
                // Exact, case-sensitive match on the row's type, keeping config order; with no
                // types given nothing matches.
                if (java.util.Arrays.asList(types).contains(info.type)) {
                    found.add(info);
                }
            }
        }
        return found;
    }
}
