// Stand-in for NeoForge's FMLClientSetupEvent; not NeoForge's code.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
