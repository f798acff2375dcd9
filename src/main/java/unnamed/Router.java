/*
 * Resolves in-app urls to Activities and starts them. init loads route tables from the
 * RouteProvider classes found by ClassScanner and keeps all routes sorted by priority. Every open,
 * route and go variant ends in navigate, which picks the first matching route, builds the intent
 * through RouteIntentFactory, and starts it with the request's flags, options, request code and
 * animations. On the receiving side, injectExtras copies the intent extras back into the target
 * Activity's annotated fields.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Router {

    private static volatile Router instance;
    /**
     * Created on first use by getJsonConverter and shared by buildQuery and injectField.
     */
    private static JsonConverter jsonConverter;
    /**
     * Kept sorted by descending priority in addRoutes; findRoute returns the first match.
     */
    private List<Route2> routes = new ArrayList<>();
    private int defaultEnterAnim;
    private int defaultExitAnim;
    private boolean debug;

    Router() {
    }

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    /**
     * open
     *
     * @param context context
     * @param url     url with query params
     */
    public boolean open(Context context, String url) {
        // Request code 0 means a plain startActivity with no result expected.
        return openForResult(context, url, 0);
    }

    /**
     * Same as open(Context, String).
     */
    public boolean openPath(Context context, String url) {
        return open(context, url);
    }

    /**
     * open, route and go are the same as navigate(Context, RouteRequest).
     */
    public boolean open(Context context, RouteRequest routeRequest) {
        return navigate(context, routeRequest);
    }

    public boolean route(Context context, RouteRequest routeRequest) {
        return navigate(context, routeRequest);
    }

    public boolean go(Context context, RouteRequest routeRequest) {
        return navigate(context, routeRequest);
    }

    /**
     * open for result
     *
     * @param context     context
     * @param url         url with query params
     * @param requestCode request code
     */
    public boolean openForResult(Context context, String url, int requestCode) {
        return openWithFlags(context, url, requestCode, 0);
    }

    /**
     * open with intent flags
     *
     * @param context     context
     * @param url         url with query params
     * @param requestCode request code
     * @param flags       intent flags
     */
    public boolean openWithFlags(Context context, String url, int requestCode, int flags) {
        // This builder gets no parameters, so the url gains a trailing ? (or &), which leaves the
        // URI path unchanged.
        return navigate(context, new RouteRequest.Builder().setUrl(url).setRequestCode(requestCode).setFlags(flags).build());
    }

    /**
     * navigate
     *
     * @param context      context
     * @param routeRequest route request
     */
    public boolean navigate(Context context, RouteRequest routeRequest) {
        // Returns false without throwing when the url is missing, has no path, matches no route,
        // yields a null intent or hits ActivityNotFoundException. A malformed url makes URI.create
        // throw IllegalArgumentException, which is not caught here.
        if (routeRequest.getUrl() == null) {
            return false;
        }

        URI uri = URI.create(routeRequest.getUrl());
        // Only the path selects the route; the scheme and host play no part.
        String path = uri.getPath();
        if (path == null) {
            return false;
        }

        Route2 route2 = findRoute(path);
        if (route2 == null) {
            return false;
        }

        try {
            // Matches again and collects the path and query parameters as string extras.
            Intent intent = RouteIntentFactory.createIntent(context, uri, route2);
            if (intent == null) {
                return false;
            }
            if (routeRequest.getFlags() != 0) {
                intent.addFlags(routeRequest.getFlags());
            }

            // With options on API 16 or later, the options bundle is passed and no pending
            // transition is overridden, because the animation handling sits only in the other
            // branch.
            if (routeRequest.getOptions() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A nonzero request code casts context to Activity, so requests for a result need
                // an Activity context.
                if (routeRequest.getRequestCode() != 0) {
                    ((Activity) context).startActivityForResult(intent, routeRequest.getRequestCode(), routeRequest.getOptions().toBundle());
                } else {
                    context.startActivity(intent, routeRequest.getOptions().toBundle());
                }
            } else {
                if (routeRequest.getRequestCode() != 0) {
                    ((Activity) context).startActivityForResult(intent, routeRequest.getRequestCode());
                } else {
                    context.startActivity(intent);
                }
                if (context instanceof Activity) {
                    int enterAnim = this.defaultEnterAnim;
                    int exitAnim = this.defaultExitAnim;
                    // The request's animations replace the defaults as a pair when either one is
                    // nonzero: enter 5 with exit 0 gives (5, 0) even when defaults are set. When
                    // both end up zero, the system transition is kept.
                    if (routeRequest.getEnterAnim() != 0 || routeRequest.getExitAnim() != 0) {
                        enterAnim = routeRequest.getEnterAnim();
                        exitAnim = routeRequest.getExitAnim();
                    }

                    if (enterAnim != 0 || exitAnim != 0) {
                        ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
                    }
                }
            }
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(e);
            return false;
        }
        return true;
    }

    /**
     * Encodes each non-null value, a String directly and anything else through
     * JsonConverter.toJson; keys and values both pass through the one-argument URLEncoder.encode.
     * Pairs follow HashMap iteration order, not insertion order. Example: {name: "a b"} gives
     * name=a+b.
     */
    public static String buildQuery(HashMap<String, Object> data) {
        String ans = "";
        List<String> query = new ArrayList<>();
        for (String key : data.keySet()) {
            Object o = data.get(key);
            if (o == null) {
                continue;
            }
            Class<?> cls = o.getClass();
            if (String.class == cls) {
                query.add(String.format("%s=%s", URLEncoder.encode(key), URLEncoder.encode(data.get(key).toString())));
            } else {
                query.add(String.format("%s=%s", URLEncoder.encode(key), URLEncoder.encode(getJsonConverter().toJson(o))));
            }
        }
        for (String item : query) {
            // Joins the pairs with &; an empty or all-null map yields an empty string.
            if (ans.length() == 0) {
                ans = item;
            } else {
                ans = ans + "&" + item;
            }
        }
        return ans;
    }

    /**
     * inject extras to fields for Intent args
     *
     * @param activity target activity
     */
    public void injectExtras(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }

        // RequestParam is tried first, and PathVariable only when RequestParam is absent. Each
        // field is looked up in the extras by its own name, which is the same key
        // RouteIntentFactory uses for path and query parameters.
        for (Field field : ReflectUtils.getAllFields(activity.getClass())) {
            if (injectField(field, RequestParam.class, activity, bundle)) {
                continue;
            }

            injectField(field, PathVariable.class, activity, bundle);
        }
    }

    /**
     * Synchronized on the class so the lazy creation happens once across threads.
     */
    private static synchronized JsonConverter getJsonConverter() {
        if (jsonConverter == null) {
            jsonConverter = new JsonConverter();
        }
        return jsonConverter;
    }

    /**
     * Linear scan in priority order, so the first matching route of the highest priority wins.
     */
    Route2 findRoute(String path) {
        for (Route2 route : routes) {
            if (route.matchesPath(path)) {
                return route;
            }
        }
        return null;
    }

    /**
     * Adds a table's routes, keeping all routes sorted: higher priority first, equal priorities in
     * the order they were added.
     */
    void addRoutes(List<Route2> list) {
        routes.addAll(list);
        // Collections.sort is stable, so equal priorities keep the order they were added in. The
        // comparator puts higher values first by comparing b to a.
        Collections.sort(routes, (a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
    }

    /**
     * Returns false only when the field lacks the annotation, which lets injectExtras fall through
     * to the next annotation. A present annotation returns true even when no extra has the field's
     * name, leaving the field as it was.
     */
    private boolean injectField(Field field, Class annoClass, Object obj, Bundle bundle) {
        if (field.getAnnotation(annoClass) == null) {
            return false;
        }

        String key = field.getName();
        Class<?> cls = field.getType();
        if (!bundle.containsKey(key)) {
            return true;
        }

        // Accessibility is raised for private fields and restored in the finally block.
        final boolean isAccessible = field.isAccessible();

        if (!isAccessible) {
            field.setAccessible(true);
        }

        try {
            // Any non-String field whose extra is a String is parsed as JSON into the field's
            // generic type. This is how URL values, which are all put as strings, become typed: an
            // extra "42" for an int field goes through fromJson("42", int). Bundle.getString
            // returns null for non-String values, so typed extras fall through to the branches
            // below.
            if (bundle.getString(key) != null
                    && cls != String.class) {
                field.set(obj, getJsonConverter().fromJson(bundle.getString(key), field.getGenericType()));
            } else if (cls == boolean.class) {
                field.setBoolean(obj, bundle.getBoolean(key, false));
            } else if (cls == boolean[].class) {
                field.set(obj, bundle.getBooleanArray(key));
            } else if (cls == byte.class) {
                field.setByte(obj, bundle.getByte(key, (byte) 0));
            } else if (cls == byte[].class) {
                field.set(obj, bundle.getByteArray(key));
            } else if (cls == char.class) {
                field.setChar(obj, bundle.getChar(key, (char) 0));
            } else if (cls == char[].class) {
                field.set(obj, bundle.getCharArray(key));
            } else if (cls == short.class) {
                field.setShort(obj, bundle.getShort(key, (short) 0));
            } else if (cls == short[].class) {
                field.set(obj, bundle.getShortArray(key));
            } else if (cls == int.class) {
                field.setInt(obj, bundle.getInt(key, 0));
            } else if (cls == int[].class) {
                field.set(obj, bundle.getIntArray(key));
            } else if (cls == long.class) {
                field.setLong(obj, bundle.getLong(key, 0));
            } else if (cls == long[].class) {
                field.set(obj, bundle.getLongArray(key));
            } else if (cls == float.class) {
                field.setFloat(obj, bundle.getFloat(key, 0));
            } else if (cls == float[].class) {
                field.set(obj, bundle.getFloatArray(key));
            } else if (cls == double.class) {
                field.setDouble(obj, bundle.getDouble(key, 0));
            } else if (cls == double[].class) {
                field.set(obj, bundle.getDoubleArray(key));
            } else if (cls == CharSequence[].class) {
                field.set(obj, bundle.getCharSequenceArray(key));
            } else if (cls == String.class) {
                field.set(obj, bundle.getString(key));
            } else if (cls == String[].class) {
                field.set(obj, bundle.getStringArray(key));
            } else if (cls == Bundle.class) {
                field.set(obj, bundle.getBundle(key));
            } else if (Parcelable.class.isAssignableFrom(cls)) {
                field.set(obj, bundle.getParcelable(key));
            } else if (Parcelable[].class.isAssignableFrom(cls)) {
                // Bundle returns a Parcelable[], which cannot be stored into a field of a narrower
                // array type such as Foo[], so it is copied first.
                field.set(obj, toTypedArray(bundle.getParcelableArray(key), cls));
            } else if (Serializable.class.isAssignableFrom(cls)) {
                field.set(obj, bundle.getSerializable(key));
            } else if (cls == ArrayList.class) {
                Type[] type = ((ParameterizedType) field.getGenericType()).getActualTypeArguments();
                if (type.length > 0) {
                    Class<?> elementTypeCls = (Class<?>) type[0];
                    if (elementTypeCls == CharSequence.class) {
                        field.set(obj, bundle.getCharSequenceArrayList(key));
                    } else if (elementTypeCls == Integer.class) {
                        field.set(obj, bundle.getIntegerArrayList(key));
                    } else if (elementTypeCls == String.class) {
                        field.set(obj, bundle.getStringArrayList(key));
                    } else if (Parcelable.class.isAssignableFrom(elementTypeCls)) {
                        field.set(obj, bundle.getParcelableArrayList(key));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Only access failures are caught and logged; other runtime exceptions from parsing or
            // reflection propagate to the caller of injectExtras.
            LogUtils.logError(e);
        } finally {
            if (!isAccessible) {
                field.setAccessible(isAccessible);
            }
        }

        return true;
    }

    /**
     * Copies into a new array whose component type is the field's, for example Parcelable[2] into
     * Foo[2]; null stays null.
     */
    private static Object toTypedArray(Parcelable[] array, Class<?> cls) {
        if (array == null) {
            return null;
        }
        Object typed = Array.newInstance(cls.getComponentType(), array.length);
        System.arraycopy(array, 0, typed, 0, array.length);
        return typed;
    }

    /**
     * init router
     *
     * @param context context
     */
    @SuppressWarnings("unchecked")
    public synchronized void init(Context context) {
        long begin = System.currentTimeMillis();

        // One try covers the whole loop, so the first failing class stops the scan and later
        // tables are not added; the failure is only logged.
        try {
            // Every class in the package is loaded and built with its public no-argument
            // constructor; classes that are not RouteProvider are skipped.
            for (String name : ClassScanner.getClassNames(context, "com.vallenix.android.router.route")) {
                Class<?> clazz = Class.forName(name);
                Object object = clazz.getConstructor().newInstance();
                if (!(object instanceof RouteProvider)) {
                    continue;
                }

                RouteProvider provider = (RouteProvider) object;
                // Routes are appended, so calling init twice registers each table twice.
                addRoutes(provider.routeList());
            }

            if (debug) {
                System.out.println(String.format("######## init succ. use time:%s", (System.currentTimeMillis() - begin)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError(e);
        } catch (IOException e) {
            LogUtils.logError(e);
        } catch (InterruptedException e) {
            LogUtils.logError(e);
        } catch (ClassNotFoundException e) {
            LogUtils.logError(e);
        } catch (NoSuchMethodException e) {
            LogUtils.logError(e);
        } catch (InstantiationException e) {
            LogUtils.logError(e);
        } catch (IllegalAccessException e) {
            LogUtils.logError(e);
        } catch (InvocationTargetException e) {
            LogUtils.logError(e);
        }
    }
}
