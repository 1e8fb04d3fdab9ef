// Stand-in host for Minecraft/Forge: starts Mixin and hands out the class loader that applies the mod's mixins.
package host.mixin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.MixinService;

public final class MixinLaunch {
    static volatile MixinClassLoader loader;
    private static final Set<String> addedConfigs = new HashSet<>();

    /**
     * Returns the class loader that applies the given mixin configs (resource names such as
     * "melee_attack.mixins.json") to every class it loads from the class path. Mixin can only be
     * started once per JVM, so later calls return the same loader (adding any configs not seen yet).
     */
    public static synchronized ClassLoader createLoader(String... mixinConfigs) {
        if (loader != null) {
            addConfigs(mixinConfigs);
            return loader;
        }
        MixinClassLoader created = new MixinClassLoader(classPath(), MixinLaunch.class.getClassLoader());
        loader = created;
        // a mixin whose target class is missing is an error here, not just a warning in the log
        if (System.getProperty("mixin.debug.strict.targets") == null) {
            System.setProperty("mixin.debug.strict.targets", "true");
        }
        MixinBootstrap.init();
        addConfigs(mixinConfigs);
        gotoPhase(Phase.INIT);
        gotoPhase(Phase.DEFAULT);
        IMixinService service = MixinService.getService();
        if (!(service instanceof HostMixinService host)) {
            throw new IllegalStateException("Mixin picked the service " + service.getName() + " instead of the host's");
        }
        created.transformer = host.createTransformer();
        return created;
    }

    private static void addConfigs(String... mixinConfigs) {
        for (String config : mixinConfigs) {
            if (addedConfigs.add(config)) {
                Mixins.addConfiguration(config);
            }
        }
    }

    private static void gotoPhase(Phase phase) {
        try {
            Method method = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
            method.setAccessible(true);
            method.invoke(null, phase);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not move Mixin to phase " + phase, e);
        }
    }

    private static URL[] classPath() {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (entry.isEmpty()) {
                continue;
            }
            try {
                urls.add(Paths.get(entry).toUri().toURL());
            } catch (MalformedURLException e) {
                throw new IllegalStateException("Bad class path entry " + entry, e);
            }
        }
        return urls.toArray(new URL[0]);
    }
}
