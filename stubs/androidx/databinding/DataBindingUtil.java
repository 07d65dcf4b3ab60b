// Stand-in for androidx.databinding:databinding-runtime (DataBindingUtil): inflates a layout and finds its binding class by the layout's name, without generated mapper code.
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The binding class of layout {@code some_layout} is {@code <package>.databinding.SomeLayoutBinding}
 * (its generated form {@code SomeLayoutBinding<Variant>Impl} first), looked up in the packages the
 * manifest names in the application meta-data {@code androidx.databinding.packages} (comma separated),
 * then in the application's package. A variant comes from the root's tag
 * {@code layout-<qualifier>/some_layout_0} or else from the current locale's language.
 */
public class DataBindingUtil {

    public static final String PACKAGES_META_DATA = "androidx.databinding.packages";

    private static DataBindingComponent sDefaultComponent = null;
    private static List<String> sPackages;
    private static final ThreadLocal<Set<View>> sBinding = ThreadLocal.withInitial(HashSet::new);

    private DataBindingUtil() {
    }

    public static void setDefaultComponent(DataBindingComponent bindingComponent) {
        sDefaultComponent = bindingComponent;
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(bindingComponent, parent, startChildren, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, sDefaultComponent);
    }

    /** Binds a root inflated elsewhere; its layout is known from its tag {@code layout/<name>_0}. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingComponent) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        Object tagObj = root.getTag();
        if (!(tagObj instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        String tag = (String) tagObj;
        int slash = tag.indexOf('/');
        // The layout name is the text between the first '/' and the last '_', so layout/item_row_0
        // and layout-land/item_row_0 both give item_row, whatever follows the '_'. The library
        // instead looks the whole tag up in its generated table and fails on a tag that is not
        // listed there.
        int end = tag.lastIndexOf('_');
        if (!tag.startsWith("layout") || slash < 0 || end <= slash) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        Context context = root.getContext();
        int layoutId = context.getResources().getIdentifier(tag.substring(slash + 1, end), "layout", context.getPackageName());
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return (T) bind(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        Set<View> active = sBinding.get();
        // A second bind of this root on the same thread, while its class is still being searched
        // for, throws here instead of recursing. The library's generated mapper constructs the
        // class directly and does no search.
        if (!active.add(root)) {
            throw new IllegalStateException("No binding class can bind layout "
                    + root.getContext().getResources().getResourceEntryName(layoutId));
        }
        try {
            return (T) createBinding(bindingComponent, root, layoutId);
        } finally {
            active.remove(root);
        }
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return setContentView(activity, layoutId, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
            DataBindingComponent bindingComponent) {
        activity.setContentView(layoutId);
        View decorView = activity.getWindow().getDecorView();
        ViewGroup contentView = decorView.findViewById(android.R.id.content);
        return bindToAddedViews(bindingComponent, contentView, 0, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    /** The binding of view or of the nearest bound view above it. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T findBinding(View view) {
        // The library stops with null at an unbound layout root (a view tagged like layout/name_0
        // that has no binding), while this stub climbs past it.
        while (view != null) {
            ViewDataBinding binding = ViewDataBinding.getBinding(view);
            if (binding != null) {
                return (T) binding;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component, ViewGroup parent,
            int startChildren, int layoutId) {
        // Where a <merge> layout adds several roots, the library binds them all as one binding,
        // but this stub binds the first one alone.
        int endChildren = parent.getChildCount();
        if (endChildren <= startChildren) {
            throw new IllegalStateException("Layout added no view to its parent");
        }
        // A layout adds one root; a <merge> layout adds several, and its first one is bound.
        return bind(component, parent.getChildAt(startChildren), layoutId);
    }

    private static ViewDataBinding createBinding(DataBindingComponent component, View root, int layoutId) {
        Context context = root.getContext();
        String layoutName = context.getResources().getResourceEntryName(layoutId);
        String base = camelCase(layoutName) + "Binding";
        List<String> variants = new ArrayList<>();
        Object tag = root.getTag();
        // The library's mapper picks the Impl class by the exact root tag, but here names are
        // tried in order. With tag layout-sw600dp-land/item_row_0 and locale language en, each
        // package tries ItemRowBindingSw600dpLandImpl, then ItemRowBindingImpl, then
        // ItemRowBindingEnImpl.
        if (tag instanceof String && ((String) tag).startsWith("layout-") && ((String) tag).indexOf('/') > 0) {
            String qualifiers = ((String) tag).substring("layout-".length(), ((String) tag).indexOf('/'));
            variants.add(camelCase(qualifiers.replace('-', '_')));
        }
        variants.add("");
        String language = Locale.getDefault().getLanguage();
        if (!language.isEmpty()) {
            variants.add(camelCase(language));
        }
        ClassLoader loader = DataBindingUtil.class.getClassLoader();
        for (String pkg : packages(context)) {
            String prefix = pkg + ".databinding." + base;
            for (String variant : variants) {
                ViewDataBinding binding = instantiate(loadClass(loader, prefix + variant + "Impl"), component, root);
                if (binding != null) {
                    return binding;
                }
            }
            // When no Impl name fits, the plain class is tried if it is concrete, then each
            // matching Impl listed on the class path, and last the plain class's static
            // bind(View).
            Class<?> plain = loadClass(loader, prefix);
            ViewDataBinding binding = instantiate(plain, component, root);
            if (binding != null) {
                return binding;
            }
            for (String name : classesInPackage(loader, pkg + ".databinding", base)) {
                binding = instantiate(loadClass(loader, name), component, root);
                if (binding != null) {
                    return binding;
                }
            }
            if (plain != null) {
                binding = callStaticBind(plain, root);
                if (binding != null) {
                    return binding;
                }
            }
        }
        throw new IllegalArgumentException("No binding class found for layout " + layoutName + " in " + packages(context));
    }

    private static ViewDataBinding instantiate(Class<?> cls, DataBindingComponent component, View root) {
        if (cls == null || !ViewDataBinding.class.isAssignableFrom(cls) || Modifier.isAbstract(cls.getModifiers())) {
            return null;
        }
        for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            try {
                if (types.length == 2 && types[1] == View.class
                        && (types[0] == DataBindingComponent.class || types[0] == Object.class)) {
                    constructor.setAccessible(true);
                    return (ViewDataBinding) constructor.newInstance(component, root);
                }
                if (types.length == 1 && types[0] == View.class) {
                    constructor.setAccessible(true);
                    return (ViewDataBinding) constructor.newInstance(root);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + cls.getName(), e.getCause() != null ? e.getCause() : e);
            }
        }
        return null;
    }

    private static ViewDataBinding callStaticBind(Class<?> cls, View root) {
        try {
            Method bind = cls.getMethod("bind", View.class);
            if (!Modifier.isStatic(bind.getModifiers())) {
                return null;
            }
            Object result = bind.invoke(null, root);
            return result instanceof ViewDataBinding ? (ViewDataBinding) result : null;
        } catch (NoSuchMethodException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot bind " + cls.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    private static Class<?> loadClass(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** Names of the classes {@code <pkg>.<base>*Impl} found on the class path (folders and jars). */
    private static List<String> classesInPackage(ClassLoader loader, String pkg, String base) {
        List<String> names = new ArrayList<>();
        String path = pkg.replace('.', '/');
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
                    if (files != null) {
                        for (String file : files) {
                            addIfImpl(names, pkg, base, file);
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement().getName();
                        if (entry.startsWith(path + "/") && entry.indexOf('/', path.length() + 1) < 0) {
                            addIfImpl(names, pkg, base, entry.substring(path.length() + 1));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // No listing: the names tried before stay the only ones.
        }
        return names;
    }

    private static void addIfImpl(List<String> names, String pkg, String base, String file) {
        if (file.startsWith(base) && file.endsWith("Impl.class") && file.indexOf('$') < 0) {
            names.add(pkg + "." + file.substring(0, file.length() - ".class".length()));
        }
    }

    private static synchronized List<String> packages(Context context) {
        if (sPackages == null) {
            Set<String> packages = new LinkedHashSet<>();
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                String value = metaData == null ? null : metaData.getString(PACKAGES_META_DATA);
                if (value != null) {
                    for (String pkg : value.split(",")) {
                        if (!pkg.trim().isEmpty()) {
                            packages.add(pkg.trim());
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Only the application's own package is searched.
            }
            packages.add(context.getPackageName());
            sPackages = new ArrayList<>(packages);
        }
        return sPackages;
    }

    /** some_layout_name becomes SomeLayoutName. */
    private static String camelCase(String name) {
        StringBuilder out = new StringBuilder(name.length());
        boolean upper = true;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '_' || c == '-') {
                upper = true;
            } else if (upper) {
                out.append(Character.toUpperCase(c));
                upper = false;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
