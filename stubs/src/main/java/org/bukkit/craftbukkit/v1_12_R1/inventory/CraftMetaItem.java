/* Stand-in of CraftBukkit 1.12.2 (stubs/): item meta kept as the item's tag, so custom keys survive every copy. */
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
    final NBTTagCompound tag;

    public CraftMetaItem() {
        this(new NBTTagCompound());
    }

    CraftMetaItem(NBTTagCompound tag) {
        this.tag = tag;
    }

    public boolean isEmpty() {
        return tag.isEmpty();
    }

    /**
     * Counts even an empty or null Name; Bukkit reports no display name then.
     */
    @Override
    public boolean hasDisplayName() {
        return tag.hasKey("Name");
    }

    @Override
    public String getDisplayName() {
        return hasDisplayName() ? tag.getString("Name") : null;
    }

    @Override
    public void setDisplayName(String name) {
        tag.setString("Name", name);
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        tag.setBoolean("Unbreakable", unbreakable);
    }

    @Override
    public void addItemFlags(ItemFlag... flags) {
        int hideFlags = tag.getInt("HideFlags");
        for (ItemFlag flag : flags) hideFlags |= 1 << flag.ordinal();
        tag.setInt("HideFlags", hideFlags);
    }

    @Override
    public boolean hasEnchants() {
        return tag.keys().stream().anyMatch(key -> key.startsWith("ench."));
    }

    /**
     * Stores any level, returns true; Bukkit checks range unless told to ignore it, returning
     * false when nothing changed.
     */
    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        tag.setInt("ench." + enchantment.getName(), level);
        return true;
    }

    @Override
    public boolean removeEnchant(Enchantment enchantment) {
        return tag.remove("ench." + enchantment.getName());
    }

    @Override
    public CraftMetaItem clone() {
        return new CraftMetaItem(tag.copy());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CraftMetaItem && tag.equals(((CraftMetaItem) other).tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
