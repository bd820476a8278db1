// Stand-in for Minecraft's Containers; not the game's code.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Spills stacks into the level as item entities, in random chunks of 10..30 as the game does. */
public final class Containers {
    public static void dropContents(Level level, BlockPos pos, Container container) {
        dropContents(level, pos.getX(), pos.getY(), pos.getZ(), container);
    }

    public static void dropContents(Level level, Entity at, Container container) {
        dropContents(level, at.getX(), at.getY(), at.getZ(), container);
    }

    private static void dropContents(Level level, double x, double y, double z, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) dropItemStack(level, x, y, z, container.getItem(i));
    }

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        double size = 0.25, spread = 1.0 - size, half = size / 2.0;
        double px = Math.floor(x) + level.random.nextDouble() * spread + half;
        double py = Math.floor(y) + level.random.nextDouble() * spread;
        double pz = Math.floor(z) + level.random.nextDouble() * spread + half;
        while (!stack.isEmpty()) {
            // Each chunk is spawned at rest; the game's Containers.dropItemStack also gives every
            // chunk a small random velocity.
            ItemEntity entity = new ItemEntity(level, px, py, pz, stack.split(level.random.nextInt(21) + 10));
            level.addFreshEntity(entity);
        }
    }

    private Containers() {}
}
