/*
 * Derived finders for run controls, by ids, by the tenant and scenario code pair, or by dataStatus
 * ("1" valid, "0" deleted).
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.AbilityRunControl;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface AbilityRunControlRepository extends CrudRepository<AbilityRunControl, Long> {

    List<AbilityRunControl> findByIdIn(List<Long> ids);

    List<AbilityRunControl> findByTenantCodeAndScenarioCode(String tenantCode, String scenarioCode);

    List<AbilityRunControl> findByDataStatus(String dataStatus);
}
