// Stand-in for the game's launcher (FML loading the mod, Minecraft's integrated server and client): one process, one world.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.minecraft.world.level.block.ChestBlock;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterSelectItemModelPropertyEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.tomlj.Toml;
import org.tomlj.TomlArray;

public final class GameHost {
    private static GameHost instance;

    /**
     * One bus is shared by every mod here, while FML gives each mod its own event bus.
     */
    public final IEventBus modBus = BusBuilder.builder().build();
    public final List<ModContainer> mods = new ArrayList<>();
    public final List<Class<?>> modClasses = new ArrayList<>();
    public final Path runDir = Path.of(System.getProperty("pennedin.runDir", "run"));
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    public final RegisterGuiLayersEvent guiLayers = new RegisterGuiLayersEvent();
    public final RegisterMenuScreensEvent menuScreens = new RegisterMenuScreensEvent();
    public final RegisterSelectItemModelPropertyEvent itemProperties = new RegisterSelectItemModelPropertyEvent();
    public MinecraftServer server;
    public ServerLevel level;
    public ClientLevel clientLevel;
    public ServerPlayer player;
    public Player clientPlayer;

    /** Boots once per process, as the game does. */
    public static synchronized GameHost boot() {
        if (instance == null) {
            instance = new GameHost();
            instance.start();
        }
        return instance;
    }

    private void start() {
        FMLEnvironment.setDist(Dist.CLIENT);
        Bootstrap.bootStrap();
        modClasses.addAll(scanModClasses());
        try {
            for (Class<?> c : modClasses) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod == null) continue;
                ModContainer container = new ModContainer(mod.value());
                mods.add(container);
                ModList.get().setLoaded(mod.value(), true);
                // Only a public constructor that takes exactly the bus and the container is found,
                // so any other signature ends in the IllegalStateException below; FML also accepts
                // other combinations of those parameters and Dist.
                c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Couldn't construct a mod", e);
        }
        for (Class<?> c : annotated(EventBusSubscriber.class)) {
            if (Arrays.asList(c.getAnnotation(EventBusSubscriber.class).value()).contains(FMLEnvironment.getDist())) modBus.register(c);
        }
        // Only these six registries get a RegisterEvent, in this order; NeoForge fires one for
        // every registry.
        for (ResourceKey<? extends Registry<?>> key : List.of(Registries.DATA_COMPONENT_TYPE, Registries.BLOCK, Registries.ITEM,
                Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.RECIPE_SERIALIZER)) {
            modBus.post(new RegisterEvent(key, BuiltInRegistries.lookup(key.identifier())));
        }
        // Configs, server ones included, are read once here before the first world exists, and
        // newWorld does not read them again; the game reads server configs from each world's
        // folder when its server starts.
        loadConfigs();
        newWorld();
        for (var tab : CreativeModeTabs.all()) modBus.post(new BuildCreativeModeTabContentsEvent(tab));
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        capabilities.registerBlockEntity(Capabilities.Item.BLOCK, ChestBlock.ENTITY, (chest, side) -> chest.items);
        modBus.post(capabilities);
        modBus.post(renderers);
        modBus.post(guiLayers);
        modBus.post(menuScreens);
        modBus.post(itemProperties);
        Player.menuOpening = this::openClientMenu;
    }

    /** The mod's classes: everything next to a META-INF/neoforge.mods.toml, as FML scans a mod file. */
    private static List<Class<?>> scanModClasses() {
        List<Class<?>> out = new ArrayList<>();
        ClassLoader cl = GameHost.class.getClassLoader();
        try {
            for (URL url : Collections.list(cl.getResources("META-INF/neoforge.mods.toml"))) {
                List<String> names = new ArrayList<>();
                if (url.getProtocol().equals("jar")) {
                    try (var jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
                    }
                } else {
                    Path root = Path.of(url.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.map(p -> root.relativize(p).toString().replace('\\', '/')).filter(n -> n.endsWith(".class")).forEach(names::add);
                    }
                }
                for (String n : names) {
                    if (!n.contains("module-info")) out.add(Class.forName(n.replace('/', '.').replace(".class", ""), false, cl));
                }
            }
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Couldn't scan the mod", e);
        }
        return out;
    }

    public List<Class<?>> annotated(Class<? extends Annotation> annotation) {
        return modClasses.stream().filter(c -> c.isAnnotationPresent(annotation)).toList();
    }

    /** Server configs live with the world, the others in config/; a missing file is written with the defaults. */
    public void loadConfigs() {
        for (ModContainer mod : mods) {
            for (ModConfig config : mod.getConfigs()) {
                Path file = runDir.resolve(config.type() == ModConfig.Type.SERVER ? "world/serverconfig" : "config").resolve(config.getFileName());
                try {
                    if (!Files.exists(file)) writeDefaults(file, (ModConfigSpec) config.spec());
                    Map<String, Object> values = new HashMap<>(Toml.parse(file).toMap());
                    values.replaceAll((k, v) -> v instanceof TomlArray a ? a.toList() : v);
                    config.spec().load(values);
                } catch (IOException e) {
                    throw new IllegalStateException("Couldn't read " + file, e);
                }
            }
        }
    }

    private static void writeDefaults(Path file, ModConfigSpec spec) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (ModConfigSpec.ConfigValue<?> v : spec.values()) {
            for (String line : v.getComment()) sb.append("# ").append(line).append('\n');
            Object d = v.getDefault();
            String value = d instanceof List<?> l ? l.stream().map(e -> "\"" + e + "\"").toList().toString()
                    : d instanceof String || d instanceof Enum ? "\"" + d + "\"" : String.valueOf(d);
            sb.append(v.getPath()).append(" = ").append(value).append("\n\n");
        }
        Files.createDirectories(file.getParent());
        Files.writeString(file, sb);
    }

    /** Tags are read again from data/ on next use, recipes now; then TagsUpdatedEvent. */
    public void reloadData() {
        BuiltInRegistries.all().forEach(Registry::clearTags);
        server.reloadableRegistries().clear();
        try {
            server.getRecipeManager().load();
        } catch (IOException e) {
            throw new IllegalStateException("Couldn't load recipes", e);
        }
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent());
    }

    /** A fresh world (its data loaded): a server level with a stone floor, its client copy, and one player at the origin. */
    public void newWorld() {
        if (level != null) {    // the world left behind unloads its levels
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(clientLevel));
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        server = new MinecraftServer();
        level = new ServerLevel(server);
        clientLevel = new ClientLevel(server.registryAccess());
        level.setClient(clientLevel);
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        }
        player = new ServerPlayer(level, "Dev");
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
        clientPlayer = new Player(clientLevel, "Dev");
        clientPlayer.setUUID(player.getUUID());
        Minecraft mc = Minecraft.getInstance();
        mc.level = clientLevel;
        mc.player = clientPlayer;
        mc.gameMode = new MultiPlayerGameMode(player);
        mc.screen = null;
        mc.hitResult = null;
        reloadData();
    }

    /** The client side of opening a menu: its copy built from the extra data, and the registered screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void openClientMenu(Player serverPlayer, Component title, AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
        AbstractContainerMenu copy = menu.getType().create(menu.containerId, clientPlayer.getInventory(), buf);
        clientPlayer.containerMenu = copy;
        syncMenu();
        RegisterMenuScreensEvent.ScreenConstructor factory = menuScreens.screens().get(menu.getType());
        Minecraft.getInstance().setScreen(factory == null ? null : (Screen) factory.create(copy, clientPlayer.getInventory(), title));
    }

    /** The server menu's slots, carried stack and data slots go to the client copy, as the game sends them each tick. */
    public void syncMenu() {
        AbstractContainerMenu server = player.containerMenu, client = clientPlayer.containerMenu;
        if (server == null || client == null) return;
        if (!server.stillValid(player)) {    // the server closes a menu whose block is gone or too far away
            // Both menus become null here, while the game returns the player to the inventory menu
            // when a menu closes.
            player.containerMenu = clientPlayer.containerMenu = null;
            Minecraft.getInstance().setScreen(null);
            return;
        }
        for (int i = 0; i < server.slots.size(); i++) {
            if (!ItemStack.matches(server.getSlot(i).getItem(), client.getSlot(i).getItem())) {
                client.getSlot(i).set(server.getSlot(i).getItem().copy());
            }
        }
        client.setCarried(server.getCarried().copy());
        for (int d = 0; d < server.dataSlots().size(); d++) {
            for (int i = 0; i < server.dataSlots().get(d).getCount(); i++) {
                client.dataSlots().get(d).set(i, server.dataSlots().get(d).get(i));
            }
        }
    }

    /** Runs game ticks: both levels, the menu sync and the open screen. */
    public void tick(int ticks) {
        for (int t = 0; t < ticks; t++) {
            level.tick();
            clientLevel.tick();
            syncMenu();
            Screen screen = Minecraft.getInstance().screen;
            if (screen != null) screen.tick();
        }
    }

    private final Map<Object, BlockEntityRenderer<BlockEntity, BlockEntityRenderState>> blockEntityRenderers = new HashMap<>();
    private final EntityRenderDispatcher entityRenderer = new EntityRenderDispatcher();

    /** What one frame submitted (entities with their pose) and drew on the GUI. */
    public record Frame(List<SubmitNodeCollector.Submitted> submitted, List<String> drawn) {}

    /**
     * One client frame with the player's eye looking at a block (or at nothing): the level pass event, each
     * block entity's renderer, then the GUI layers in order and the open screen.
     */
    @SuppressWarnings("unchecked")
    public Frame renderFrame(BlockPos target, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        clientPlayer.setPos(player.getX(), player.getY(), player.getZ());
        mc.hitResult = target == null ? null : BlockHitResult.on(target, Direction.UP);
        CameraRenderState camera = new CameraRenderState();
        camera.pos = clientPlayer.getEyePosition();
        Vec3 dir = target == null ? new Vec3(0, 0, -1) : Vec3.atCenterOf(target).subtract(camera.pos);
        camera.viewRotationMatrix = new Matrix4f().lookAt(0, 0, 0, (float) dir.x, (float) dir.y, (float) dir.z, 0, 1, 0);
        camera.orientation = camera.viewRotationMatrix.getNormalizedRotation(new Quaternionf()).conjugate();
        // The field of view is fixed at 70 degrees, where the game takes it from the player's
        // options.
        camera.projectionMatrix = new Matrix4f().perspective((float) Math.toRadians(70),
                mc.getWindow().getGuiScaledWidth() / (float) mc.getWindow().getGuiScaledHeight(), 0.05f, 1000f);
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterLevel(new LevelRenderState(camera)));
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // Every block entity in the client level goes to its renderer whatever its distance or
        // direction, while the game skips those outside the view or beyond the renderer's view
        // distance.
        for (BlockEntity be : clientLevel.blockEntities()) {
            var provider = (BlockEntityRendererProvider<BlockEntity, BlockEntityRenderState>) renderers.providers().get(be.getType());
            if (provider == null) continue;
            // Renderers are built on the first frame that needs one and kept per type; the game
            // builds them all when resources load.
            var renderer = blockEntityRenderers.computeIfAbsent(be.getType(),
                    t -> provider.create(new BlockEntityRendererProvider.Context(entityRenderer)));
            BlockEntityRenderState state = renderer.createRenderState();
            renderer.extractRenderState(be, state, 0f, camera.pos, null);
            PoseStack pose = new PoseStack();
            pose.translate(be.getBlockPos().getX() - camera.pos.x, be.getBlockPos().getY() - camera.pos.y,
                    be.getBlockPos().getZ() - camera.pos.z);
            renderer.submit(state, pose, collector, camera);
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (!mc.options.hideGui) for (var layer : guiLayers.layers()) layer.layer().render(graphics, DeltaTracker.ONE);
        if (mc.screen != null) mc.screen.extractRenderState(graphics, mouseX, mouseY, 0f);
        return new Frame(collector.submitted(), graphics.drawn());
    }
}
