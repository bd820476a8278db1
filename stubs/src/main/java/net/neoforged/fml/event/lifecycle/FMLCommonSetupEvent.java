// Stand-in for NeoForge's FMLCommonSetupEvent; not NeoForge's code.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
