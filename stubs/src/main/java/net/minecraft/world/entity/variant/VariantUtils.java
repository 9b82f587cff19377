// Stand-in for Minecraft's VariantUtils: an animal's default data-driven variant, and saving it by id.
package net.minecraft.world.entity.variant;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class VariantUtils {
    private VariantUtils() {}

    /**
     * This stub always picks the temperate entry, whereas the game's default falls back to any
     * registered variant.
     */
    public static <T> Holder<T> getDefault(Registry<T> registry) {
        return registry.wrapAsHolder(registry.getValue(Identifier.withDefaultNamespace("temperate")));
    }

    public static <T> void writeVariant(ValueOutput out, Holder<T> variant) {
        variant.unwrapKey().ifPresent(k -> out.putString("variant", k.identifier().toString()));
    }

    public static <T> Optional<Holder<T>> readVariant(ValueInput in, Registry<T> registry) {
        return in.read("variant", Identifier.CODEC).flatMap(registry::getOptional).map(registry::wrapAsHolder);
    }
}
