// Stand-in for Minecraft's LivingEntity; not the game's code.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, float width, float height) { super(level, width, height); }
}
