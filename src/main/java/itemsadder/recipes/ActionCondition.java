package itemsadder.recipes;

/**
 * A chain condition of an action: its kind and, for the named kinds, the action name it looks at.
 */
public class ActionCondition {
    public final ConditionType type;
    public final String value;

    public ActionCondition(ConditionType type, String value) {
        this.type = type;
        this.value = value;
    }

    public static boolean isConditionKey(String key) {
        for (ConditionType type : ConditionType.values())
            if (type.key.equals(key))
                return true;
        return false;
    }
}
