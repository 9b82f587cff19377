// Stand-in for Jade's ITooltip: the tooltip's lines.
package snownee.jade.api;

import java.util.List;
import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component line);

    default void addAll(List<Component> lines) {
        lines.forEach(this::add);
    }
}
