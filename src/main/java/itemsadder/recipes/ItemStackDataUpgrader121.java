package itemsadder.recipes;

/** The 1.21 upgrade, the same as 1.20.6's. */
public class ItemStackDataUpgrader121 extends ItemStackDataUpgrader1206 {
}
