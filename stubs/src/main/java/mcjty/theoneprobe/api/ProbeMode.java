// Stand-in for The One Probe's ProbeMode; not The One Probe's code.
package mcjty.theoneprobe.api;

public enum ProbeMode {
    NORMAL, EXTENDED, DEBUG
}
