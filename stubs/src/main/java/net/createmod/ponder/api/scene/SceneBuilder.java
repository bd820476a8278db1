// Stand-in for Ponder's SceneBuilder; not Ponder's code.
package net.createmod.ponder.api.scene;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.PonderPalette;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import standin.Ponder;

/**
 * Records what a storyboard does instead of playing it: title, texts, keyframes, world steps and
 * the length in ticks. Steps after markAsFinished are not part of the timeline and are dropped.
 */
public class SceneBuilder {
    private String id = "";
    private String title = "";
    private int tick;
    private boolean finished;
    private int basePlateSize;
    private final List<TextBuilder> texts = new ArrayList<>();
    private final List<Integer> keyframes = new ArrayList<>();
    private final List<String> steps = new ArrayList<>();
    private final World world = new World();
    private final Overlay overlay = new Overlay();

    public void title(String sceneId, String title) {
        this.id = sceneId;
        this.title = title;
    }

    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
        this.basePlateSize = basePlateSize;
        step("base plate " + basePlateSize + "x" + basePlateSize + " at " + xOffset + "," + zOffset);
    }

    public void showBasePlate() {
        step("show base plate");
    }

    public void idle(int ticks) {
        if (!finished) {
            tick += Math.max(0, ticks);
        }
    }

    public void markAsFinished() {
        finished = true;
    }

    public World world() {
        return world;
    }

    public Overlay overlay() {
        return overlay;
    }

    private void step(String what) {
        if (!finished) {
            steps.add(tick + ": " + what);
        }
    }

    /** Host side: what was recorded. */
    public Ponder.Scene recorded(net.minecraft.resources.ResourceLocation item,
                                 net.minecraft.resources.ResourceLocation schematic) {
        List<Ponder.Text> done = new ArrayList<>();
        for (TextBuilder t : texts) {
            done.add(new Ponder.Text(t.tick, t.duration, t.text, t.colour, t.pointAt, t.keyFrame));
        }
        return new Ponder.Scene(item, schematic, id, title, List.copyOf(done), List.copyOf(keyframes),
            List.copyOf(steps), tick, finished, basePlateSize);
    }

    /**
     * Both methods only record a step; unlike Ponder, nothing is shown or placed in a scene world,
     * and setBlock ignores spawnParticles.
     */
    public class World {
        public void showSection(Selection selection, Direction fadeInDirection) {
            step("show " + selection.size() + " from " + fadeInDirection);
        }

        public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) {
            step("set " + pos.getX() + "," + pos.getY() + "," + pos.getZ() + " "
                + BuiltInRegistries.BLOCK.getKey(state.getBlock()));
        }
    }

    public class Overlay {
        public TextBuilder showText(int duration) {
            TextBuilder text = new TextBuilder(tick, duration);
            if (!finished) {
                texts.add(text);
            }
            return text;
        }
    }

    public class TextBuilder {
        final int tick;
        final int duration;
        String text = "";
        PonderPalette colour = PonderPalette.WHITE;
        Vec3 pointAt;
        boolean keyFrame;

        TextBuilder(int tick, int duration) {
            this.tick = tick;
            this.duration = duration;
        }

        public TextBuilder text(String text) {
            this.text = text;
            return this;
        }

        public TextBuilder pointAt(Vec3 vec) {
            this.pointAt = vec;
            return this;
        }

        /**
         * Does nothing here; in Ponder it places the text box beside the point it targets.
         */
        public TextBuilder placeNearTarget() {
            return this;
        }

        public TextBuilder colored(PonderPalette colour) {
            this.colour = colour;
            return this;
        }

        public TextBuilder attachKeyFrame() {
            if (!keyFrame && !finished) {
                keyFrame = true;
                keyframes.add(tick);
            }
            return this;
        }
    }
}
