// Stand-in for NeoForge's RegisterSelectItemModelPropertyEvent: mods add item model select properties.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.item.properties.select.SelectItemModelProperty;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

public class RegisterSelectItemModelPropertyEvent extends Event {
    private final Map<Identifier, SelectItemModelProperty.Type<?, ?>> properties = new HashMap<>();

    public void register(Identifier id, SelectItemModelProperty.Type<?, ?> type) {
        properties.put(id, type);
    }

    public Map<Identifier, SelectItemModelProperty.Type<?, ?>> properties() {
        return properties;
    }
}
