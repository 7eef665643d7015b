/* Stand-in of CraftBukkit 1.12.2 (stubs/): only the members the plugin calls. Not the real server. */
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    /** A copy whose tag is the stack's meta; none for a plain stack, an empty stack for null or air. */
    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack original) {
        if (original == null || original.getType() == Material.AIR) return new net.minecraft.server.v1_12_R1.ItemStack(Material.AIR, 0, (short) 0);
        net.minecraft.server.v1_12_R1.ItemStack copy = new net.minecraft.server.v1_12_R1.ItemStack(original.getType(), original.getAmount(), original.getDurability());
        if (original.hasItemMeta()) copy.setTag(((CraftMetaItem) original.getItemMeta()).tag);
        return copy;
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack original) {
        ItemStack copy = new ItemStack(original.getType(), original.getCount(), original.getDamage());
        if (original.hasTag()) copy.setItemMeta(new CraftMetaItem(original.getTag()));
        return copy;
    }
}
