// Stand-in for Minecraft's WeightedList: weighted values.
package net.minecraft.util.random;

import java.util.List;

public record WeightedList<T>(List<Weighted<T>> unwrap) {
    public static <T> WeightedList<T> of() {
        return new WeightedList<>(List.of());
    }
}
