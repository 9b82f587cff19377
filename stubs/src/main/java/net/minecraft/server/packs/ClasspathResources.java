// Stand-in for Minecraft's pack resource listing: finds data and asset files on the classpath (folders and jars).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

public final class ClasspathResources {
    private ClasspathResources() {}

    /** Resource paths under a top folder ("data" or "assets") whose path matches the pattern. */
    public static List<String> list(String top, String regex) {
        List<String> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClasspathResources.class.getClassLoader().getResources(top))) {
                if (url.getProtocol().equals("file")) {
                    Path root = Path.of(url.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(root.resolve(top))) {
                        files.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace('\\', '/'))
                                .filter(p -> p.matches(regex)).forEach(out::add);
                    }
                } else if (url.getProtocol().equals("jar")) {
                    try (var jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.matches(regex)).forEach(out::add);
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Couldn't list " + top, e);
        }
        return out.stream().distinct().sorted().toList();
    }

    public static List<InputStream> open(String path) throws IOException {
        List<InputStream> out = new ArrayList<>();
        for (URL url : Collections.list(ClasspathResources.class.getClassLoader().getResources(path))) out.add(url.openStream());
        return out;
    }
}
