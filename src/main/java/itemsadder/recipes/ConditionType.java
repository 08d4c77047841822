package itemsadder.recipes;

import java.util.Locale;

/**
 * Chain conditions of an action, looked up in this order; each one's config key is its lower-case name. The named
 * ones (without LAST or ANY) take an action name, the others true.
 */
public enum ConditionType {
    STOP_IF_LAST_SUCCESS, STOP_IF_LAST_FAIL, SKIP_IF_LAST_FAIL, SKIP_IF_LAST_SUCCESS, STOP_IF_ANY_SUCCESS,
    STOP_IF_ANY_FAIL, STOP_IF_SUCCESS, STOP_IF_FAIL, SKIP_IF_SUCCESS, SKIP_IF_FAIL, SKIP_IF_ANY_SUCCESS, SKIP_IF_ANY_FAIL;

    public final String key = name().toLowerCase(Locale.ROOT);
}
