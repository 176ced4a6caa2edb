package com.ai.bmg.ability.repository;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface TenantOpsCfgRepositoryCustom {

    /**
     * Configs of that apiType whose opsAbiCode is code or whose opsAbiVersion is version, with the
     * given ids, as maps. A null or empty argument adds no condition.
     */
    List<Map> findByCodeOrVersionAndTenantIdAndAbilityAndScenarioId(String code, String version, Long tenantId,
            Long abilityId, Long scenarioId, int apiType);

    /**
     * Ids of the configs whose three ids equal the arguments; a null argument matches only a null
     * column.
     */
    Set<Long> getTenantOpsCfgByConditionExact(Long tenantId, Long abilityId, Long scenarioId);
}
