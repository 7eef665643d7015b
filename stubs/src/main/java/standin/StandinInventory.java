/* Stand-in server (stubs/): a player's 36 slots, 4 armour slots and off hand (40). getItem and the held item are the stored stacks themselves. */
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandinInventory implements PlayerInventory {
    static final int OFF_HAND = 40;

    private final ItemStack[] items = new ItemStack[41];
    int held;
    /** The held slot last sent to the player's client by setHeldItemSlot, or -1. */
    int told = -1;

    /** An empty slot, or a stack whose amount fell to 0, reads as null. */
    @Override
    public ItemStack getItem(int index) {
        if (items[index] != null && (items[index].getAmount() <= 0 || items[index].getType() == Material.AIR)) items[index] = null;
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    /** Copies, merged into similar stacks up to 64, then into the first empty slots; what does not fit is returned. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack stack = stacks[i].clone();
            for (int slot = 0; slot < 36 && stack.getAmount() > 0; slot++) {
                ItemStack there = getItem(slot);
                if (!stack.isSimilar(there)) continue;
                int moved = Math.min(64 - there.getAmount(), stack.getAmount());
                there.setAmount(there.getAmount() + moved);
                stack.setAmount(stack.getAmount() - moved);
            }
            for (int slot = 0; slot < 36 && stack.getAmount() > 0; slot++) {
                if (getItem(slot) != null) continue;
                items[slot] = stack.clone();
                stack.setAmount(0);
            }
            if (stack.getAmount() > 0) left.put(i, stack);
        }
        return left;
    }

    @Override
    public ItemStack[] getContents() {
        for (int i = 0; i < items.length; i++) getItem(i);
        return items.clone();
    }

    @Override
    public void setContents(ItemStack[] stacks) {
        for (int i = 0; i < items.length; i++) setItem(i, i < stacks.length ? stacks[i] : null);
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    private static ItemStack orAir(ItemStack stack) {
        return stack == null ? new ItemStack(Material.AIR) : stack;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return orAir(getItem(held));
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(held, item);
    }

    @Override
    public ItemStack getItemInOffHand() {
        return orAir(getItem(OFF_HAND));
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }

    @Override
    public int getHeldItemSlot() {
        return held;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        held = slot;
        told = slot;
    }
}
