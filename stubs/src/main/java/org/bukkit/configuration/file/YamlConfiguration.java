// Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfiguration: reads and writes the
// sections as a YAML file through SnakeYAML. A load replaces what was loaded before.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public void load(File file) throws IOException {
        try (Reader r = new FileReader(file, StandardCharsets.UTF_8)) {
            Object o = new Yaml().load(r);
            // A top level that isn't a map loads as empty here, where Bukkit throws
            // InvalidConfigurationException.
            map = o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer w = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(options).dump(map, w);
        }
    }
}
