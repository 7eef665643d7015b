/* Stand-in of the Minecraft 1.12.2 server's item stack (stubs/): only the members the plugin calls. */
package net.minecraft.server.v1_12_R1;

import org.bukkit.Material;

/**
 * Holds a Bukkit Material, where the real server stack holds an Item.
 */
public final class ItemStack {
    private final Material type;
    private final int count;
    private final short damage;
    private NBTTagCompound tag;

    public ItemStack(Material type, int count, short damage) {
        this.type = type;
        this.count = count;
        this.damage = damage;
    }

    public Material getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public short getDamage() {
        return damage;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
