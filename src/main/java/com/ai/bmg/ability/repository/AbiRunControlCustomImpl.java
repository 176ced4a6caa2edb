/*
 * Runs the run-control search through ConditionalQuery, joining each run control to the ability
 * whose code it names.
 */
package com.ai.bmg.ability.repository;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class AbiRunControlCustomImpl implements AbiRunControlCustom {

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public List<Map> getAbiRunControlsByCondition(String code, String name, String status) {
        // The left join keeps a run control with no matching ability, with a null abilityName,
        // unless a name is given, since a null name never satisfies the like.
        return new ConditionalQuery("select new map(r.id as id, r.tenantCode as tenantCode, r.scenarioCode as scenarioCode,"
                + " r.abilityCode as abilityCode, a.name as abilityName, r.status as status, r.dataStatus as dataStatus)"
                + " from AbilityRunControl r left join Ability a on a.code = r.abilityCode")
                .contains("r.abilityCode like ?", code).contains("a.name like ?", name).and("r.status = ?", status)
                .list(entityManager, "");
    }
}
