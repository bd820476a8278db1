// Stand-in for Minecraft's Explosion; not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * A recorded explosion. When its interaction breaks blocks, every block within the radius whose blast
 * resistance the (randomly varied, distance-reduced) power overcomes is removed; removal runs the
 * blocks' onRemove (so inventories spill). No drops of the blown blocks, no fire, no entity damage.
 */
public class Explosion {
    private final Level level;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private final Level.ExplosionInteraction interaction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius,
                     boolean fire, Level.ExplosionInteraction interaction) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.interaction = interaction;
    }

    public boolean breaksBlocks() {
        // MOB breaks blocks unconditionally here; the game first checks the mob-griefing game
        // rule.
        return interaction == Level.ExplosionInteraction.BLOCK || interaction == Level.ExplosionInteraction.MOB
                || interaction == Level.ExplosionInteraction.TNT;
    }

    void explode() {
        if (!breaksBlocks()) return;
        int r = (int) Math.ceil(radius);
        BlockPos c = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = new BlockPos(c.getX() + dx, c.getY() + dy, c.getZ() + dz);
                    double d = Math.sqrt(Vec3.atCenterOf(p).distanceToSqr(x, y, z));
                    if (d > radius) continue;
                    BlockState state = level.getBlockState(p);
                    if (state.isAir()) continue;
                    // Each block is judged alone by its distance, so nothing shields it; the
                    // game's rays lose power to each block they cross, so walls protect what lies
                    // behind them.
                    double power = radius * (0.7 + level.random.nextFloat() * 0.6) - d;
                    double resistance = (state.getBlock().getExplosionResistance() + 0.3) * 0.3;
                    if (power > resistance) toBlow.add(p);
                }
            }
        }
        for (BlockPos p : toBlow) level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public Vec3 center() { return new Vec3(x, y, z); }

    public float radius() { return radius; }

    public boolean fire() { return fire; }

    public Level.ExplosionInteraction interaction() { return interaction; }
}
