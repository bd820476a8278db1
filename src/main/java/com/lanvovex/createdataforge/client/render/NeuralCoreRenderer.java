package com.lanvovex.createdataforge.client.render;

import com.lanvovex.createdataforge.block.NeuralCoreControllerBlock;
import com.lanvovex.createdataforge.blockentity.NeuralCoreControllerBlockEntity;
import com.lanvovex.createdataforge.config.DataForgeClientConfig;
import com.lanvovex.createdataforge.gameplay.neuralcore.CoreStatus;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

/**
 * Procedural renderer for the Neural Core. Draws a wireframe sphere of lat/long lines, rotating
 * wire rings, orbiting nodes, a small star at the center and axial beams — all as line geometry.
 *
 * <ul>
 *   <li>The sphere sits {@link #NEURAL_CORE_SPHERE_OFFSET_BLOCKS} blocks from the controller,
 *       opposite to its facing, i.e. inside the structure.</li>
 *   <li>Client config switches: {@code ENABLE_NEURAL_CORE_RENDERER} (whole renderer),
 *       {@code ENABLE_CORE_RINGS} (rotating rings) and {@code ENABLE_CORE_BEAMS} (beams while running).</li>
 *   <li>Colour follows the temperature: cyan → amber → red; during meltdown it flickers between
 *       purple and white while the core shrinks away.</li>
 * </ul>
 */
public class NeuralCoreRenderer implements BlockEntityRenderer<NeuralCoreControllerBlockEntity> {

    /** Distance (blocks) from the controller to the sphere center, measured along the facing axis. */
    private static final double NEURAL_CORE_SPHERE_OFFSET_BLOCKS = 3.0D;

    public NeuralCoreRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public boolean shouldRenderOffScreen(NeuralCoreControllerBlockEntity be) {
        // Pairs with the 20-block box below, so the sphere is drawn even when the controller block
        // itself is off-screen.
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(NeuralCoreControllerBlockEntity be) {
        // The box is centred on the controller and extends 10 blocks in each direction. The
        // farthest geometry, a beam tip 3 + 2.5 = 5.5 blocks out, fits well inside it.
        return AABB.ofSize(be.getBlockPos().getCenter(), 20.0D, 20.0D, 20.0D);
    }

    @Override
    public void render(NeuralCoreControllerBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        // Master switch for the whole Neural Core renderer.
        if (!DataForgeClientConfig.ENABLE_NEURAL_CORE_RENDERER.get()) {
            return;
        }

        CoreStatus status = be.getStatus();
        if (!status.isFormed() || be.getLevel() == null) {
            return;
        }
        // The FACING lookup below is only reached for controller block states, never for some
        // other block left at this position.
        if (!(be.getBlockState().getBlock() instanceof NeuralCoreControllerBlock)) {
            return;
        }
        Direction facing = be.getBlockState().getValue(HorizontalDirectionalBlock.FACING);

        Direction inward = facing.getOpposite();
        // Horizontal facings have a Y step of 0, so cy stays 0.5. For example, facing north gives
        // inward south (+Z), which puts the centre at (0.5, 0.5, 3.5) in block-local coordinates.
        double cx = 0.5D + inward.getStepX() * NEURAL_CORE_SPHERE_OFFSET_BLOCKS;
        double cy = 0.5D + inward.getStepY() * NEURAL_CORE_SPHERE_OFFSET_BLOCKS;
        double cz = 0.5D + inward.getStepZ() * NEURAL_CORE_SPHERE_OFFSET_BLOCKS;

        // Adding partialTick interpolates between ticks, so every animation is smooth at frame
        // rate.
        float time = be.getLevel().getGameTime() + partialTick;
        boolean running = be.getMode().isRunning();
        // Ranges 0..1, with a period of 2π/0.15 ≈ 42 ticks.
        float breathe = 0.5F + 0.5F * (float) Math.sin(time * 0.15F);

        // 0 at the MELTDOWN moment -> 1 when the core is gone.
        float meltdown = 0.0F;
        // These guards rule out division by zero and negative ticks. With a max of 100 and 25
        // ticks left, meltdown is 0.75.
        if (status == CoreStatus.MELTDOWN && be.getMeltdownCountdownMax() > 0 && be.getMeltdownTicks() >= 0) {
            meltdown = 1.0F - (float) be.getMeltdownTicks() / (float) be.getMeltdownCountdownMax();
        }

        Vector3f color = colourFor(status, be.getTemperature(), time);
        float coreAlpha = switch (status) {
            case FORMED -> running ? 0.55F : 0.3F;
            case RUNNING -> 0.75F;
            case OVERHEATED -> 0.85F;
            // Pulses between 0.7 and 1.0.
            case MELTDOWN -> 0.7F + 0.3F * (0.5F + 0.5F * (float) Math.sin(time * 0.8F));
            default -> 0.4F;
        };

        // While not melting down, the radius breathes between about 1.24 and 1.35. At meltdown = 1
        // it shrinks to 40% of that, at most 0.54.
        float baseRadius = 1.35F * (1.0F - 0.6F * meltdown) * (0.92F + 0.08F * breathe);

        // Ring rotation speed (degrees/tick) - faster when hot/running.
        float spin = running ? switch (status) {
            case MELTDOWN -> 8.0F;
            case OVERHEATED -> 4.0F;
            default -> 2.0F;
        } : 0.6F;

        // This must be balanced by the popPose at the end. The translate is applied before ps is
        // captured, so every primitive is drawn relative to the sphere centre.
        pose.pushPose();
        pose.translate(cx, cy, cz);

        // The lines render type needs a normal on every vertex, which line() always supplies.
        VertexConsumer vc = buffers.getBuffer(RenderType.lines());
        PoseStack.Pose ps = pose.last();

        // The holographic body: a wireframe sphere.
        drawSphere(vc, ps, baseRadius, color, coreAlpha);

        // Rotating rings at different tilts and speeds.
        if (DataForgeClientConfig.ENABLE_CORE_RINGS.get()) {
            drawRing(vc, pose, baseRadius * 1.25F, time * spin, 0.0F, 0.0F, color, coreAlpha);
            drawRing(vc, pose, baseRadius * 1.15F, 0.0F, time * spin * 0.8F, 30.0F, color, coreAlpha);
            // drawRing adds roll onto pitch, so the static tilts are 0°, 30° and 60°.
            drawRing(vc, pose, baseRadius * 1.35F, time * spin * 0.5F, time * spin * 0.5F, 60.0F, color, coreAlpha);
        }

        // Orbiting nodes circling the sphere.
        drawNodes(vc, ps, baseRadius * 1.4F, time, color, coreAlpha);

        // Core glow: a small star at the center, pulsing with the core.
        drawStar(vc, ps, 0.18F + 0.06F * breathe, color, Math.min(1.0F, coreAlpha + 0.2F));

        // Energy beams radiating along all six axial directions while the core is running.
        if (DataForgeClientConfig.ENABLE_CORE_BEAMS.get() && running) {
            // Beams start at the sphere surface and end 2.5 blocks from the centre, so they always
            // point outward (radius ≤ 1.35).
            drawBeams(vc, ps, baseRadius, 2.5F, color, coreAlpha * 0.6F);
        }

        pose.popPose();
    }

    // --------------------------------------------------------------------- state colour

    private static Vector3f colourFor(CoreStatus status, double temperature, float time) {
        // Temperature is clamped to 0..1000. For example, 300 gives t = 0.3, halfway from cool to
        // hot; 800 gives t = 0.8, halfway from hot to crit.
        float t = (float) Math.max(0.0D, Math.min(1.0D, temperature / 1000.0D));
        // cyan -> orange -> red as it heats up, driven by the simulation temperature.
        Vector3f cool = new Vector3f(0.20F, 0.90F, 1.00F);
        Vector3f hot = new Vector3f(1.00F, 0.60F, 0.15F);
        Vector3f crit = new Vector3f(1.00F, 0.15F, 0.20F);
        Vector3f base = t < 0.6F ? lerp(cool, hot, t / 0.6F) : lerp(hot, crit, (t - 0.6F) / 0.4F);
        if (status == CoreStatus.MELTDOWN) {
            float flicker = 0.5F + 0.5F * (float) Math.sin(time * 0.9F);
            Vector3f purple = new Vector3f(0.80F, 0.10F, 0.90F);
            Vector3f white = new Vector3f(1.00F, 1.00F, 1.00F);
            // Meltdown discards the temperature colour entirely. The colour moves at most 60% of
            // the way from purple toward white.
            base = lerp(purple, white, flicker * 0.6F);
        }
        return base;
    }

    private static Vector3f lerp(Vector3f a, Vector3f b, float f) {
        // Clamped so callers can pass slightly out-of-range fractions without overshooting the
        // colours.
        f = Math.max(0.0F, Math.min(1.0F, f));
        return new Vector3f(a.x + (b.x - a.x) * f, a.y + (b.y - a.y) * f, a.z + (b.z - a.z) * f);
    }

    // --------------------------------------------------------------------- line primitives

    /** A few lat-rings + longitude meridians forming a wireframe sphere. */
    private static void drawSphere(VertexConsumer vc, PoseStack.Pose ps, float r, Vector3f c, float a) {
        int lat = 5; // latitude divisions; rings are drawn between the poles
        int lon = 8; // number of meridians
        int seg = 24;
        // The poles are skipped because a ring there would have radius 0. With lat = 5 this leaves
        // 4 rings, at 36°, 72°, 108° and 144°.
        for (int i = 1; i < lat; i++) {
            float phi = (float) (Math.PI * i / lat); // from top (0) around to bottom (PI)
            float y = (float) (r * Math.cos(phi));
            float ringR = (float) (r * Math.sin(phi));
            loop(vc, ps, ringR, y, 0, 0, 0, seg, c, a);
        }
        for (int j = 0; j < lon; j++) {
            // Theta only spans 0..π because each meridian is a full great circle (phi runs 0..2π).
            // 8 circles therefore give 16 half-meridians.
            float theta = (float) (Math.PI * j / lon);
            drawMeridian(vc, ps, r, theta, seg, c, a);
        }
    }

    private static void drawMeridian(VertexConsumer vc, PoseStack.Pose ps, float r, float theta, int seg,
                                     Vector3f c, float a) {
        float px = 0, py = 0, pz = 0;
        boolean has = false;
        // seg + 1 points give seg segments, and the last point coincides with the first, which
        // closes the loop.
        for (int i = 0; i <= seg; i++) {
            float phi = (float) (2.0D * Math.PI * i / seg);
            float x = (float) (r * Math.sin(phi) * Math.cos(theta));
            float z = (float) (r * Math.sin(phi) * Math.sin(theta));
            float y = (float) (r * Math.cos(phi));
            if (has) {
                line(vc, ps, px, py, pz, x, y, z, c, a);
            }
            px = x;
            py = y;
            pz = z;
            has = true;
        }
    }

    /** Horizontal ring of {@code seg} segments looping at height {@code y} around the center. */
    private static void loop(VertexConsumer vc, PoseStack.Pose ps, float r, float y, float ox, float oy, float oz,
                             int seg, Vector3f c, float a) {
        float px = 0, pz = 0;
        boolean has = false;
        for (int i = 0; i <= seg; i++) {
            float ang = (float) (2.0D * Math.PI * i / seg);
            float x = (float) (r * Math.cos(ang));
            float z = (float) (r * Math.sin(ang));
            if (has) {
                line(vc, ps, px + ox, y + oy, pz + oz, x + ox, y + oy, z + oz, c, a);
            }
            px = x;
            pz = z;
            has = true;
        }
    }

    /** A tilted ring loop, rotated about the core center, spinning. */
    private static void drawRing(VertexConsumer vc, PoseStack pose, float r, float yaw, float pitch, float roll,
                                 Vector3f c, float a) {
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        pose.mulPose(Axis.XP.rotationDegrees(pitch + roll));
        loop(vc, pose.last(), r, 0.0F, 0, 0, 0, 32, c, a);
        pose.popPose();
    }

    /** Small stars orbiting on and around the sphere shell. */
    private static void drawNodes(VertexConsumer vc, PoseStack.Pose ps, float r, float time, Vector3f c, float a) {
        int nodes = 6;
        for (int i = 0; i < nodes; i++) {
            // Nodes are spaced 60° apart and drift 0.05 rad per tick. Each bobs within ±0.4 on its
            // own phase offset i.
            float ang = (float) (2.0D * Math.PI * i / nodes) + time * 0.05F;
            float tilt = (float) Math.sin(time * 0.03F + i);
            float x = (float) (r * Math.cos(ang));
            float z = (float) (r * Math.sin(ang));
            float y = 0.4F * tilt;
            drawStarAt(vc, ps, x, y, z, 0.08F, c, a);
        }
    }

    // --------------------------------------------------------------------- star / beams

    /** 3-axis star at the core center. */
    private static void drawStar(VertexConsumer vc, PoseStack.Pose ps, float s, Vector3f c, float a) {
        drawStarAt(vc, ps, 0, 0, 0, s, c, a);
    }

    private static void drawStarAt(VertexConsumer vc, PoseStack.Pose ps, float x, float y, float z, float s,
                                   Vector3f c, float a) {
        line(vc, ps, x - s, y, z, x + s, y, z, c, a);
        line(vc, ps, x, y - s, z, x, y + s, z, c, a);
        line(vc, ps, x, y, z - s, x, y, z + s, c, a);
    }

    /** Lines from the core center outward along each axial direction. */
    private static void drawBeams(VertexConsumer vc, PoseStack.Pose ps, float from, float to, Vector3f c, float a) {
        // Covers all six directions, including up and down.
        for (Direction dir : Direction.values()) {
            float sx = dir.getStepX();
            float sy = dir.getStepY();
            float sz = dir.getStepZ();
            line(vc, ps, sx * from, sy * from, sz * from, sx * to, sy * to, sz * to, c, a);
        }
    }

    // --------------------------------------------------------------------- vertex helper

    /** Emit one colored line segment. Normal is the segment direction (fallback Y if degenerate). */
    private static void line(VertexConsumer vc, PoseStack.Pose ps, float x1, float y1, float z1, float x2, float y2,
                             float z2, Vector3f c, float a) {
        float nx = x2 - x1;
        float ny = y2 - y1;
        float nz = z2 - z1;
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // A zero-length segment would divide by zero and yield a NaN normal, so up is used
        // instead.
        if (len < 1.0E-5F) {
            nx = 0;
            ny = 1;
            nz = 0;
        } else {
            nx /= len;
            ny /= len;
            nz /= len;
        }
        // Passing ps to setNormal transforms the normal along with the vertices.
        vc.addVertex(ps, x1, y1, z1).setColor(c.x, c.y, c.z, a).setNormal(ps, nx, ny, nz);
        vc.addVertex(ps, x2, y2, z2).setColor(c.x, c.y, c.z, a).setNormal(ps, nx, ny, nz);
    }
}
