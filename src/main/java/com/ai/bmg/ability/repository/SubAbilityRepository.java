/*
 * Reads sub-ability links by parent or child id; deleteByAbilityId removes every link whose parent
 * is that ability.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.SubAbility;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface SubAbilityRepository extends CrudRepository<SubAbility, Long> {

    List<SubAbility> findByAbilityId(Long abilityId);

    List<SubAbility> findBySubAbilityId(Long subAbilityId);

    void deleteByAbilityId(Long abilityId);
}
