/*
 * Stores objects as Gson JSON strings in one private SharedPreferences file, behind one lazily
 * created shared instance. Entries are keyed either by an explicit key or by the class's simple
 * name. Reads return null when nothing is stored, and saving null removes the entry, which
 * deleteObject relies on.
 */
package nl.galraren.android.bestellen.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class Storage {
    private static final String PREFERENCE_NAME = "GALRAREN";
    private Context context;

    private static Storage instance;

    /**
     * Not synchronized; the first caller's context creates the instance, and the context argument
     * of later calls is ignored.
     */
    public static Storage getInstance(Context context) {
        if (instance == null) {
            instance = new Storage(context);
        }

        return instance;
    }

    public Storage(Context context) {
        // Holds the application context, so the shared instance keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the raw JSON string without parsing it.
     */
    public Object getObject(String key) {
        return getPreferences().getString(key, null);
    }

    public <T> T getObject(Class<T> clazz) {
        // The key is the simple name only, so classes with the same simple name in different
        // packages share one entry.
        String json = getPreferences().getString(clazz.getSimpleName(), null);

        Log.i("Storage", String.format("Getting: %s", clazz.getSimpleName()));

        if (json == null) {
            return null;
        }

        return new Gson().fromJson(json, clazz);
    }

    public void saveObject(String key, Object o) {
        String json = null;

        if (o != null) {
            json = new Gson().toJson(o);
        }

        // putString with a null value removes the key.
        getPreferences().edit().putString(key, json).apply();

        Log.i("Storage", String.format("Saving: %s", key));
    }

    /**
     * Null is ignored here, unlike saveObject(key, null), which clears. The key is the runtime
     * class, so a subclass instance is saved under the subclass name.
     */
    public void saveObject(Object o) {
        if (o == null) {
            return;
        }

        saveObject(o.getClass().getSimpleName(), o);
    }

    public void deleteObject(Class<?> clazz) {
        saveObject(clazz.getSimpleName(), null);
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void deleteStorage() {
        Log.i("Storage", String.format("Deleting storage content"));
        // commit writes synchronously, unlike apply in saveObject, so the data is gone when this
        // returns.
        getPreferences().edit().clear().commit();
    }
}
