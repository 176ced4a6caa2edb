/*
 * Builds each ability search and statistic as a ConditionalQuery: a fixed select is narrowed by
 * one condition per argument, and a null or empty argument drops its condition. Name and code
 * filters go through contains, which binds the text as a %text% pattern. The period statistics
 * share countValid, and getOpsCfgsByCondition reuses the config select of
 * TenantOpsCfgRepositoryCustomImpl.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.Ability;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class AbilityRepositoryCustomImpl implements AbilityRepositoryCustom {

    private static final String ABILITIES = "select a from Ability a";

    /**
     * Both placeholders get the same pattern from contains, so the search matches name or code.
     */
    private static final String NAME_OR_CODE = "(a.name like ? or a.code like ?)";

    /**
     * Order matters: countValid takes the first parts entries, so 1 is per year, 2 per month, 3
     * per day.
     */
    private static final String[] PERIODS = {"year", "month", "day"};

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Shared start of the name and code searches; each contains adds its own condition.
     */
    private ConditionalQuery byNameAndCode(String name, String code) {
        return new ConditionalQuery(ABILITIES).contains("a.name like ?", name).contains("a.code like ?", code);
    }

    @Override
    public List<Ability> findByNameLikeAndCodeLike(String name, String code) {
        return byNameAndCode(name, code).list(entityManager, "");
    }

    @Override
    public List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsIn(String name, String code, List<Long> ids) {
        // An empty or null ids list adds no condition, so it leaves the result unnarrowed rather
        // than empty.
        return byNameAndCode(name, code).and("a.abilityId in (?)", ids).list(entityManager, "");
    }

    @Override
    public List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsNotIn(String name, String code, List<Long> ids) {
        return byNameAndCode(name, code).and("a.abilityId not in (?)", ids).list(entityManager, "");
    }

    @Override
    public List<Ability> findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(String name, String code, Ability.Status status, List<Long> ids) {
        return byNameAndCode(name, code).and("a.status = ?", status).and("a.abilityId in (?)", ids).list(entityManager, "");
    }

    @Override
    public List<Ability> findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn(String search, Ability.Status status, List<Long> ids) {
        return new ConditionalQuery(ABILITIES).contains(NAME_OR_CODE, search).and("a.status = ?", status)
                .and("a.abilityId in (?)", ids).list(entityManager, "");
    }

    @Override
    public List<Ability> findByQueueIdAndCodeLikeAndFlowType(String queueId, String code, Integer flowType) {
        return new ConditionalQuery(ABILITIES).and("a.queueId = ?", queueId).contains("a.code like ?", code)
                .and("a.flowType = ?", flowType).list(entityManager, "");
    }

    @Override
    public List<Ability> findByNameLikeOrCodeLikeAndStatusInAndAbilityIdInAndQueueIdIsAndFlowTypeIs(
            String search, List<Integer> statuses, List<Long> ids, String queueId, Integer flowType, String isSubProcess) {
        // Maps each ordinal to its enum, e.g. [0, 1] to [Release, Inactive]; an ordinal outside
        // 0..1 throws ArrayIndexOutOfBoundsException, and an empty list drops the condition.
        List<Ability.Status> statusList = statuses == null ? null
                : statuses.stream().map(ordinal -> Ability.Status.values()[ordinal]).collect(Collectors.toList());
        return new ConditionalQuery(ABILITIES).contains(NAME_OR_CODE, search).and("a.status in (?)", statusList)
                .and("a.abilityId in (?)", ids).and("a.queueId = ?", queueId).and("a.flowType = ?", flowType)
                .and("a.isSubProcess = ?", isSubProcess).list(entityManager, "");
    }

    @Override
    public List<Ability> findBySearchAndStatusNotInactive(String search, Ability.Status status) {
        // The Inactive condition always applies since its value is never empty; the is null branch
        // keeps abilities with no status. Passing Inactive as status therefore matches nothing.
        return new ConditionalQuery(ABILITIES).contains(NAME_OR_CODE, search).and("a.status = ?", status)
                .and("(a.status is null or a.status <> ?)", Ability.Status.Inactive).list(entityManager, "");
    }

    /**
     * Counts the valid abilities per period of doneDate, a period being the first parts of its
     * year, month and day, within [from, to) when they are given.
     */
    private List<Map> countValid(int parts, Timestamp from, Timestamp to) {
        StringJoiner select = new StringJoiner(", ");
        StringJoiner groupBy = new StringJoiner(", ");
        // For parts 2: select and group by year(a.doneDate), month(a.doneDate), ordered the same
        // way.
        for (int i = 0; i < parts; i++) {
            select.add(PERIODS[i] + "(a.doneDate) as " + PERIODS[i]);
            groupBy.add(PERIODS[i] + "(a.doneDate)");
        }
        // The tail goes after the where conditions; null bounds drop their conditions, so only
        // dataStatus 1 filters.
        return new ConditionalQuery("select new map(" + select + ", count(a) as count) from Ability a")
                .and("a.dataStatus = ?", "1").and("a.doneDate >= ?", from).and("a.doneDate < ?", to)
                .list(entityManager, " group by " + groupBy + " order by " + groupBy);
    }

    @Override
    public List<Map> findByDayAndDataStatus() {
        return countValid(3, null, null);
    }

    @Override
    public List<Map> findByDayAndDataStatus(String doneDate) {
        // An empty day falls back to counting every day.
        if (ConditionalQuery.isEmpty(doneDate)) {
            return findByDayAndDataStatus();
        }
        // Expects ISO yyyy-MM-dd; any other form makes parse throw DateTimeParseException.
        LocalDate day = LocalDate.parse(doneDate);
        // The half-open range [start of day, start of next day) covers the whole day and yields at
        // most one map.
        return countValid(3, Timestamp.valueOf(day.atStartOfDay()), Timestamp.valueOf(day.plusDays(1).atStartOfDay()));
    }

    @Override
    public List<Map> findByMonthAndDataStatus() {
        return countValid(2, null, null);
    }

    @Override
    public List<Map> findByYearAndDataStatus() {
        return countValid(1, null, null);
    }

    @Override
    public List<Map> findExtImplByActivityCode(String code) {
        // Each matching activity gives one map; with no code every ability and activity pair does,
        // so an ability can repeat.
        return new ConditionalQuery("select new map(a.abilityId as abilityId, a.code as abilityCode,"
                + " a.name as abilityName) from Ability a join a.activities act")
                .and("act.code = ?", code).list(entityManager, "");
    }

    @Override
    public List<Map> findabilityInfoByScenario(Long scenarioId) {
        // The select already holds a where, so ConditionalQuery joins the scenario condition with
        // and.
        return new ConditionalQuery("select distinct new map(a.abilityId as abilityId, a.code as abilityCode,"
                + " a.name as abilityName) from Ability a, TenantOpsCfg t where t.abilityId = a.abilityId")
                .and("t.scenarioId = ?", scenarioId).list(entityManager, "");
    }

    @Override
    public List<Map> getOpsCfgsByCondition(Long tenantId, Long abilityId, Long scenarioId) {
        // dataStatus 1 always filters; each null id drops its condition.
        return new ConditionalQuery(TenantOpsCfgRepositoryCustomImpl.OPS_CFG_MAPS).and("t.dataStatus = ?", "1")
                .and("t.tenantId = ?", tenantId).and("t.abilityId = ?", abilityId).and("t.scenarioId = ?", scenarioId)
                .list(entityManager, "");
    }
}
