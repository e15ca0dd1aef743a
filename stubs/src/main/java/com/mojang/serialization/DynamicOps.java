// Stand-in for DataFixerUpper's DynamicOps, written for this project; not the real class.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

// Stand-in shape: maps are keyed by plain strings, lists are java lists.
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(List<T> values);

    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }
}
