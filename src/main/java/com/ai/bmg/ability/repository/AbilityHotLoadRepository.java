/*
 * Spring Data derives both queries from the method names; the single-result finder returns null
 * when no row matches.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.AbilityHotLoad;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface AbilityHotLoadRepository extends CrudRepository<AbilityHotLoad, Long> {

    List<AbilityHotLoad> findAllByDataStatus(String dataStatus);

    AbilityHotLoad findByAbilityClassNameEqualsAndDataStatus(String abilityClassName, String dataStatus);
}
