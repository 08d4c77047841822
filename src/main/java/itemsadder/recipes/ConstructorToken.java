package itemsadder.recipes;

/** Parameter type of TextConstant's constructor. */
class ConstructorToken {
}
