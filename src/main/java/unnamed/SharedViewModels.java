package unnamed;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStore;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ViewModels shared by pages under a string key, living until they are removed (not tied to one
 * page's lifecycle). Keys are often a prefix plus an id, so remove also takes a prefix.
 */
public class SharedViewModels {

    private static SharedViewModels instance;

    private final Map<String, ViewModelStore> stores = new LinkedHashMap<>();

    public static synchronized SharedViewModels getInstance() {
        if (instance == null) {
            instance = new SharedViewModels();
        }
        return instance;
    }

    /**
     * The model under the key, created with its no-argument constructor when there is none.
     */
    public <T extends ViewModel> T get(String key, Class<T> modelClass) {
        return get(key, modelClass, new ViewModelProvider.NewInstanceFactory());
    }

    /**
     * The model under the key, created by the factory when there is none (or the one there is of
     * another class).
     */
    public synchronized <T extends ViewModel> T get(String key, Class<T> modelClass, ViewModelProvider.Factory factory) {
        ViewModelStore store = stores.get(key);
        if (store == null) {
            store = new ViewModelStore();
            stores.put(key, store);
        }
        return new ViewModelProvider(store, factory).get(key, modelClass);
    }

    /**
     * Clears and drops the model under the key and every model whose key starts with it.
     */
    public synchronized void remove(String keyOrPrefix) {
        Iterator<Map.Entry<String, ViewModelStore>> it = stores.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ViewModelStore> entry = it.next();
            if (entry.getKey().startsWith(keyOrPrefix)) {
                entry.getValue().clear();
                it.remove();
            }
        }
    }
}
