/*
 * Serves as the mod's entry point. The constructor enables NeoForge's milk fluid, queues every
 * registry entry, registers the server and client config specs, adds mod-bus listeners for
 * creative tabs and capabilities, and hooks handlers onto the game bus. id builds identifiers in
 * the mod's namespace.
 */
package net.dorlalor.pennedin;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.dorlalor.pennedin.pen.PenFluids;

@Mod(PennedIn.MOD_ID)
public class PennedIn {

    public static final String MOD_ID = "pennedin";

    public PennedIn(IEventBus modBus, ModContainer container) {
        // Pens hold milk as a fluid.
        NeoForgeMod.enableMilkFluid();

        // Must run here, before the mod bus fires its registry events.
        ModRegistry.register(modBus);

        // The server config loads only when a world's server starts, so until then PenConfig
        // getters return their defaults.
        container.registerConfig(ModConfig.Type.SERVER, PenConfig.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, PenClientConfig.SPEC);

        modBus.addListener(this::addToCreativeTabs);
        modBus.addListener(this::registerCapabilities);

        // Registering a Class subscribes only its static event handler methods.
        NeoForge.EVENT_BUS.register(PenEvents.class);

        // Tags changed: drop the cached fluid lookups so they are rebuilt from the new data.
        NeoForge.EVENT_BUS.addListener((TagsUpdatedEvent e) ->
                PenFluids.forget());
    }

    private void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Adds both pen items to each of the two tabs.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS
                || event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModRegistry.ANIMAL_PEN_ITEM.get());
            event.accept(ModRegistry.HOPPER_PEN_ITEM.get());
        }
    }

    /**
     * Exposes the pen's item and fluid handlers to pipes and other blocks, per side.
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Delegates both capability lookups to the block entity for the queried side. Both pen
        // blocks share ANIMAL_PEN_BE, so the hopper pen gets the same handlers.
        event.registerBlockEntity(Capabilities.Item.BLOCK, ModRegistry.ANIMAL_PEN_BE.get(),
                (be, side) -> be.itemHandlerFor(side));
        event.registerBlockEntity(Capabilities.Fluid.BLOCK, ModRegistry.ANIMAL_PEN_BE.get(),
                (be, side) -> be.fluidHandlerFor(side));
    }

    public static Identifier id(String path) {
        // For example, id("never_output") gives pennedin:never_output.
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
