package com.ai.bmg.ability.repository;

import java.util.List;
import java.util.Map;

public interface AbiRunControlCustom {

    /**
     * Run controls with the code and name of their ability, as maps, filtered by ability code and
     * name (contains) and run control status (equals). A null or empty argument adds no condition.
     */
    List<Map> getAbiRunControlsByCondition(String code, String name, String status);
}
