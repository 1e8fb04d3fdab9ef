// Stand-in host for Minecraft/Forge: loads the mod found on the class path as Forge does (mods.toml, @Mod class,
// event subscribers, registries, configs, setup events, recipes) and plays one client with an integrated server.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    /** What one rendered frame showed: camera angles, the first-person hand buffers and the HUD. */
    public record Frame(float yaw, float pitch, float roll, MultiBufferSource.Recorder hands, GuiGraphics gui) {}

    private static String modId;
    private static IEventBus modBus;
    private static final List<ModConfig> configs = new ArrayList<>();
    private static final List<KeyMapping> keyMappings = new ArrayList<>();
    private static final List<JsonObject> recipeJsons = new ArrayList<>();
    private static final List<ResourceLocation> recipeIds = new ArrayList<>();

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.m_129783_();
    public final Minecraft mc = new Minecraft(server);
    public final ClientLevel clientLevel = new ClientLevel();
    public final LocalPlayer player = new LocalPlayer(clientLevel);
    public final ServerPlayer serverPlayer = new ServerPlayer(server, level);
    private final Map<Integer, PlayerModel<AbstractClientPlayer>> playerModels = new HashMap<>();

    private Host() {
        mc.f_91073_ = clientLevel;
        mc.f_91074_ = player;
        clientLevel.m_7967_(player);
        serverPlayer.m_20234_(player.m_19879_());
        serverPlayer.m_20084_(player.m_20148_());
        serverPlayer.connected = true;
        player.m_6853_(true);
        server.players().add(serverPlayer);
        level.m_7967_(serverPlayer);
    }

    /**
     * Loads the mod on the class path the first time (configs from ./config), then starts a new game:
     * a fresh integrated server and client with the local player; configs are re-read into the mod.
     */
    public static synchronized Host start() {
        boolean first = modId == null;
        if (first) loadMod(Path.of("config"));
        else configs.forEach(c -> modBus.post(new ModConfigEvent.Loading(c)));
        Host host = new Host();
        for (int i = 0; i < recipeJsons.size(); i++) {
            JsonObject json = recipeJsons.get(i);
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
            // The game logs and skips a recipe it cannot parse; here an unknown recipe type aborts
            // the whole start.
            if (serializer == null) throw new IllegalStateException("Unknown recipe type " + json.get("type"));
            host.server.m_129894_().add(serializer.m_6729_(recipeIds.get(i), json));
        }
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(host.server));
        return host;
    }

    /** Reads every registered config from the folder (writing defaults when absent) and tells the mod. */
    public static void loadConfigs(Path configDir) {
        for (ModConfig config : configs) {
            ConfigTracker.load(config, configDir);
            modBus.post(new ModConfigEvent.Loading(config));
        }
    }

    public static KeyMapping keyMapping(String name) {
        return keyMappings.stream().filter(k -> k.m_90860_().equals(name)).findFirst().orElseThrow();
    }

    private static void loadMod(Path configDir) {
        try {
            ClassLoader loader = Host.class.getClassLoader();
            URL modsToml = loader.getResource("META-INF/mods.toml");
            if (modsToml == null) throw new IllegalStateException("No mod on the class path (META-INF/mods.toml)");
            Config toml;
            try (InputStream in = modsToml.openStream()) {
                toml = new TomlParser().parse(in);
            }
            List<Config> mods = toml.get("mods");
            // Only the first mod entry is used, while Forge loads every mod that the file lists.
            modId = mods.get(0).get("modId");
            String root = modsToml.toString().substring(0, modsToml.toString().length() - "META-INF/mods.toml".length());
            try (FileSystem jar = root.startsWith("jar:") ? FileSystems.newFileSystem(URI.create(root.substring(0, root.length() - 2)), Map.of()) : null) {
                Path rootPath = jar != null ? jar.getPath("/") : Path.of(URI.create(root));
                construct(loader, rootPath);
                readRecipes(rootPath);
            }
            loadConfigs(configDir);
            List<Runnable> work = new ArrayList<>();
            modBus.post(new FMLCommonSetupEvent(work));
            work.forEach(Runnable::run);
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
    }

    /** Finds the @Mod class and the event subscribers by reading class files (without loading them), then builds the mod. */
    private static void construct(ClassLoader loader, Path root) throws IOException, ReflectiveOperationException {
        String modDesc = Type.getDescriptor(Mod.class);
        String subscriberDesc = Type.getDescriptor(Mod.EventBusSubscriber.class);
        String modClass = null;
        Map<String, Map<String, Object>> subscribers = new HashMap<>();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : classFiles) {
            Map<String, Map<String, Object>> annotations = new HashMap<>();
            String[] name = new String[1];
            new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public void visit(int version, int access, String n, String sig, String sup, String[] itf) {
                    name[0] = n.replace('/', '.');
                }

                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    Map<String, Object> values = new HashMap<>();
                    annotations.put(desc, values);
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String key, Object value) { values.put(key, value); }

                        @Override
                        public void visitEnum(String key, String desc, String value) { values.put(key, value); }

                        @Override
                        public AnnotationVisitor visitArray(String key) {
                            List<Object> list = new ArrayList<>();
                            values.put(key, list);
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visitEnum(String k, String d, String value) { list.add(value); }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
            if (annotations.containsKey(modDesc) && modId.equals(annotations.get(modDesc).get("value"))) modClass = name[0];
            if (annotations.containsKey(subscriberDesc)) subscribers.put(name[0], annotations.get(subscriberDesc));
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class");

        modBus = BusBuilder.builder();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        ModLoadingContext.set(new ModLoadingContext(modId));
        Class.forName(modClass, true, loader).getDeclaredConstructor().newInstance();
        for (Map.Entry<String, Map<String, Object>> sub : subscribers.entrySet()) {
            Map<String, Object> values = sub.getValue();
            if (!modId.equals(values.getOrDefault("modid", modId))) continue;
            @SuppressWarnings("unchecked")
            List<Object> sides = (List<Object>) values.get("value");
            if (sides != null && !sides.contains(FMLEnvironment.dist.name())) continue;
            IEventBus bus = "MOD".equals(values.get("bus")) ? modBus : MinecraftForge.EVENT_BUS;
            bus.register(Class.forName(sub.getKey(), true, loader));
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) modBus.post(new RegisterEvent(registry));
        configs.addAll(ModLoadingContext.get().configs());
    }

    private static void readRecipes(Path root) throws IOException {
        // Only this mod's data/<namespace>/recipes JSON is read, so craft() sees none of the
        // vanilla recipes or other data packs' recipes that the game also loads.
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                Path rel = data.relativize(file);
                if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("recipes")) continue;
                String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                recipeIds.add(new ResourceLocation(rel.getName(0).toString(), path.substring(0, path.length() - 5)));
                try (Reader reader = Files.newBufferedReader(file)) {
                    recipeJsons.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        }
    }

    // ---- playing the game ----

    public void press(KeyMapping key) { key.m_7249_(true); }

    public void release(KeyMapping key) { key.m_7249_(false); }

    /**
     * One game tick: the local player's movement reaches the server player (as movement packets do), the client
     * ticks (START and END events), the server ticks, and motion the server gave the player comes back.
     */
    public void tick() {
        serverPlayer.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        serverPlayer.m_146922_(player.m_146908_());
        serverPlayer.m_146926_(player.m_146909_());
        serverPlayer.m_6853_(player.m_20096_());
        serverPlayer.m_6858_(player.m_20142_());
        serverPlayer.m_20260_(player.m_6144_());
        serverPlayer.f_19789_ = player.f_19789_;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        clientLevel.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The game's integrated server ticks on its own thread; here client and server tick in
        // lockstep, client first, within one call.
        server.tick();
        if (serverPlayer.f_19864_) {
            player.m_20256_(serverPlayer.m_20184_());
            serverPlayer.f_19864_ = false;
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /**
     * One frame: the camera angles, the first-person hands (only in first person, as the game does), the other
     * players' models set up for their pose, and the HUD after the hotbar.
     */
    public Frame frame(float partialTick) {
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(partialTick, player.m_146908_(), player.m_146909_(), 0);
        MinecraftForge.EVENT_BUS.post(angles);
        MultiBufferSource.Recorder hands = new MultiBufferSource.Recorder();
        if (mc.f_91066_.m_92176_().m_90612_() && !mc.f_91066_.f_92062_) {
            for (InteractionHand hand : InteractionHand.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, new PoseStack(), hands, 0xF000F0, partialTick));
            }
        }
        for (Entity e : clientLevel.entities()) {
            if (e instanceof RemotePlayer other) {
                // The game's renderer passes the entity's walk swing and head angles; here limb
                // swing, swing amount, head yaw and head pitch are all 0, so only ageInTicks
                // changes the pose.
                playerModel(other.m_19879_()).m_6973_(other, 0, 0, clientLevel.m_46467_() + partialTick, 0, 0);
            }
        }
        GuiGraphics gui = new GuiGraphics();
        // The game posts Pre and Post events for every overlay; here only the Post event after the
        // hotbar is fired.
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(gui, partialTick, VanillaGuiOverlay.HOTBAR.type()));
        return new Frame(angles.getYaw(), angles.getPitch(), angles.getRoll(), hands, gui);
    }

    /** The model this client draws the player with that id with (built on first use). */
    public PlayerModel<AbstractClientPlayer> playerModel(int entityId) {
        // The game's player renderer shares one model among all players of a skin type; here each
        // entity id gets its own model, built the first time it is asked for.
        return playerModels.computeIfAbsent(entityId, id -> new PlayerModel<>(
                LayerDefinition.m_171565_(PlayerModel.m_170825_(new CubeDeformation(0f), false), 64, 64).m_171564_(), false));
    }

    /** Another player on the server (with no client of its own here) and its copy on this client. */
    public ServerPlayer addOtherPlayer(double x, double y, double z) {
        ServerPlayer other = new ServerPlayer(server, level);
        other.m_6034_(x, y, z);
        other.m_6853_(true);
        level.m_7967_(other);
        server.players().add(other);
        RemotePlayer remote = new RemotePlayer(clientLevel);
        remote.m_20234_(other.m_19879_());
        remote.m_6034_(x, y, z);
        clientLevel.m_7967_(remote);
        return other;
    }

    /** Crafts a 3x3 grid (items in slot order) with the loaded recipes, as a crafting table does. */
    public ItemStack craft(ItemStack... grid) {
        TransientCraftingContainer container = new TransientCraftingContainer(3, 3);
        for (int i = 0; i < grid.length; i++) container.m_6836_(i, grid[i]);
        return server.m_129894_().m_44015_(RecipeType.f_44107_, container, level)
                .map(r -> (Recipe<net.minecraft.world.inventory.CraftingContainer>) r)
                .map(r -> r.m_5874_(container, level.m_9598_())).orElse(ItemStack.f_41583_);
    }
}
