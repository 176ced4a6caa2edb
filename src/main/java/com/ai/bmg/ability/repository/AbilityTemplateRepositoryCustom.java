package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.AbilityTemplate;

import java.util.List;

public interface AbilityTemplateRepositoryCustom {

    /**
     * Templates whose name contains name; an empty list, never null, when none does.
     */
    List<AbilityTemplate> findByNameLike(String name);

    /**
     * Templates whose name or code contains search, of that flow type. A null or empty argument
     * adds no condition.
     */
    List<AbilityTemplate> findBySearchAndFlowType(String search, String flowType);
}
