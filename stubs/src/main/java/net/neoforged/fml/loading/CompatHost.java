// Stand-in for the JEI, Jade and WTHIT mods' loading: finds the mod's plugins as each does and keeps what they register.
package net.neoforged.fml.loading;

import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import mcp.mobius.waila.api.IBlockComponentProvider;
import mcp.mobius.waila.api.TooltipPosition;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.ClasspathResources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.WailaPlugin;

public final class CompatHost {
    private final GameHost host;
    public final Map<Class<?>, IGuiContainerHandler<?>> jeiHandlers = new HashMap<>();
    private final List<Map.Entry<Class<? extends Block>, snownee.jade.api.IBlockComponentProvider>> jade = new ArrayList<>();
    private final List<Map.Entry<Class<?>, IBlockComponentProvider>> wthit = new ArrayList<>();

    public CompatHost(GameHost host) {
        this.host = host;
    }

    private static Object create(Class<?> c) throws ReflectiveOperationException {
        return c.getConstructor().newInstance();
    }

    /** JEI: every @JeiPlugin class registers its GUI handlers. */
    public void loadJei() throws ReflectiveOperationException {
        ModList.get().setLoaded("jei", true);
        for (Class<?> c : host.annotated(JeiPlugin.class)) {
            ((IModPlugin) create(c)).registerGuiHandlers(new IGuiHandlerRegistration() {
                public <T> void addGuiContainerHandler(Class<? extends T> screen, IGuiContainerHandler<T> handler) {
                    jeiHandlers.put(screen, handler);
                }
            });
        }
    }

    /** Jade: every @WailaPlugin class registers its client providers. */
    public void loadJade() throws ReflectiveOperationException {
        ModList.get().setLoaded("jade", true);
        for (Class<?> c : host.annotated(WailaPlugin.class)) {
            ((snownee.jade.api.IWailaPlugin) create(c)).registerClient(new IWailaClientRegistration() {
                public void registerBlockComponent(snownee.jade.api.IBlockComponentProvider p, Class<? extends Block> block) {
                    jade.add(Map.entry(block, p));
                }
            });
        }
    }

    /** WTHIT: the initializers named in every waila_plugins.json register their components. */
    public void loadWthit() throws Exception {
        ModList.get().setLoaded("wthit", true);
        for (InputStream in : ClasspathResources.open("waila_plugins.json")) {
            try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                for (var plugin : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    // Only the initializer is read; WTHIT also heeds each entry's side and
                    // required mods.
                    Class<?> c = Class.forName(plugin.getValue().getAsJsonObject().get("initializer").getAsString());
                    ((mcp.mobius.waila.api.IWailaPlugin) create(c)).register((provider, position, clazz) -> {
                        // Providers for other positions are dropped; WTHIT keeps them.
                        if (position == TooltipPosition.BODY) wthit.add(Map.entry(clazz, provider));
                    });
                }
            }
        }
    }

    /** The Jade tooltip lines for the block looked at in the client level. */
    public List<String> jadeTooltip(BlockPos pos) {
        Level level = host.clientLevel;
        BlockEntity be = level.getBlockEntity(pos);
        List<String> lines = new ArrayList<>();
        for (var e : jade) {
            if (e.getKey().isInstance(level.getBlockState(pos).getBlock())) {
                // Matching providers all run in registration order with an empty config; Jade
                // sorts them by priority and skips disabled ones.
                e.getValue().appendTooltip(line -> lines.add(line.getString()), () -> be, new snownee.jade.api.config.IPluginConfig() {});
            }
        }
        return lines;
    }

    /** The WTHIT tooltip body lines for the block looked at in the client level. */
    public List<String> wthitTooltip(BlockPos pos) {
        Level level = host.clientLevel;
        BlockEntity be = level.getBlockEntity(pos);
        List<String> lines = new ArrayList<>();
        mcp.mobius.waila.api.IBlockAccessor accessor = new mcp.mobius.waila.api.IBlockAccessor() {
            @SuppressWarnings("unchecked")
            public <T extends BlockEntity> T getBlockEntity() {
                return (T) be;
            }
        };
        for (var e : wthit) {
            if (e.getKey().isInstance(level.getBlockState(pos).getBlock())) {
                e.getValue().appendBody((Component line) -> lines.add(line.getString()), accessor, new mcp.mobius.waila.api.IPluginConfig() {});
            }
        }
        return lines;
    }
}
