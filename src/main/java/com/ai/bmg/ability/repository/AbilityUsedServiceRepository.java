/*
 * Reads and deletes ability to domain service links from either side; deleteByAbilityId removes
 * every link row of that ability.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.AbilityUsedService;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface AbilityUsedServiceRepository extends CrudRepository<AbilityUsedService, Long> {

    List<AbilityUsedService> findByAbilityId(Long abilityId);

    List<AbilityUsedService> findByDomainServiceId(Long domainServiceId);

    void deleteByAbilityId(Long abilityId);
}
