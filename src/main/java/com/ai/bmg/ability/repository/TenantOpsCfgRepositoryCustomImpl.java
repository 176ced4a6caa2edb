/*
 * Filters tenant ops configs through ConditionalQuery in two ways: the map search drops each null
 * argument, while the exact search turns a null id into an is null test. OPS_CFG_MAPS is shared
 * with AbilityRepositoryCustomImpl.
 */
package com.ai.bmg.ability.repository;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class TenantOpsCfgRepositoryCustomImpl implements TenantOpsCfgRepositoryCustom {

    /**
     * Selects each config of TenantOpsCfg t as a map of its fields.
     */
    static final String OPS_CFG_MAPS = "select new map(t.tenantOpsCfgId as tenantOpsCfgId, t.opsAbiCode as opsAbiCode,"
            + " t.apiType as apiType, t.opsAbiVersion as opsAbiVersion, t.abilityId as abilityId,"
            + " t.abilityCode as abilityCode, t.tenantId as tenantId, t.tenantCode as tenantCode,"
            + " t.scenarioId as scenarioId, t.scenarioCode as scenarioCode, t.createDate as createDate,"
            + " t.doneDate as doneDate, t.dataStatus as dataStatus) from TenantOpsCfg t";

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public List<Map> findByCodeOrVersionAndTenantIdAndAbilityAndScenarioId(String code, String version, Long tenantId,
            Long abilityId, Long scenarioId, int apiType) {
        // apiType, an int, is never empty, so it always filters. If only one of code and version
        // is given, the other binds null, and = null matches no row, so only the given one
        // decides.
        return new ConditionalQuery(OPS_CFG_MAPS).and("t.apiType = ?", apiType)
                .and("(t.opsAbiCode = ? or t.opsAbiVersion = ?)", code, version).and("t.tenantId = ?", tenantId)
                .and("t.abilityId = ?", abilityId).and("t.scenarioId = ?", scenarioId).list(entityManager, "");
    }

    private static ConditionalQuery equalsOrNull(ConditionalQuery query, String path, Long value) {
        // Mutates and returns the same query, so callers may ignore the result; the is null form
        // has no values and is always added.
        return value == null ? query.and(path + " is null") : query.and(path + " = ?", value);
    }

    @Override
    public Set<Long> getTenantOpsCfgByConditionExact(Long tenantId, Long abilityId, Long scenarioId) {
        // Only the three id tests filter, so apiType and dataStatus do not narrow the result.
        ConditionalQuery query = new ConditionalQuery("select t.tenantOpsCfgId from TenantOpsCfg t");
        equalsOrNull(query, "t.tenantId", tenantId);
        equalsOrNull(query, "t.abilityId", abilityId);
        equalsOrNull(query, "t.scenarioId", scenarioId);
        return new HashSet<Long>(query.list(entityManager, ""));
    }
}
