// Stand-in for NeoForge's RegisterGuiLayersEvent: mods add HUD layers around the vanilla ones.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class RegisterGuiLayersEvent extends Event {
    public record Layer(Identifier id, GuiLayer layer) {}

    /**
     * Presets only hotbar and crosshair as no-op layers; NeoForge presets every vanilla HUD layer.
     */
    private final List<Layer> layers = new ArrayList<>(List.of(
            new Layer(VanillaGuiLayers.HOTBAR, (g, d) -> {}), new Layer(VanillaGuiLayers.CROSSHAIR, (g, d) -> {})));

    public void registerBelow(Identifier other, Identifier id, GuiLayer layer) {
        int at = 0;
        while (at < layers.size() && !layers.get(at).id().equals(other)) at++;
        layers.add(at, new Layer(id, layer));
    }

    /** The layers in drawing order. */
    public List<Layer> layers() {
        return layers;
    }
}
