// Stand-in for Forge's mod loader (FML), running as a single-player client: finds each
// META-INF/mods.toml on the class path, applies the mixin configs its manifest declares, reads
// the mod's annotations with ASM (so no class is loaded early), constructs the @Mod class,
// registers its @Mod.EventBusSubscriber classes and posts the loading events on the mod bus.
package net.minecraftforge.fml;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.StandInMixinService;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class StandInLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final Pattern MOD_ID = Pattern.compile("\\[\\[mods]][^\\[]*?modId\\s*=\\s*\"([^\"]+)\"");

    /** What each creative tab lists, as the tab events built it. */
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    private static boolean loaded;

    private StandInLoader() {}

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            Map<String, Path> mods = new LinkedHashMap<>();
            List<String> mixinConfigs = new ArrayList<>();
            for (URL toml : Collections.list(StandInLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                URI uri = toml.toURI();
                if ("jar".equals(uri.getScheme())) FileSystems.newFileSystem(uri, Map.of());
                Path root = Path.of(uri).getParent().getParent();
                Matcher id = MOD_ID.matcher(Files.readString(root.resolve("META-INF/mods.toml")));
                while (id.find()) mods.put(id.group(1), root);
                Path manifest = root.resolve("META-INF/MANIFEST.MF");
                if (Files.exists(manifest)) {
                    try (InputStream in = Files.newInputStream(manifest)) {
                        String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                        if (configs != null) mixinConfigs.addAll(List.of(configs.trim().split("\\s*,\\s*")));
                    }
                }
            }
            // Mixins are in place before any mod or target class loads.
            if (!mixinConfigs.isEmpty()) StandInMixinService.apply(mixinConfigs);
            List<IEventBus> modBuses = new ArrayList<>();
            // Mods load in class-path order, and a repeated mod id keeps only its last root; FML
            // sorts mods by their declared dependencies and fails on duplicate ids.
            for (Map.Entry<String, Path> mod : mods.entrySet()) modBuses.add(loadMod(mod.getValue(), mod.getKey()));
            for (var registry : ForgeRegistries.ALL) modBuses.forEach(bus -> bus.post(new RegisterEvent(registry)));
            // Each event reaches each mod's bus in turn on this thread; FML dispatches the common
            // and client setup events to mods in parallel on worker threads.
            for (Event event : List.of(new RegisterCapabilitiesEvent(), new FMLCommonSetupEvent(), new FMLClientSetupEvent(),
                    new EntityRenderersEvent.RegisterRenderers())) {
                modBuses.forEach(bus -> bus.post(event));
            }
            // Tab contents are built once, at load; Forge posts this event whenever a creative tab
            // builds its display items.
            for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
                BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
                modBuses.forEach(bus -> bus.post(event));
                TABS.put(tab, event.getEntries());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Loading the mods failed", e);
        }
    }

    private static IEventBus loadMod(Path root, String modId) throws Exception {
        String modClass = null;
        Map<String, Boolean> subscribers = new LinkedHashMap<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (a.desc.equals(MOD) && modId.equals(value(a, "value", null))) modClass = node.name;
                    if (a.desc.equals(SUBSCRIBER) && modId.equals(value(a, "modid", modId)) && onClient(value(a, "value", null))) {
                        String[] bus = (String[]) value(a, "bus", new String[] { null, "FORGE" });
                        subscribers.put(node.name, "MOD".equals(bus[1]));
                    }
                }
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class under " + root);
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.begin(modBus);
        ModList.get().loaded.add(modId);
        Class.forName(modClass.replace('/', '.')).getDeclaredConstructor().newInstance();
        for (Map.Entry<String, Boolean> s : subscribers.entrySet()) {
            (s.getValue() ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(s.getKey().replace('/', '.')));
        }
        return modBus;
    }

    private static Object value(AnnotationNode a, String name, Object fallback) {
        for (int i = 0; a.values != null && i < a.values.size(); i += 2) {
            if (a.values.get(i).equals(name)) return a.values.get(i + 1);
        }
        return fallback;
    }

    /** A subscriber with no dist, or with CLIENT among its dists, runs here. */
    private static boolean onClient(Object dists) {
        return dists == null || ((List<?>) dists).stream().anyMatch(d -> "CLIENT".equals(((String[]) d)[1]));
    }
}
