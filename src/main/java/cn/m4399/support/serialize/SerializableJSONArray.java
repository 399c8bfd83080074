package cn.m4399.support.serialize;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A JSON array that can be serialized with the object holding it, and saved to and loaded from the app's preferences.
 */
public class SerializableJSONArray extends JSONArray implements Serializable {
    /**
     * One preferences file for all arrays; each entry is keyed by prefix followed by key.
     */
    private static final String PREFS = "m4399ad_json_arrays";

    public SerializableJSONArray(JSONArray array) {
        copy(array);
    }

    private void copy(JSONArray array) {
        // Copies references, not deep copies: nested arrays and objects stay shared with the
        // source.
        for (int i = 0; i < array.length(); i++) {
            put(array.opt(i));
        }
    }

    /** The array under the key, or null when the object or the key is absent. */
    public static SerializableJSONArray fromJSONObject(JSONObject obj, String key) {
        JSONArray array = obj == null ? null : obj.optJSONArray(key);
        return array == null ? null : new SerializableJSONArray(array);
    }

    /** The array saved under the prefix and key, or null. */
    public static JSONArray load(Context context, String prefix, String key) {
        // Prefix and key are joined with nothing between, so prefix "a" with key "bc" and prefix
        // "ab" with key "c" read the same entry.
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(prefix + key, null);
        try {
            // Saved text that doesn't parse reads as absent, not as an error.
            return saved == null ? null : new JSONArray(saved);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void remove(Context context, String prefix, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(prefix + key).apply();
    }

    public void save(Context context, String prefix, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(prefix + key, toString()).apply();
    }

    /**
     * Stored as the array's JSON text through writeUTF, which refuses text longer than 65535
     * encoded bytes.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeUTF(toString());
    }

    /**
     * JSONArray is not Serializable, so its no-arg constructor has already made this array empty
     * before copy appends.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        try {
            copy(new JSONArray(in.readUTF()));
        } catch (JSONException e) {
            // Wrapped so bad text fails the whole deserialization.
            throw new IOException(e);
        }
    }
}
