/* Stand-in of the Minecraft 1.12.2 server's NBT compound (stubs/): only the members the plugin calls. */
package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public Set<String> keys() {
        return map.keySet();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public boolean remove(String key) {
        return map.remove(key) != null;
    }

    public void setInt(String key, int value) {
        map.put(key, value);
    }

    public void setFloat(String key, float value) {
        map.put(key, value);
    }

    public void setString(String key, String value) {
        map.put(key, value);
    }

    public void setBoolean(String key, boolean value) {
        map.put(key, value);
    }

    public int getInt(String key) {
        return map.get(key) instanceof Number ? ((Number) map.get(key)).intValue() : 0;
    }

    public float getFloat(String key) {
        return map.get(key) instanceof Number ? ((Number) map.get(key)).floatValue() : 0;
    }

    public String getString(String key) {
        return map.get(key) instanceof String ? (String) map.get(key) : "";
    }

    /**
     * Only a value put by setBoolean reads true here; the game stores booleans as bytes, so any
     * nonzero number reads true there.
     */
    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(map.get(key));
    }

    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        copy.map.putAll(map);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagCompound && map.equals(((NBTTagCompound) other).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
