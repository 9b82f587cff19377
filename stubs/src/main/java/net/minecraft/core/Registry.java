// Stand-in for Minecraft's Registry: the ids, values, holders and tags of one kind of game object.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultId;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Holder.Reference<T> register(Identifier id, T value) {
        // No frozen check: registering works at any time here, while the game's registries refuse
        // writes once frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        Holder.Reference<T> holder = new Holder.Reference<>(this, ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        // Null for an unregistered value even when a default id is set; the game's defaulted
        // registries return the default id.
        return h == null ? null : h.key().identifier();
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> h = byId.get(id);
        if (h == null && defaultId != null) h = byId.get(defaultId);
        return h == null ? null : h.value();
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.identifier()));
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing " + key));
    }

    /** The holder of a registered value; an unregistered value gets a direct holder. */
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h : Holder.direct(value);
    }

    public Stream<Holder.Reference<T>> listElements() {
        return new ArrayList<>(byId.values()).stream();
    }

    public Set<Identifier> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Iterator<T> iterator() {
        // Identity-hash order, not the registration order the game's registries iterate in.
        return new ArrayList<>(byValue.keySet()).iterator();
    }

    /** Tags are read on first use from data/NAMESPACE/tags/REGISTRY/PATH.json on the classpath. */
    public boolean isTagged(TagKey<T> tag, T value) {
        return getTag(tag).contains(value);
    }

    public Set<T> getTag(TagKey<T> tag) {
        Set<T> values = tags.get(tag);
        if (values == null) {
            values = Collections.newSetFromMap(new IdentityHashMap<>());
            tags.put(tag, values);    // guards against a tag that includes itself
            values.addAll(loadTag(tag.location(), new HashSet<>()));
        }
        return values;
    }

    /** Forgets the loaded tags, so they are read again (a data reload). */
    public void clearTags() {
        tags.clear();
    }

    private Set<T> loadTag(Identifier location, Set<Identifier> seen) {
        Set<T> out = Collections.newSetFromMap(new IdentityHashMap<>());
        if (!seen.add(location)) return out;
        String path = "data/" + location.getNamespace() + "/tags/" + key.identifier().getPath() + "/"
                + location.getPath() + ".json";
        try {
            Enumeration<URL> urls = Registry.class.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                try (var reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    var json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        String entry = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (entry.startsWith("#")) {
                            out.addAll(loadTag(Identifier.parse(entry.substring(1)), seen));
                        } else {
                            // Unknown ids are skipped whatever their required flag; the game drops
                            // the whole tag when a required entry is missing.
                            getOptional(Identifier.parse(entry)).ifPresent(out::add);
                        }
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Couldn't read tag " + location, e);
        }
        return out;
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + "]";
    }
}
