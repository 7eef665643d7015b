/* Stand-in of the Spigot 1.12.2 API (stubs/): only the members the plugin calls. Not the real server. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A section of one level: paths are plain keys, as the plugin's names never hold a dot. */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final String name;

    protected MemorySection(String name) {
        this.name = name;
    }

    /**
     * deep is ignored: only this level's keys return, where Bukkit given true also lists nested
     * paths.
     */
    @Override
    public Set<String> getKeys(boolean deep) {
        return map.keySet();
    }

    @Override
    public boolean contains(String path) {
        return map.containsKey(path);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object get(String path) {
        return map.get(path);
    }

    @Override
    public void set(String path, Object value) {
        if (value == null) map.remove(path);
        else map.put(path, value);
    }

    @Override
    public ConfigurationSection createSection(String path) {
        MemorySection section = new MemorySection(path);
        map.put(path, section);
        return section;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection ? (ConfigurationSection) get(path) : null;
    }

    @Override
    public String getString(String path) {
        return get(path) == null ? null : get(path).toString();
    }

    @Override
    public int getInt(String path) {
        return get(path) instanceof Number ? ((Number) get(path)).intValue() : 0;
    }

    @Override
    public double getDouble(String path) {
        return get(path) instanceof Number ? ((Number) get(path)).doubleValue() : 0;
    }

    @Override
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List) for (Object value : (List<?>) get(path)) if (value != null) list.add(value.toString());
        return list;
    }

    /**
     * A listed value such as 1.5 throws NumberFormatException here, where Bukkit truncates numbers
     * and skips strings it cannot parse.
     */
    @Override
    public List<Integer> getIntegerList(String path) {
        List<Integer> list = new ArrayList<>();
        for (String value : getStringList(path)) list.add(Integer.valueOf(value));
        return list;
    }

    /** The section as nested maps, for writing. */
    protected Map<String, Object> toMap() {
        Map<String, Object> values = new LinkedHashMap<>(map);
        values.replaceAll((key, value) -> value instanceof MemorySection ? ((MemorySection) value).toMap() : value);
        return values;
    }

    /** Reads nested maps, each map becoming a section. */
    protected void fromMap(Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map) ((MemorySection) createSection(key)).fromMap((Map<?, ?>) entry.getValue());
            else set(key, entry.getValue());
        }
    }
}
