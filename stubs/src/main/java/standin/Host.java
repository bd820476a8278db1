// Stand-in host: loads the mod as NeoForge would, then serves servers; not NeoForge's code.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.InterModComms;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.InterModEnqueueEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;
import snownee.jade.api.IWailaPlugin;

/** Loads one mod per JVM (construction, registries, setup, IMC, client setup, Jade plugins) and starts servers. */
public final class Host {
    private static ModContainer container;
    private static RuntimeException failure;

    private Host() {}

    /** Loads the @Mod class once; later calls do nothing (or repeat the first failure). */
    public static synchronized void loadMod(Class<?> modClass) {
        if (failure != null) throw failure;
        // Only one mod loads per JVM: a second call, even with another class, returns without
        // loading it.
        if (container != null) return;
        try {
            load(modClass);
        } catch (RuntimeException e) {
            failure = e;
            throw e;
        } catch (Exception e) {
            failure = new IllegalStateException("Loading " + modClass.getName() + " failed", e);
            throw failure;
        }
    }

    public static ModContainer container() {
        if (container == null) throw new IllegalStateException("No mod loaded; call Host.loadMod first");
        return container;
    }

    public static IEventBus modBus() { return container().getEventBus(); }

    /** A fresh server with its overworld and nether, started (commands registered). */
    public static MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer();
        server.start();
        return server;
    }

    private static void load(Class<?> modClass) throws Exception {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClass + " has no @Mod annotation");
        String modId = mod.value();
        ModList.get().add(modId);
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer mc = new ModContainer(modId, modBus);
        Language.load("minecraft");
        Language.load(modId);

        construct(modClass, modBus, mc);
        List<Class<?>> classes = scan(modClass);
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // Only subscribers whose dists include CLIENT are registered, so this host always acts
            // as the client dist even though it also runs servers.
            if (sub == null || !List.of(sub.value()).contains(Dist.CLIENT)) continue;
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }

        // Register events go only to these six registries plus those any DeferredRegister used,
        // not to every registry as NeoForge fires them.
        Set<ResourceKey<? extends Registry<?>>> keys = new LinkedHashSet<>(List.of(Registries.BLOCK, Registries.ITEM,
                Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB, Registries.SOUND_EVENT));
        keys.addAll(DeferredRegister.usedRegistryKeys());
        for (ResourceKey<? extends Registry<?>> key : keys) modBus.post(new RegisterEvent(key));

        modBus.post(new RegisterCapabilitiesEvent());
        post(modBus, new FMLCommonSetupEvent());
        InterModComms.setSender(modId);
        post(modBus, new InterModEnqueueEvent());
        // Only messages addressed to theoneprobe are delivered, straight to TheOneProbe.imc;
        // messages for any other mod are drained and dropped.
        for (InterModComms.IMCMessage m : InterModComms.drain())
            if (m.modId().equals("theoneprobe")) TheOneProbe.imc(m.method(), m.messageSupplier());

        post(modBus, new FMLClientSetupEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        // Jade plugins are found by searching each scanned class file for the annotation's
        // descriptor, so only classes in the mod's own package tree count.
        for (Class<?> c : classes)
            if (IWailaPlugin.class.isAssignableFrom(c) && mentions(c, "Lsnownee/jade/api/WailaPlugin;"))
                Jade.load((IWailaPlugin) c.getDeclaredConstructor().newInstance());
        container = mc;
    }

    private static void post(IEventBus bus, ParallelDispatchEvent event) {
        bus.post(event);
        event.runWork();
    }

    private static void construct(Class<?> modClass, IEventBus modBus, ModContainer mc) throws Exception {
        for (Constructor<?> ctor : modClass.getDeclaredConstructors()) {
            Class<?>[] types = ctor.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean ok = true;
            for (int i = 0; i < types.length && ok; i++) {
                // Dist is always given as CLIENT.
                if (types[i] == IEventBus.class) args[i] = modBus;
                else if (types[i] == ModContainer.class) args[i] = mc;
                else if (types[i] == Dist.class) args[i] = Dist.CLIENT;
                else ok = false;
            }
            if (!ok) continue;
            ctor.setAccessible(true);
            try {
                ctor.newInstance(args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (e.getCause() instanceof Exception ex) throw ex;
                throw (Error) e.getCause();
            }
            return;
        }
        throw new IllegalArgumentException(modClass + " has no constructor taking IEventBus / ModContainer / Dist");
    }

    /** The classes in the mod class's package tree, from its code source (a directory or a jar). */
    private static List<Class<?>> scan(Class<?> modClass) throws IOException, URISyntaxException, ClassNotFoundException {
        String prefix = modClass.getPackageName().replace('.', '/') + "/";
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                        .filter(n -> n.startsWith(prefix) && n.endsWith(".class")).sorted().forEach(names::add);
            }
        } else {
            try (JarFile jar = new JarFile(root.toFile())) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    if (n.startsWith(prefix) && n.endsWith(".class")) names.add(n);
                }
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = modClass.getClassLoader();
        for (String n : names) {
            if (n.endsWith("module-info.class") || n.endsWith("package-info.class")) continue;
            classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader));
        }
        return classes;
    }

    /** Whether the class file names the given type descriptor (finds annotations of any retention). */
    private static boolean mentions(Class<?> c, String descriptor) throws IOException {
        try (InputStream in = c.getResourceAsStream("/" + c.getName().replace('.', '/') + ".class")) {
            return in != null && new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains(descriptor);
        }
    }
}
