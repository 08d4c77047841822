// Stand-in for AdvancedSlimePaper's com.infernalsuite.aswm.api.SlimePlugin (not served by any registry).
package com.infernalsuite.aswm.api;

import com.infernalsuite.aswm.api.world.SlimeWorld;

public interface SlimePlugin {
    /** The loaded slime world of that name, else null. */
    SlimeWorld getWorld(String worldName);
}
