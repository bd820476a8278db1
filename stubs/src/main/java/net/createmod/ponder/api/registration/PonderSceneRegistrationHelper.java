// Stand-in for Ponder's PonderSceneRegistrationHelper; not Ponder's code.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

/** Attaches storyboards (built on a schematic) to components, e.g. item ids. */
public interface PonderSceneRegistrationHelper<T> {
    PonderSceneRegistrationHelper<T> addStoryBoard(T component, ResourceLocation schematic, PonderStoryBoard storyBoard);

    default MultiSceneBuilder forComponents(Iterable<? extends T> components) {
        return new MultiSceneBuilder() {
            @Override
            public MultiSceneBuilder addStoryBoard(ResourceLocation schematic, PonderStoryBoard storyBoard) {
                for (T component : components) {
                    PonderSceneRegistrationHelper.this.addStoryBoard(component, schematic, storyBoard);
                }
                return this;
            }
        };
    }

    interface MultiSceneBuilder {
        MultiSceneBuilder addStoryBoard(ResourceLocation schematic, PonderStoryBoard storyBoard);
    }
}
