// Stand-in for NeoForge's InterModEnqueueEvent; not NeoForge's code.
package net.neoforged.fml.event.lifecycle;

public class InterModEnqueueEvent extends ParallelDispatchEvent {
}
