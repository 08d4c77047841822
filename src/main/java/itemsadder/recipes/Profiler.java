/*
 * Times named sections in insertion order and prints each one's elapsed millis, colored by how
 * slow it was, when debug timings are on. Starting a section through startSection stops the
 * previous one, so consecutive sections measure back-to-back stretches.
 */
package itemsadder.recipes;

import java.util.LinkedHashMap;

import org.bukkit.ChatColor;

@SuppressWarnings("all")
public class Profiler {
    LinkedHashMap sections = new LinkedHashMap();
    TimeUtil currentSection;

    public void beginSection(String name, boolean endPrevious) {
        // The size check stands in for having a current section; reusing a name replaces its
        // timer, but LinkedHashMap keeps the name's original position.
        if (endPrevious && this.sections.size() > 0) {
            this.endCurrentSection();
        }

        this.currentSection = new TimeUtil();
        this.sections.put(name, this.currentSection);
    }

    public void endCurrentSection() {
        this.currentSection.stop();
    }

    public void startSection(String name) {
        this.beginSection(name, true);
    }

    /**
     * The name must have been started; an unknown name gives null and the stop call throws.
     */
    public void stopSection(String name) {
        ((TimeUtil)this.sections.get(name)).stop();
    }

    public TimeUtil getSection(String name) {
        return (TimeUtil)this.sections.get(name);
    }

    public void printTimings() {
        if (ConfigFlags.debugTimings) {
            (new LinkedHashMap(this.sections)).forEach((sectionName, section) -> {
                long elapsed = ((TimeUtil)section).getElapsedMillis();
                String color = "";
                // Thresholds overwrite each other in turn: 180 ms ends YELLOW, 260 ms ends RED,
                // and 100 ms or less stays uncolored.
                if (elapsed > 100L) {
                    color = ChatColor.GOLD.toString();
                }

                if (elapsed > 150L) {
                    color = ChatColor.YELLOW.toString();
                }

                if (elapsed > 200L) {
                    color = ChatColor.DARK_RED.toString();
                }

                if (elapsed > 250L) {
                    color = ChatColor.RED.toString();
                }

                DebugLogger.log(sectionName + " took " + color + elapsed + "ms");
            });
        }

    }

    public void clear() {
        this.sections.clear();
    }
}
