package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.Ability;

import java.util.List;
import java.util.Map;

/**
 * Searches of abilities that Spring Data cannot derive. A null or empty argument adds no
 * condition, and "like" means "contains".
 */
public interface AbilityRepositoryCustom {

    List<Ability> findByNameLikeAndCodeLike(String name, String code);

    List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsIn(String name, String code, List<Long> ids);

    List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsNotIn(String name, String code, List<Long> ids);

    List<Ability> findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(String name, String code, Ability.Status status, List<Long> ids);

    /**
     * Name or code contains search.
     */
    List<Ability> findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn(String search, Ability.Status status, List<Long> ids);

    List<Ability> findByQueueIdAndCodeLikeAndFlowType(String queueId, String code, Integer flowType);

    /**
     * statuses are the ordinals of Ability.Status.
     */
    List<Ability> findByNameLikeOrCodeLikeAndStatusInAndAbilityIdInAndQueueIdIsAndFlowTypeIs(
            String search, List<Integer> statuses, List<Long> ids, String queueId, Integer flowType, String isSubProcess);

    /**
     * Name or code contains search, the given status if any, and never Inactive.
     */
    List<Ability> findBySearchAndStatusNotInactive(String search, Ability.Status status);

    /**
     * Number of valid abilities per day of doneDate: maps of year, month, day and count.
     */
    List<Map> findByDayAndDataStatus();

    /**
     * The same for the one day doneDate, written yyyy-MM-dd.
     */
    List<Map> findByDayAndDataStatus(String doneDate);

    List<Map> findByMonthAndDataStatus();

    List<Map> findByYearAndDataStatus();

    /**
     * The activities with that code: maps of their ability's abilityId, abilityCode and abilityName.
     */
    List<Map> findExtImplByActivityCode(String code);

    /**
     * The abilities that tenant ops configs link to the scenario: maps of abilityId, abilityCode
     * and abilityName.
     */
    List<Map> findabilityInfoByScenario(Long scenarioId);

    /**
     * The valid tenant ops configs with the given ids, as maps of their fields.
     */
    List<Map> getOpsCfgsByCondition(Long tenantId, Long abilityId, Long scenarioId);
}
