// Stand-in for AdvancedSlimePaper's com.infernalsuite.aswm.api.world.SlimeWorld (not served by any registry).
package com.infernalsuite.aswm.api.world;

public interface SlimeWorld {
    String getName();
}
