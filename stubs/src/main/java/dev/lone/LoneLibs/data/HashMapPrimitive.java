// Stand-in for the maker's library class dev.lone.LoneLibs.data.HashMapPrimitive (not available here): a map keyed
// by entity ids.
package dev.lone.LoneLibs.data;

import java.util.HashMap;

public class HashMapPrimitive<K, V> extends HashMap<K, V> {
}
