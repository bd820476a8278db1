// Stand-in for NeoForge's IModBusEvent; not NeoForge's code.
package net.neoforged.fml.event;

/** Marks events fired on a mod's own bus. */
public interface IModBusEvent {
}
