// Stand-in for Minecraft's RecipeManager: the recipes read from data/NS/recipe/*.json through their serializers.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.ClasspathResources;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<Identifier, Recipe<?>> recipes = new LinkedHashMap<>();

    public void load() throws java.io.IOException {
        recipes.clear();
        for (String path : ClasspathResources.list("data", "data/[^/]+/recipe/.+\\.json")) {
            String[] parts = path.split("/", 4);
            Identifier id = Identifier.fromNamespaceAndPath(parts[1], parts[3].replace(".json", ""));
            for (InputStream in : ClasspathResources.open(path)) {
                try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse(json.get("type").getAsString()));
                    if (serializer == null) throw new IllegalStateException("Unknown recipe type in " + path);
                    // A bad file stops the load with an exception, while Minecraft logs such a
                    // file and skips it.
                    recipes.put(id, serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow());
                }
            }
        }
    }

    /** The first crafting recipe the grid matches. */
    @SuppressWarnings("unchecked")
    public Optional<Recipe<CraftingInput>> getRecipeFor(CraftingInput input, Level level) {
        for (Recipe<?> r : recipes.values()) {
            // Only shapeless recipes are tried, in load order, while Minecraft's lookup also takes
            // a recipe type.
            if (r instanceof ShapelessRecipe s && s.matches(input, level)) return Optional.of((Recipe<CraftingInput>) r);
        }
        return Optional.empty();
    }
}
