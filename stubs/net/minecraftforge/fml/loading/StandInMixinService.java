// Stand-in for the launcher's Mixin service (Forge runs Mixin inside ModLauncher): lets Mixin
// apply the mods' mixins in a plain JVM, reading class bytes from the class path and
// transforming classes as they load, through an agent from byte-buddy-agent.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformer;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

import net.bytebuddy.agent.ByteBuddyAgent;

public class StandInMixinService extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, IClassTracker, ITransformerProvider {
    /** What went wrong while applying mixins; a transformer's exceptions are otherwise swallowed. */
    public static final List<Throwable> ERRORS = new CopyOnWriteArrayList<>();
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
    private static final ThreadLocal<Boolean> TRANSFORMING = ThreadLocal.withInitial(() -> false);
    private static IConsumer<MixinEnvironment.Phase> phases;
    private static StandInMixinService instance;

    public StandInMixinService() { instance = this; }

    /** Applies the configs to every class that loads from now on, as a client. */
    public static void apply(List<String> configs) {
        ByteBuddyAgent.install();
        MixinBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        phases.accept(MixinEnvironment.Phase.INIT);
        phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = instance.getInternal(IMixinTransformerFactory.class).createTransformer();
        ByteBuddyAgent.getInstrumentation().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Only classes defined after apply() pass through Mixin here, and redefinitions
                // are skipped; under ModLauncher every game class goes through Mixin as it loads.
                if (name == null || redefined != null || TRANSFORMING.get()) return null;
                String className = name.replace('/', '.');
                TRANSFORMING.set(true);
                try {
                    LOADED.add(className);
                    byte[] out = transformer.transformClassBytes(className, className, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    ERRORS.add(t);
                    return null;
                } finally {
                    TRANSFORMING.set(false);
                }
            }
        });
    }

    @Override
    public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        phases = phaseConsumer;
    }

    @Override
    protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }

    @Override
    public String getName() { return "StandIn"; }

    @Override
    public boolean isValid() { return true; }

    @Override
    public IClassProvider getClassProvider() { return this; }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() { return this; }

    @Override
    public ITransformerProvider getTransformerProvider() { return this; }

    @Override
    public IClassTracker getClassTracker() { return this; }

    @Override
    public IMixinAuditTrail getAuditTrail() { return null; }

    @Override
    public Collection<String> getPlatformAgents() { return List.of(); }

    @Override
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

    @Override
    public InputStream getResourceAsStream(String name) { return loader().getResourceAsStream(name); }

    private static ClassLoader loader() { return StandInMixinService.class.getClassLoader(); }

    @Override
    public URL[] getClassPath() { return new URL[0]; }

    /**
     * Classes come from this class's own loader; under ModLauncher they come from its transforming
     * class loader.
     */
    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, loader()); }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, loader()); }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return findClass(name, initialize); }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    @Override
    public void registerInvalidClass(String name) {}

    /**
     * Only classes the transformer has seen count as loaded, so a class loaded before apply()
     * reports false; ModLauncher's tracker records each class its class loader loads.
     */
    @Override
    public boolean isClassLoaded(String name) { return LOADED.contains(name); }

    @Override
    public String getClassRestrictions(String name) { return ""; }

    @Override
    public Collection<ITransformer> getTransformers() { return List.of(); }

    @Override
    public Collection<ITransformer> getDelegatedTransformers() { return List.of(); }

    @Override
    public void addTransformerExclusion(String name) {}
}
