// Stand-in for Minecraft's BlockEntityRendererProvider; not the game's code.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What a renderer may use while it is built: here only the font. */
    class Context {
        private final Font font;

        public Context() {
            this(new Font());
        }

        public Context(Font font) {
            this.font = font;
        }
    }
}
