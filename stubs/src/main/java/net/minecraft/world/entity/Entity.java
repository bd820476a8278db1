// Stand-in for Minecraft's Entity; not the game's code.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import org.jetbrains.annotations.Nullable;

/** Something in a level with a position, a look direction (yaw/pitch in degrees, as in the game) and a box. */
public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final int id = IDS.incrementAndGet();
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private boolean removed;
    private boolean shiftKeyDown;
    protected final float width, height;

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    @Nullable
    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }

    public int getId() { return id; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }

    public void setYRot(float yRot) { this.yRot = yRot; }
    /**
     * Clamps pitch to ±90 here; the game's Entity.setXRot stores any finite value unchanged.
     */
    public void setXRot(float xRot) { this.xRot = Math.max(-90F, Math.min(90F, xRot)); }

    /** The horizontal direction the entity faces (yaw 0 = south, 90 = west, 180 = north, 270 = east). */
    public Direction getDirection() {
        int i = (int) Math.floor(yRot / 90.0 + 0.5) & 3;
        return switch (i) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    public float getEyeHeight() { return height * 0.85F; }

    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    /**
     * partialTick is ignored; the game interpolates between previous and current position.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }

    /**
     * partialTick is ignored here too; the game interpolates the rotation angles.
     */
    public Vec3 getViewVector(float partialTick) {
        double p = Math.toRadians(xRot), yw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }

    public Vec3 getLookAngle() { return getViewVector(1.0F); }

    /** Host: turns the eyes to the centre of the block. */
    public void lookAt(BlockPos pos) { lookAt(Vec3.atCenterOf(pos)); }

    public void lookAt(Vec3 target) {
        Vec3 d = target.subtract(getEyePosition());
        setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        setXRot((float) -Math.toDegrees(Math.atan2(d.y, d.horizontalDistance())));
    }

    /** The first block along the look direction within range (a BlockHitResult of type MISS when none). */
    public HitResult pick(double range, float partialTick, boolean fluids) {
        Vec3 eye = getEyePosition(partialTick);
        return level.clip(eye, eye.add(getViewVector(partialTick).scale(range)), fluids);
    }

    public AABB getBoundingBox() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }

    public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }

    /**
     * Always false, since nothing here sets the flag; the game's Entity has setShiftKeyDown.
     */
    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public boolean isRemoved() { return removed; }

    /**
     * Simple class name here; the game uses a custom name or the entity type's name.
     */
    public Component getName() { return Component.literal(getClass().getSimpleName()); }

    public Component getDisplayName() { return getName(); }

    public void sendSystemMessage(Component message) {}
}
