package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * Lists the top-level classes of one package (not its sub-packages), sorted by name, for
 * Router.init. Class files or jars on the class path (a JVM run) are read through the class
 * loader; otherwise the app's APKs are read as dex files.
 */
public class ClassScanner {

    public static Set<String> getClassNames(Context context, String packageName)
            throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        Set<String> names = new TreeSet<>();
        String dir = packageName.replace('.', '/');
        Enumeration<URL> urls = ClassScanner.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(URLDecoder.decode(url.getFile(), "UTF-8")).list();
                for (String file : files == null ? new String[0] : files) {
                    if (file.endsWith(".class")) {
                        names.add(packageName + "." + file.substring(0, file.length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(dir + "/") && name.endsWith(".class") && name.indexOf('/', dir.length() + 1) < 0) {
                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }

        if (names.isEmpty()) {
            // On a device the classes live in the dex files of the base APK and any split APKs.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            List<String> apks = new ArrayList<>();
            apks.add(info.sourceDir);
            if (info.splitSourceDirs != null) {
                apks.addAll(Arrays.asList(info.splitSourceDirs));
            }
            for (String apk : apks) {
                DexFile dexFile = new DexFile(apk);
                try {
                    for (Enumeration<String> entries = dexFile.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement();
                        if (name.startsWith(packageName + ".") && name.indexOf('.', packageName.length() + 1) < 0) {
                            names.add(name);
                        }
                    }
                } finally {
                    dexFile.close();
                }
            }
        }

        // Nested and anonymous classes are no entries of their own.
        for (Iterator<String> it = names.iterator(); it.hasNext(); ) {
            if (it.next().contains("$")) {
                it.remove();
            }
        }
        return names;
    }
}
