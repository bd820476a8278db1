// Stand-in host for Ponder's scene index; not Ponder's code.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** Storyboards per item id; opening an item's scenes runs each storyboard on a recording builder. */
public final class Ponder {
    public record Text(int tick, int duration, String text, PonderPalette colour, Vec3 pointAt, boolean keyFrame) {
    }

    /** One scene as recorded; steps are "tick: what" lines for the world and base plate. */
    public record Scene(ResourceLocation item, ResourceLocation schematic, String id, String title,
                        List<Text> texts, List<Integer> keyframes, List<String> steps, int lengthTicks,
                        boolean finished, int basePlateSize) {
    }

    private record Board(ResourceLocation schematic, PonderStoryBoard storyBoard) {
    }

    private static final Map<ResourceLocation, List<Board>> BOARDS = new LinkedHashMap<>();

    private Ponder() {
    }

    public static synchronized void register(ResourceLocation item, ResourceLocation schematic, PonderStoryBoard board) {
        BOARDS.computeIfAbsent(item, k -> new ArrayList<>()).add(new Board(schematic, board));
    }

    /** The helper plugins register through (PonderIndex.addPlugin). */
    public static PonderSceneRegistrationHelper<ResourceLocation> helper() {
        return new PonderSceneRegistrationHelper<>() {
            @Override
            public PonderSceneRegistrationHelper<ResourceLocation> addStoryBoard(ResourceLocation item,
                    ResourceLocation schematic, PonderStoryBoard storyBoard) {
                register(item, schematic, storyBoard);
                return this;
            }
        };
    }

    /** Runs every storyboard of the item, in registration order, each on a fresh builder. */
    public static List<Scene> scenes(ResourceLocation itemId) {
        List<Board> boards;
        synchronized (Ponder.class) {
            boards = List.copyOf(BOARDS.getOrDefault(itemId, List.of()));
        }
        List<Scene> scenes = new ArrayList<>();
        for (Board board : boards) {
            SceneBuilder builder = new SceneBuilder();
            board.storyBoard().program(builder, new SceneBuildingUtil());
            scenes.add(builder.recorded(itemId, board.schematic()));
        }
        return scenes;
    }

    /** Every item id with at least one scene, in registration order. */
    public static synchronized List<ResourceLocation> items() {
        return List.copyOf(BOARDS.keySet());
    }
}
