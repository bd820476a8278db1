// Host for Minecraft-style block entity renderers (recording one frame); not the game's code.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity renderers per type (from EntityRenderersEvent.RegisterRenderers). render() runs one
 * frame into recording buffers; positions are block-local (the pose starts at the block's corner).
 */
public final class Renderers {
    public static final int FULL_BRIGHT = 0xF000F0;
    public static final int NO_OVERLAY = 10 << 16;
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> RENDERERS = new HashMap<>();

    private Renderers() {
    }

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    public static boolean has(BlockEntityType<?> type) { return PROVIDERS.containsKey(type); }

    /** The renderer for the type, built once from its provider. */
    public static BlockEntityRenderer<?> renderer(BlockEntityType<?> type) {
        BlockEntityRendererProvider<?> provider = PROVIDERS.get(type);
        // An unregistered type throws here, whereas the game's dispatcher finds no renderer for
        // such a type and skips drawing it.
        if (provider == null) throw new IllegalStateException("No block entity renderer registered for " + type);
        // The game builds renderers for all registered types on resource reload; this stub builds
        // each one lazily on first use and caches it until register replaces the provider.
        return RENDERERS.computeIfAbsent(type, t -> provider.create(new BlockEntityRendererProvider.Context()));
    }

    /** One frame of the entity's renderer: the vertices it emitted, per render type, in order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Map<RenderType, List<Vertex>> render(BlockEntity blockEntity, float partialTick) {
        BlockEntityRenderer renderer = renderer(blockEntity.getType());
        Buffers buffers = new Buffers();
        // Light is always FULL_BRIGHT and the pose starts at the origin, whereas the game's
        // dispatcher passes the block's own light level, translates to the block relative to the
        // camera and skips blocks out of view range.
        renderer.render(blockEntity, partialTick, new PoseStack(), buffers, FULL_BRIGHT, NO_OVERLAY);
        Map<RenderType, List<Vertex>> out = new LinkedHashMap<>();
        buffers.byType.forEach((type, rec) -> out.put(type, List.copyOf(rec.vertices)));
        return out;
    }

    /** One recorded vertex: position after the pose, colour (0..1), normal after the pose's normal matrix. */
    public static final class Vertex {
        public float x, y, z;
        public float r = 1, g = 1, b = 1, a = 1;
        public float nx, ny, nz;
        public float u, v;
        public int overlay, light;

        @Override
        public String toString() {
            return String.format("(%.3f, %.3f, %.3f) rgba(%.2f, %.2f, %.2f, %.2f) n(%.2f, %.2f, %.2f)",
                    x, y, z, r, g, b, a, nx, ny, nz);
        }
    }

    private static final class Buffers implements MultiBufferSource {
        final Map<RenderType, Recorder> byType = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) { return byType.computeIfAbsent(type, t -> new Recorder()); }
    }

    private static final class Recorder implements VertexConsumer {
        final List<Vertex> vertices = new ArrayList<>();

        private Vertex last() {
            if (vertices.isEmpty()) throw new IllegalStateException("No vertex started (addVertex first)");
            return vertices.get(vertices.size() - 1);
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            Vertex v = new Vertex();
            v.x = x;
            v.y = y;
            v.z = z;
            vertices.add(v);
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) { return setColor(r / 255F, g / 255F, b / 255F, a / 255F); }

        @Override
        public VertexConsumer setColor(float r, float g, float b, float a) {
            Vertex v = last();
            v.r = r;
            v.g = g;
            v.b = b;
            v.a = a;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            last().u = u;
            last().v = v;
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            last().overlay = u | v << 16;
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            last().light = u | v << 16;
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            Vertex v = last();
            v.nx = x;
            v.ny = y;
            v.nz = z;
            return this;
        }
    }
}
