// Stand-in for Minecraft's Language: English text from every assets/NS/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.ClasspathResources;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        try {
            // Merges the en_us.json of every namespace found under assets, and a key present in
            // several files keeps the value read last; Minecraft's server-side Language loads only
            // the minecraft namespace's file.
            for (String path : ClasspathResources.list("assets", "assets/[^/]+/lang/en_us\\.json")) {
                for (InputStream in : ClasspathResources.open(path)) {
                    try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Couldn't read the language files", e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    /**
     * The English text for a key. Vanilla names the stand-in has no file for are made from the id
     * ("item.minecraft.wheat_seeds" reads "Wheat Seeds", "container.inventory" "Inventory"); any other unknown key shows as itself, as in the game.
     */
    public String getOrDefault(String key) {
        String text = entries.get(key);
        if (text != null) return text;
        if (key.matches("(item|block|entity|color)\\.minecraft\\.[a-z0-9_/]+|container\\.[a-z_]+")) {
            String[] words = key.substring(key.lastIndexOf('.') + 1).replace('/', '_').split("_");
            StringBuilder sb = new StringBuilder();
            for (String w : words) sb.append(sb.isEmpty() ? "" : " ").append(w.substring(0, 1).toUpperCase(Locale.ROOT)).append(w.substring(1));
            return sb.toString();
        }
        return key;
    }

    /** Fills %s and %N$s with the arguments; components give their text. */
    public String format(String key, Object... args) {
        String pattern = getOrDefault(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '%' && i + 1 < pattern.length()) {
                char d = pattern.charAt(i + 1);
                if (d == '%') {
                    out.append('%');
                    i++;
                    continue;
                }
                int index = -1, end = i + 1;
                if (d == 's') {
                    index = next++;
                    end = i + 2;
                } else if (Character.isDigit(d) && pattern.indexOf("$s", i) > 0) {
                    int dollar = pattern.indexOf("$s", i);
                    index = Integer.parseInt(pattern.substring(i + 1, dollar)) - 1;
                    end = dollar + 2;
                }
                if (index >= 0) {
                    Object arg = index < args.length ? args[index] : "";
                    out.append(arg instanceof Component comp ? comp.getString() : String.valueOf(arg));
                    i = end - 1;
                    continue;
                }
            }
            out.append(c);
        }
        return out.toString();
    }
}
