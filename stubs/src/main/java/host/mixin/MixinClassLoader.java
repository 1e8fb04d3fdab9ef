// Stand-in host for Minecraft/Forge: child-first class loader that runs every game/mod class through Mixin.
package host.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class MixinClassLoader extends URLClassLoader {
    static {
        registerAsParallelCapable();
    }

    /** Packages shared with the parent: the JDK, Mixin and its libraries, this host and the test runner. */
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "org.spongepowered.", "org.objectweb.asm.", "com.google.",
        "org.slf4j.", "host.mixin.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven."
    };

    /** Mixin classes (registered by Mixin itself): their bytes are read, they are never defined. */
    final Set<String> invalidClasses = ConcurrentHashMap.newKeySet();
    volatile IMixinTransformer transformer;

    MixinClassLoader(URL[] urls, ClassLoader parent) {
        super("mixin-host", urls, parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return super.loadClass(name, resolve);
            }
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                c = findClass(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (invalidClasses.contains(name)) {
            throw new ClassNotFoundException(name + " is a mixin class and cannot be loaded directly");
        }
        byte[] bytes = readOwnBytes(name);
        IMixinTransformer t = transformer;
        if (t != null) {
            // null bytes ask Mixin for a class it generates itself (inner classes of mixins, accessors)
            bytes = t.transformClassBytes(name, name, bytes);
        }
        if (bytes == null) {
            return getParent().loadClass(name); // not on the class path: JDK modules outside java.*
        }
        return defineClass(name, bytes, 0, bytes.length);
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    /** The class file from this loader's own URLs only, or null. */
    private byte[] readOwnBytes(String name) throws ClassNotFoundException {
        URL url = findResource(name.replace('.', '/') + ".class");
        if (url == null) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
