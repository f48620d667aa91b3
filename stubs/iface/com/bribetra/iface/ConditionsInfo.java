// Stand-in for the native face engine's Java layer, which cannot be had here: the result of one evaluated condition, which only the engine produces.
package com.bribetra.iface;

public interface ConditionsInfo {

    boolean isEvaluated();

    float getValue();

    float getRangeMin();

    float getRangeMax();

    int getAttributeId();
}
